/*
 * Lists the inputs the top-up payment view model accepts: start-up with its arguments, web view
 * events, a completed purchase response and analytics requests. Analytics actions form their own
 * sealed branch, so a when can route them together.
 */
package com.midatia.international.feature.topup.payment

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TopUpPurchaseComplete

sealed class TopUpPaymentAction : Action() {
    data class Init(val topUpPaymentArgs: TopUpPaymentArgs) : TopUpPaymentAction()
    data class WebViewEvent(val event: TopUpPaymentWebViewEvent) : TopUpPaymentAction()
    data class WebTransactionInitiated(val response: TopUpPurchaseComplete) : TopUpPaymentAction()
    sealed class Analytics : TopUpPaymentAction() {
        data class Init(val topUpPaymentArgs: TopUpPaymentArgs) : TopUpPaymentAction.Analytics()
        data class PurchaseDone(
            val topUpPaymentArgs: TopUpPaymentArgs,
            val transactionId: String
        ) : TopUpPaymentAction.Analytics()

        /**
         * Only TopUpException subtypes can be reported as failures.
         */
        data class PurchaseFailure(val exception: TopUpException) : TopUpPaymentAction.Analytics()
    }
}
