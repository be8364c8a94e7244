/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
