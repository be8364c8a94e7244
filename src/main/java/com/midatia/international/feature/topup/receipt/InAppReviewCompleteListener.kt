/*
 * Passes a Play services task's completion to the receipt fragment's view model; only the success
 * flag travels, and the result and any exception are dropped.
 */
package com.midatia.international.feature.topup.receipt

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class InAppReviewCompleteListener(
    private val fragment: TopUpReceiptFragment,
) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) =
        fragment.viewModel.processAction(TopUpReceiptAction.InAppReviewComplete(task.isSuccessful))
}
