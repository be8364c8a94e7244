// Stand-in for Facebook Login's com.facebook.FacebookException: only the members the app calls.
package com.facebook

/**
 * An error of the Facebook SDK.
 */
open class FacebookException(message: String?) : RuntimeException(message)
