/*
 * Wraps fetched exchange rates as the state the bill amount screen receives.
 */
package com.midatia.international.feature.billpay.flow.amount

import com.midatia.international.library.core.base.State

class BillAmountState {
    data class BillExchangeRates(val exchangeRates: ExchangeRates): State()
}
