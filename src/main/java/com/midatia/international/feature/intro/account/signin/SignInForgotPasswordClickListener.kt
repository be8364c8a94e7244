/*
 * Opens the forgot-password screen and passes along whatever is typed in the sign-in email field
 * as the navigation argument.
 */
package com.midatia.international.feature.intro.account.signin

import android.view.View
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.extension.text
import com.digicelgroup.topup.R
import com.google.android.material.textfield.TextInputLayout

internal class SignInForgotPasswordClickListener(private val fragment: SignInDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The email is read when the tap happens, so it reflects the field's current text, which
        // may be empty.
        val email = fragment.requireView()
            .findViewById<TextInputLayout>(R.id.textInputSignInEmail).text()

        navigateTo(
            fragment,
            SignInDialogFragmentDirections.toForgotPassword(email)
        )
    }
}
