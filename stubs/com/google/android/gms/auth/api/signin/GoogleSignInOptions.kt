// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInOptions: only the members the app calls.
package com.google.android.gms.auth.api.signin

/**
 * What a Google sign-in asks for; the stand-in's test account always carries its e-mail.
 */
class GoogleSignInOptions private constructor() {

    class Builder(options: GoogleSignInOptions) {

        fun requestEmail(): Builder = this

        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
