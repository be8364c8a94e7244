// Stand-in for Facebook Login's com.facebook.FacebookCallback: only the members the app calls.
package com.facebook

/**
 * Outcome of a Facebook operation.
 */
interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
