/*
 * Click handler that hides the confirmation group and asks the fragment's view model to load the
 * receipt for the transaction id in its navigation arguments.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import android.view.View
import androidx.constraintlayout.widget.Group

import com.digicelgroup.topup.R

class FetchReceiptClickListener(
    private val fragment: BillPayReceiptFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val groupConfirmation = fragment.requireView().findViewById<Group>(R.id.groupConfirmation)
        groupConfirmation.visibility = View.GONE

        val args = fragment.navArgs
        fragment.viewModel.processAction(BillPayReceiptAction.FetchReceipt(args.transactionId))
    }
}
