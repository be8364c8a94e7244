/*
 * On click, runs the supplied disclaimer action first and only then dismisses the given dialog.
 */
package com.midatia.international.feature.topup.review

import android.view.View

import androidx.appcompat.app.AlertDialog

class DisclaimerClickListener(
    private val disclaimerAction: () -> Unit,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        disclaimerAction()
        dialog.dismiss()
    }
}
