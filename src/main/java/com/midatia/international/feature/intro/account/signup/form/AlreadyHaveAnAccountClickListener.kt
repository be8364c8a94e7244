/*
 * Handles taps on the already-have-an-account control: calls hideKeyboard on the sign-up email
 * field, then sends AlreadyHaveAnAccountClicked to the fragment's view model, which dispatches
 * navigation to sign-in.
 */
package com.midatia.international.feature.intro.account.signup.form

import android.view.View
import com.midatia.international.library.ui_components.hideKeyboard
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class AlreadyHaveAnAccountClickListener(private val fragment: SignUpFormDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireView().findViewById<TextInputLayout>(R.id.textInputSignUpFormEmail).hideKeyboard()
        fragment.viewModel.processAction(SignUpFormAction.AlreadyHaveAnAccountClicked)
    }
}
