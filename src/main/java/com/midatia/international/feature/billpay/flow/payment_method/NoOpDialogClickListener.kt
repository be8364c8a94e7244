/*
 * Dialog button listener whose click does nothing, ignoring both arguments.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) = Unit
}
