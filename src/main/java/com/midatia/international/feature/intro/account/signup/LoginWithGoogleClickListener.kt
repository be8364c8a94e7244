/*
 * Forwards each click on its view to the sign-up fragment's Google login.
 */
package com.midatia.international.feature.intro.account.signup

import android.view.View

class LoginWithGoogleClickListener(private val fragment: SignUpDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.loginWithGoogle()
    }
}
