/*
 * Shows a confirmation dialog before any card is deleted. Confirm hands off to the confirm
 * listener, and cancel only dismisses the dialog.
 */
package com.midatia.international.feature.billpay.cards.detail

import android.view.View
import com.digicelgroup.topup.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Click listener for deleting card when delete button is clicked
 */
internal class BillPayCardDetailDeleteClickListener(private val fragment: BillPayCardDetailFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        // The dialog cannot be cancelled by tapping outside it or pressing back, so the user must
        // pick confirm or cancel. Only confirm triggers deletion.
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setCancelable(false)
            .setTitle(R.string.label_delete_card)
            .setMessage(R.string.label_are_you_sure_you_want_to_delete_this_card)
            .setPositiveButton(R.string.label_confirm, BillPayCardDetailConfirmDeleteClickListener(fragment))
            .setNegativeButton(R.string.label_cancel, BillPayCardDetailDismissClickListener)
            .show()
    }
}
