/*
 * Gathers the three password fields from the fragment's view when the save button is tapped and
 * passes them to the fragment's view model as one SaveClicked action. No checks happen here; the
 * view model decides which error, if any, to report.
 */
package com.midatia.international.feature.settings.change_password

import android.view.View
import com.midatia.international.library.ui_components.hideKeyboard
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordSaveClickListener(private val fragment: ChangePasswordFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Hide keyboard
        v.hideKeyboard()

        with(fragment.viewModel) {
            // Get entered password
            val currentPassword = fragment.requireView()
                .findViewById<TextInputLayout>(R.id.textInputCurrentPassword).text()
            val newPassword = fragment.requireView()
                .findViewById<TextInputLayout>(R.id.textInputNewPassword).text()
            val passwordConfirmation = fragment.requireView()
                .findViewById<TextInputLayout>(R.id.textInputNewPasswordConfirmation).text()

            // Dispatch action to view model
            processAction(ChangePasswordAction.SaveClicked(currentPassword, newPassword, passwordConfirmation))
        }
    }
}
