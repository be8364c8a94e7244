/*
 * A sealed state with a single case, PaymentMethodsFetched, which carries the payment-method list
 * that the fragment submits to its adapter.
 */
package com.midatia.international.feature.topup.payment_methods

import com.midatia.international.feature.topup.payment_methods.adapter.PaymentMethodItemCombined
import com.midatia.international.library.core.base.State

internal sealed class TopUpPaymentMethodState : State() {

    data class PaymentMethodsFetched(
        val methods: List<PaymentMethodItemCombined>
    ) : TopUpPaymentMethodState()
}
