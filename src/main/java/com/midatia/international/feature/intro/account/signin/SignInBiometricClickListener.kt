/*
 * Forwards any tap on its view to the fragment's biometric sign-in prompt.
 */
package com.midatia.international.feature.intro.account.signin

import android.view.View

internal class SignInBiometricClickListener(private val fragment: SignInDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.promptBiometricSignIn()
    }
}
