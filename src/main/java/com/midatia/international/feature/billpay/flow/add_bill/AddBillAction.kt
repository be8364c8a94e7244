/*
 * Events the add-bill flow receives: where it was opened from, a request to load countries,
 * country and biller picks, and the submit click carrying the entered account number, nickname and
 * origin.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.bill_pay.BillPayCountry

sealed class AddBillAction : Action() {

    sealed class Init : AddBillAction() {

        object FromBills : Init()

        object FromHome : Init()
    }

    object LoadCountries : AddBillAction()

    data class CountryItemSelected(
        val item: BillPayCountry
    ) : AddBillAction()

    data class BillerItemSelected(
        val item: BillerListItem
    ) : AddBillAction()

    /**
     * The submit click carries the raw typed text and the entry origin together, so handling needs
     * no other stored input.
     */
    data class ActionButtonClicked(
        val accountNumber: String,
        val nickname: String,
        val previousDestination: AddBillPreviousDestination
    ) : AddBillAction()
}
