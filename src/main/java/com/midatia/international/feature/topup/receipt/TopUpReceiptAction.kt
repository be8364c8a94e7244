/*
 * Defines the inputs the receipt screen's logic accepts as a sealed Action hierarchy, so a when
 * over them can be exhaustive. They cover setup, receipt loading, retrying, in-app review and
 * favourites. Cases without data are singleton objects.
 */
package com.midatia.international.feature.topup.receipt

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination

sealed class TopUpReceiptAction : Action() {

    data class Init(val previousDestination: ReceiptPreviousDestination) : TopUpReceiptAction()

    data class FetchReceipt(val transactionId: String) : TopUpReceiptAction()

    object RetryTopUp : TopUpReceiptAction()

    object GetReviewInfo : TopUpReceiptAction()

    /**
     * Unlike the data-class cases, this is a plain class, so two instances with the same flag are
     * not equal.
     */
    class InAppReviewComplete(val isSuccessful: Boolean) : TopUpReceiptAction()

    data class CheckFavouritesAction(val transactionItem: TransactionItem): TopUpReceiptAction()

    data class TransactionFavouritesStateChange(val transactionItem: TransactionItem, val favourite: Boolean): TopUpReceiptAction()

}
