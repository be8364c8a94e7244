/*
 * Forwards any tap on its view to the fragment's Facebook login.
 */
package com.midatia.international.feature.intro.account.signin

import android.view.View

internal class SignInFacebookClickListener(private val fragment: SignInDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.loginWithFacebook()
    }
}
