/*
 * Handles taps on the register control. It calls hideKeyboard on the email field, reads the email
 * and password fields through the text() extension, and sends them as RegisterClicked to the
 * fragment's view model, which validates them and registers the user.
 */
package com.midatia.international.feature.intro.account.signup.form

import android.view.View
import com.midatia.international.library.ui_components.extension.text
import com.midatia.international.library.ui_components.hideKeyboard
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class RegisterClickListener(private val fragment: SignUpFormDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.requireView().findViewById<TextInputLayout>(R.id.textInputSignUpFormEmail).hideKeyboard()
        // Both fields are read at click time, so requireView() throws if the fragment's view is
        // already gone.
        fragment.viewModel.processAction(SignUpFormAction.RegisterClicked(
            email = fragment.requireView().findViewById<TextInputLayout>(R.id.textInputSignUpFormEmail).text(),
            password = fragment.requireView().findViewById<TextInputLayout>(R.id.textInputSignUpFormPassword).text()
        ))
    }
}
