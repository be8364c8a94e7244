/*
 * Turns a click into an add-to-favourites action for the success fragment's view model, carrying
 * the payment arguments supplied at construction.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.view.View
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs

class AddToFavouritesClickListener(
    private val fragment: TopUpSuccessFragment,
    private val args: TopUpPaymentArgs
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.processAction(TopUpSuccessAction.AddToFavourites(args))
    }
}
