package com.midatia.international.feature.billpay.cards.detail

import android.content.DialogInterface

/**
 * Click listener for canceling card deletion
 */
internal object BillPayCardDetailDismissClickListener: DialogInterface.OnClickListener {

    /**
     * Holds no state, so this one shared instance serves every dialog; it only closes it.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
