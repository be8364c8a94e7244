/*
 * One-off outcomes sent out by the add-bill flow. They fall into navigation (back to bills, or on
 * to the amount step with a BillItem), errors (no biller chosen, or an API message) and toggles
 * for the biller loading indicator.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import androidx.annotation.StringRes
import com.midatia.international.feature.billpay.bills.BillItem
import com.midatia.international.library.core.base.Effect
import com.digicelgroup.topup.R

sealed class AddBillEffect : Effect() {

    sealed class Navigation : AddBillEffect() {

        object GoToBills : Navigation()
        data class GoToAmount(
            val billItem: BillItem
        ) : Navigation()
    }

    sealed class Error : AddBillEffect() {

        /**
         * The default string resource lets this error be emitted without arguments.
         */
        data class BillerRequired(
            @StringRes val messageRes: Int = R.string.label_please_select_biller
        ) : Error()

        /**
         * Message is nullable, so a failure may carry no text.
         */
        data class Api(
            val message: String?
        ) : Error()
    }

    sealed class Billers : AddBillEffect() {

        object ShowLoading : Billers()
        object HideLoading : Billers()
    }
}
