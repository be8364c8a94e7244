// Stand-in for Facebook Login's com.facebook.AccessToken (the Facebook SDK is not used here): only the members the app calls.
package com.facebook

/**
 * The access token of a signed-in Facebook user.
 */
class AccessToken(val token: String)
