// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount: only the members the app calls.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.net.Uri

/**
 * A signed-in Google account.
 */
class GoogleSignInAccount(val email: String?, val photoUrl: Uri?) {

    val account: Account? get() = email?.let { Account(it, "com.google") }
}
