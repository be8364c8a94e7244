/*
 * Holds the single screen state: the bills to display.
 */
package com.midatia.international.feature.billpay.bills

import com.midatia.international.library.core.base.State

object BillsState {
    data class Bills(
        val billItems: BillItems
    ) : State()
}
