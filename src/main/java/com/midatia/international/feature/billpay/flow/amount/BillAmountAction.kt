/*
 * Lists the actions the bill amount screen sends: Init at start, and FetchExchangeRate carrying a
 * currency code.
 */
package com.midatia.international.feature.billpay.flow.amount

import com.midatia.international.library.core.base.Action

sealed class BillAmountAction : Action() {
    object Init: BillAmountAction()
    data class FetchExchangeRate(val currency: String): BillAmountAction()
}
