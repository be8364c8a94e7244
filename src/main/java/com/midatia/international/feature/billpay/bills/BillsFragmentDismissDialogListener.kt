/*
 * Shared stateless dialog button listener that just dismisses the dialog, whichever button was
 * pressed.
 */
package com.midatia.international.feature.billpay.bills

import android.content.DialogInterface

internal object BillsFragmentDismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
