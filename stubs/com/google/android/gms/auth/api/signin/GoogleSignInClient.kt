// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient: only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Gives the intent of Google's account chooser and signs out.
 */
class GoogleSignInClient internal constructor() {

    val signInIntent: Intent
        get() = Intent(SIGN_IN_ACTION)

    fun signOut(): Task<Void?> = Tasks.forResult(null)

    companion object {
        /** The action of the account chooser's intent. */
        const val SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    }
}
