/*
 * A top-up failure that carries a string code with its message.
 */
package com.midatia.international.feature.topup.payment

internal data class PaymentWebViewException(
    val code: String,
    override val message: String
) : TopUpException()
