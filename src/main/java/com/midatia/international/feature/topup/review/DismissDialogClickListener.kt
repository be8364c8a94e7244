/*
 * Shared stateless dialog button handler that dismisses the dialog whichever button was pressed.
 */
package com.midatia.international.feature.topup.review

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
