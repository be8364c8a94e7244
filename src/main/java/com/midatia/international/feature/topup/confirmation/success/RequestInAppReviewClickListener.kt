/*
 * Sends the request-in-app-review action to the success fragment's view model on each click,
 * ignoring the clicked view.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.view.View

class RequestInAppReviewClickListener(private val fragment: TopUpSuccessFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.processAction(TopUpSuccessAction.RequestInAppReview)
    }
}
