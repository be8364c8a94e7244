package com.midatia.international.feature.billpay.flow.confirmation.success

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * [OnCompleteListener] implementation that reports the outcome of the in-app review flow.
 *
 * @param [fragment] the [BillPayReceiptFragment] on which the transaction is being reviewed.
 */
class InAppReviewCompleteListener(
    private val fragment: BillPayReceiptFragment
) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        // Only the task's success flag is passed on; a success resets the review skip count.
        fragment.viewModel.processAction(BillPayReceiptAction.InAppReviewComplete(task.isSuccessful))
    }
}
