/*
 * Sends RequestInAppReview to the pending fragment's view model on each click; the clicked view is
 * ignored and nothing else is touched.
 */
package com.midatia.international.feature.topup.confirmation.pending

import android.view.View
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessAction

internal class TopUpPendingFragmentRequestReviewClickListener(
    private val fragment: TopUpPendingFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.processAction(
            TopUpSuccessAction.RequestInAppReview
        )
    }
}
