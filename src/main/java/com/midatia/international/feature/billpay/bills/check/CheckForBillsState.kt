/*
 * Outcomes of the bills check: found bills to show, or a move to adding a bill.
 */
package com.midatia.international.feature.billpay.bills.check

import com.midatia.international.feature.billpay.bills.BillItems
import com.midatia.international.library.core.base.State

sealed class CheckForBillsState: State() {

    data class Bills(val billItems: BillItems): CheckForBillsState()
    object AddBill: CheckForBillsState()

}
