/*
 * Works the same as the other review click listener: each click sends the singleton
 * RequestInAppReview action to the pending fragment's view model.
 */
package com.midatia.international.feature.topup.confirmation.pending

import android.view.View
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessAction

internal class TopUpPendingFragmentRequestReviewClickListenerAlternate(
    private val fragment: TopUpPendingFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.processAction(
            TopUpSuccessAction.RequestInAppReview
        )
    }
}
