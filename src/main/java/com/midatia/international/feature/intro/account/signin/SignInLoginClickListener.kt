/*
 * Turns a tap into a LoginClicked action for the fragment's view model. The action is built from
 * the current text of the email and password fields.
 */
package com.midatia.international.feature.intro.account.signin

import android.view.View
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

internal class SignInLoginClickListener(private val fragment: SignInDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Hides the soft keyboard through the email field before the action is sent.
        fragment.requireView().findViewById<TextInputLayout>(R.id.textInputSignInEmail).hideKeyboard()
        // Both fields are read when the tap happens and passed as they are, with no validation
        // done here.
        fragment.viewModel.processAction(
            SignInAction.LoginClicked(
                email = fragment.requireView()
                    .findViewById<TextInputLayout>(R.id.textInputSignInEmail).text(),
                password = fragment.requireView()
                    .findViewById<TextInputLayout>(R.id.textInputSignInPassword).text()
            )
        )
    }
}
