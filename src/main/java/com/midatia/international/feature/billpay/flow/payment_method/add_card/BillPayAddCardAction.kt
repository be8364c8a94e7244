package com.midatia.international.feature.billpay.flow.payment_method.add_card

import com.midatia.international.library.core.base.Action

/**
 * Actions of the add-card page of the payment flow: load countries and card types, look up a
 * card type's icon and check the entered data (the CVV travels beside the card).
 */
sealed class BillPayAddCardAction : Action() {

    object FetchCountries : BillPayAddCardAction()

    object FetchCardTypes : BillPayAddCardAction()

    data class FindCardIcon(val type: String) : BillPayAddCardAction()

    data class ValidateData(
        val cardNumber: String,
        val expiryDate: String,
        val cvv: String,
        val cardHolder: String,
        val address: String,
        val city: String,
        val country: String,
        val zip: String
    ) : BillPayAddCardAction()
}
