/*
 * Runs when the user acknowledges the transaction error alert. In the purchase flow it only logs a
 * warning, and when opened from a transaction it navigates back.
 */
package com.midatia.international.feature.topup.confirmation.success

import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.midatia.international.library.navigation.navigateBack
import timber.log.Timber

internal class TransactionErrorAction(
    private val fragment: TopUpSuccessFragment,
    private val error: String
) : () -> Unit {

    override fun invoke() {
        when (fragment.previousDestination) {
            ReceiptPreviousDestination.PurchaseFlow -> Timber.w("Transaction error: $error")
            ReceiptPreviousDestination.TransactionClick -> fragment.navigateBack()
        }
    }
}
