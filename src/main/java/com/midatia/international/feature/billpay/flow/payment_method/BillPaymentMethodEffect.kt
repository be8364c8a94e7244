/*
 * Holds the one-off results of the payment method flow: an API error with an optional message, or
 * a paid bill's transaction id.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import com.midatia.international.library.core.base.Effect

internal sealed class BillPaymentMethodEffect : Effect() {
    sealed class Error {
        data class Api(val message: String?) : BillPaymentMethodEffect()
    }
    data class BillPaid(val transactionId: String) : BillPaymentMethodEffect()
}
