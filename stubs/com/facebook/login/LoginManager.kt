// Stand-in for Facebook Login's com.facebook.login.LoginManager: only the members the app calls. The login opens the Facebook
// login screen for a result, as the SDK does; its OK answer is the signed-in test account, whose token is the setting
// stub.social.token (default social-test-token), the one the backend stand-in accepts. A cancelled screen reports a cancel.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl

/**
 * Starts the Facebook login and reports its outcome to the callback registered on the app's [CallbackManager].
 */
class LoginManager private constructor() {

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>?) {
        activity.startActivityForResult(
            Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", ArrayList(permissions.orEmpty())),
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        )
    }

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        (callbackManager as CallbackManagerImpl).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) { resultCode, _ ->
            when (resultCode) {
                Activity.RESULT_OK -> callback?.onSuccess(
                    LoginResult(AccessToken(System.getProperty("stub.social.token", "social-test-token")))
                )
                Activity.RESULT_CANCELED -> callback?.onCancel()
                else -> callback?.onError(FacebookException("Login failed with result $resultCode"))
            }
            true
        }
    }

    fun unregisterCallback(callbackManager: CallbackManager?) {
        (callbackManager as CallbackManagerImpl).unregisterCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
    }

    companion object {
        /** The action of the Facebook login screen's intent. */
        const val LOGIN_ACTION = "com.facebook.stand_in.LOGIN"

        private val loginManager by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = loginManager
    }
}
