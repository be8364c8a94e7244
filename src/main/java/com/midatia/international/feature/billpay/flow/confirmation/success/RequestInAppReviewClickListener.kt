package com.midatia.international.feature.billpay.flow.confirmation.success

import android.view.View

/**
 * [View.OnClickListener] implementation that requests an in-app review.
 *
 * @param [fragment] the [BillPayReceiptFragment] hosting the clicked view.
 */
class RequestInAppReviewClickListener(
    private val fragment: BillPayReceiptFragment
) : View.OnClickListener {
    /**
     * Shows the review if review info is ready; otherwise counts a skip and goes Home.
     */
    override fun onClick(view: View) {
        fragment.viewModel.processAction(BillPayReceiptAction.RequestInAppReview)
    }
}
