/*
 * A function object that takes a Throwable and, when invoked, unregisters the login callback from
 * the Facebook callback manager. The throwable itself is never read.
 */
package com.midatia.international.library.data.extension

import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

class AwaitLoginErrorHandler(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        // Removes the login callback from the Facebook callback manager
        if (callbackManager !is CallbackManagerImpl) {
            // Only CallbackManagerImpl exposes unregisterCallback. Any other CallbackManager makes
            // this handler throw a FacebookException instead of cleaning up.
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        callbackManager.unregisterCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
    }
}
