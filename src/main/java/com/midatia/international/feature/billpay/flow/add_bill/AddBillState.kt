/*
 * Add-bill view states: either the loaded country and biller lists with the current picks, or
 * which of the two fetches failed.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.bill_pay.BillPayCountry

sealed class AddBillState : State() {

    /**
     * A country is always set in this state, while the biller may be null until one is chosen.
     */
    data class CountriesAndBillers(
        val selectedCountry: BillPayCountry,
        val selectedBiller: BillerListItem?,
        val countries: List<BillPayCountry>,
        val billers: List<BillerListItem>,
        val shouldClearBillerSelection: Boolean
    ) : AddBillState()

    sealed class Error : AddBillState() {

        object CountriesFetchFailed : Error()
        object BillersFetchFailed : Error()
    }
}
