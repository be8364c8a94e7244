/*
 * Lists the bills feature's actions: initialise, set up a given list of bills, and delete one
 * bill.
 */
package com.midatia.international.feature.billpay.bills

import com.midatia.international.library.core.base.Action

sealed class BillsAction : Action() {

    internal object Init : BillsAction()

    internal data class SetupBills(
        val billItems: BillItems
    ) : BillsAction()

    internal data class DeleteBill(
        val billItem: BillItem
    ) : BillsAction()

}
