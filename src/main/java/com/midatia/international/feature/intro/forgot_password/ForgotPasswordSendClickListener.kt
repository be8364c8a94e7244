/*
 * Reads the email from the forgot-password dialog's input field when the send button is tapped and
 * passes it to the dialog's view model, after closing the soft keyboard.
 */
package com.midatia.international.feature.intro.forgot_password

import android.view.View
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class ForgotPasswordSendClickListener(
    private val fragment: ForgotPasswordDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // hide keyboard
        view.hideKeyboard()

        val viewModel = fragment.viewModel
        val email = fragment.requireView()
            .findViewById<TextInputLayout>(R.id.textInputForgotPasswordEmail)
            .text()

        // The text is passed as entered, with no checks here. The view model decides whether it is
        // invalid and makes the request.
        viewModel.sendClicked(email)
    }
}
