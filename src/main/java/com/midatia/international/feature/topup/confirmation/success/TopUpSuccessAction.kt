/*
 * Lists the actions sent to the top-up confirmation view model: setup, review info, review request
 * and completion, adding a favourite and fetching a receipt.
 */
package com.midatia.international.feature.topup.confirmation.success

import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination

sealed class TopUpSuccessAction: Action() {
    data class Init(
        val previousDestination: ReceiptPreviousDestination
    ): TopUpSuccessAction()

    object GetReviewInfo: TopUpSuccessAction()

    object RequestInAppReview: TopUpSuccessAction()

    /**
     * This is a plain class, unlike its data-class siblings, so two instances with the same flag
     * are not equal.
     */
    class InAppReviewComplete(
        val isSuccessful: Boolean
    ): TopUpSuccessAction()

    data class AddToFavourites(
        val args: TopUpPaymentArgs
    ): TopUpSuccessAction()

    data class FetchReceipt(
        val transactionId: String
    ): TopUpSuccessAction()
}
