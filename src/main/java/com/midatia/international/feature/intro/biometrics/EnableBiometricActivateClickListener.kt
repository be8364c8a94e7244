/*
 * Forwards a click to the dialog fragment's view model as the Activate action.
 */
package com.midatia.international.feature.intro.biometrics

import android.view.View

internal class EnableBiometricActivateClickListener(
    private val fragment: EnableBiometricDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.processAction(EnableBiometricAction.Activate)
    }
}
