package com.midatia.international.feature.billpay.flow.confirmation.success

import android.view.View

/**
 * [View.OnClickListener] implementation that requests an in-app review.
 *
 * @param [fragment] the [BillPayReceiptFragment] on which the user operates.
 */
class InAppReviewRequestClickListener(
    private val fragment: BillPayReceiptFragment
) : View.OnClickListener {
    /**
     * Sends the same action as RequestInAppReviewClickListener, so both clicks are handled the
     * same way.
     */
    override fun onClick(view: View) {
        fragment.viewModel.processAction(BillPayReceiptAction.RequestInAppReview)
    }
}
