/*
 * Forwards a click on its view to the sign-up fragment's Facebook login method.
 */
package com.midatia.international.feature.intro.account.signup

import android.view.View

class LoginWithFacebookClickListener(private val fragment: SignUpDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.loginWithFacebook()
    }
}
