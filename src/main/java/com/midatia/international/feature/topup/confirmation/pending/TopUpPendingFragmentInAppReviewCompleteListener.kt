/*
 * Reports the end of an in-app review flow to the pending fragment's view model as
 * InAppReviewComplete, passing only whether the Void task succeeded.
 */
package com.midatia.international.feature.topup.confirmation.pending

import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessAction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class TopUpPendingFragmentInAppReviewCompleteListener(
    private val fragment: TopUpPendingFragment
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        fragment.viewModel.processAction(
            TopUpSuccessAction.InAppReviewComplete(task.isSuccessful)
        )
    }
}
