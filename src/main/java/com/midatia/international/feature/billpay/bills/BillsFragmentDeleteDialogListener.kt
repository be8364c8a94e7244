/*
 * Dialog button listener that sends a DeleteBill action for its bound item to the fragment's view
 * model; it ignores which button was pressed.
 */
package com.midatia.international.feature.billpay.bills

import android.content.DialogInterface

internal class BillsFragmentDeleteDialogListener(private val fragment: BillsFragment, private val billerItem: BillItem) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        fragment.viewModel.processAction(BillsAction.DeleteBill(billerItem))
    }
}
