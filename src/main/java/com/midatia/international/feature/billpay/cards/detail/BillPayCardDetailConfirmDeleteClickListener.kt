/*
 * Asks the view model to delete the shown card once the user confirms deletion.
 */
package com.midatia.international.feature.billpay.cards.detail

import android.content.DialogInterface

/**
 * Click listener for confirming card deletion
 */
internal class BillPayCardDetailConfirmDeleteClickListener(private val fragment: BillPayCardDetailFragment): DialogInterface.OnClickListener {

    /**
     * Ignores the dialog and the button index; the card comes from the fragment's navigation
     * arguments.
     */
    override fun onClick(d: DialogInterface?, which: Int) = fragment.viewModel.processAction(BillPayCardDetailAction.DeleteCardClicked(fragment.navArgs.cardItem))
}
