// Stand-in for Google Sign-In's com.google.android.gms.auth.GoogleAuthUtil (play-services-auth-base is not used here): only the
// members the app calls. The token of the signed-in test account is the setting stub.social.token (default social-test-token),
// the one the backend stand-in accepts.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context

/**
 * Hands out OAuth tokens for a signed-in Google account.
 */
object GoogleAuthUtil {

    @JvmStatic
    fun getToken(context: Context, account: Account, scope: String): String =
        System.getProperty("stub.social.token", "social-test-token")
}
