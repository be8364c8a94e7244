// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInOptions: only the members the app calls.
package com.google.android.gms.auth.api.signin

/**
 * What a Google sign-in asks for.
 */
class GoogleSignInOptions private constructor(val requestsEmail: Boolean) {

    class Builder(options: GoogleSignInOptions) {

        private var requestsEmail = options.requestsEmail

        fun requestEmail(): Builder = apply { requestsEmail = true }

        fun build(): GoogleSignInOptions = GoogleSignInOptions(requestsEmail)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}
