/*
 * Singleton dialog button listener that only dismisses the dialog, doing nothing when the dialog
 * is null.
 */
package com.midatia.international.feature.topup.auto_pay

import android.content.DialogInterface

object AutoPayFragmentDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
