/*
 * Lists the navigation effects the top-up payment flow can emit. Only the success target carries
 * data, a transaction id.
 */
package com.midatia.international.feature.topup.payment

import com.midatia.international.library.core.base.Effect

sealed class TopUpPaymentNavigation: Effect() {
    object GoToReview : TopUpPaymentNavigation()
    object GoToPaymentPending : TopUpPaymentNavigation()
    data class GoToPaymentSuccess(val transactionId: String) : TopUpPaymentNavigation()
    object GoToPaymentFailure : TopUpPaymentNavigation()
    object GoToPaymentError : TopUpPaymentNavigation()
}
