// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn: only the members the app calls. An OK
// answer of the account chooser is the signed-in test account, whose e-mail is the setting stub.social.email (default
// social.user@example.com), the same setting the backend stand-in reads.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Entry point of Google Sign-In.
 */
object GoogleSignIn {

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    /** The account that the chooser's answer carries; no answer is a failed task. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        if (data == null) Tasks.forException(ApiException(Status.RESULT_INTERNAL_ERROR))
        else Tasks.forResult(GoogleSignInAccount(System.getProperty("stub.social.email", "social.user@example.com"), null))
}
