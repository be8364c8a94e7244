/*
 * Defines the actions for the top-up payment method screen. Init carries the product, amounts and
 * currency, FetchOptions carries an Activity, and SetPaymentOptions carries a list of options.
 */
package com.midatia.international.feature.topup.payment_methods

import android.app.Activity
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.PaymentOption

sealed class TopUpPaymentMethodAction : Action() {
    /**
     * Only totalSenderAmount is nullable; every other field must be given when this action is
     * built.
     */
    data class Init(
        val productId: String,
        val productName: String,
        val senderAmount: String,
        val totalSenderAmount: Double?,
        val senderCurrency: String,
        val isQuickTopUp: Boolean,
        val topUpType: String,
        val receiverCountryCode: String
    ) : TopUpPaymentMethodAction()

    data class FetchOptions(
        val activity: Activity
    ): TopUpPaymentMethodAction()

    data class SetPaymentOptions(
        val paymentOptions: List<PaymentOption>
    ) : TopUpPaymentMethodAction()

}
