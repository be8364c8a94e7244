/*
 * Turns a click on the pending screen into an AddToFavourites action for the fragment's view
 * model.
 */
package com.midatia.international.feature.topup.confirmation.pending

import android.view.View
import com.midatia.international.feature.topup.confirmation.success.TopUpSuccessAction
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs

internal class TopUpPendingFragmentAddToFavouritesClickListener(
    private val fragment: TopUpPendingFragment,
    private val args: TopUpPaymentArgs
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is ignored, and every click sends the same args captured at
        // construction.
        fragment.viewModel.processAction(
            TopUpSuccessAction.AddToFavourites(
                args
            )
        )
    }
}
