package com.midatia.international.feature.billpay.cards.add

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.NewCard

/**
 * Add-card screen actions: load countries and card types, look up a card type's icon, check the
 * entered data and create the checked card.
 */
sealed class AddBillPayCardAction : Action() {

    object FetchCountries : AddBillPayCardAction()

    object FetchCardTypes : AddBillPayCardAction()

    data class FindCardIcon(val type: String) : AddBillPayCardAction()

    data class ValidateData(
        val cardNumber: String,
        val expiryDate: String,
        val cardHolder: String,
        val address: String,
        val city: String,
        val country: String,
        val zip: String
    ) : AddBillPayCardAction()

    data class CreateCard(val newCard: NewCard) : AddBillPayCardAction()
}
