/*
 * Groups the two ExchangeRate values, from and to, that one rate lookup returns.
 */
package com.midatia.international.feature.billpay.flow.amount

import com.midatia.international.library.data.model.bill_pay.ExchangeRate

data class ExchangeRates(
    val fromRate: ExchangeRate,
    val toRate: ExchangeRate
)
