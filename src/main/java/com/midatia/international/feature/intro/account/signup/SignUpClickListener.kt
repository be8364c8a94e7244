/*
 * Turns a click into a SignUpClicked action sent to the fragment's view model.
 */
package com.midatia.international.feature.intro.account.signup

import android.view.View

class SignUpClickListener(private val fragment: SignUpDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.processAction(SignUpAction.SignUpClicked)
    }
}
