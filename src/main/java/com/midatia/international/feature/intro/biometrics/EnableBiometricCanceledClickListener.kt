/*
 * Forwards a click to the dialog fragment's view model as the Canceled action.
 */
package com.midatia.international.feature.intro.biometrics

import android.view.View

internal class EnableBiometricCanceledClickListener(
    private val fragment: EnableBiometricDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.processAction(EnableBiometricAction.Canceled)
    }
}
