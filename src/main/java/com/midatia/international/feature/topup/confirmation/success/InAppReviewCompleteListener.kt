/*
 * Passes the outcome of an in-app review task to the success fragment's view model as a plain
 * success flag.
 */
package com.midatia.international.feature.topup.confirmation.success

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class InAppReviewCompleteListener(private val fragment: TopUpSuccessFragment) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // isSuccessful is false for a failed or cancelled task, so both cases reach the view model
        // as false.
        fragment.viewModel.processAction(
            TopUpSuccessAction.InAppReviewComplete(task.isSuccessful)
        )
    }
}
