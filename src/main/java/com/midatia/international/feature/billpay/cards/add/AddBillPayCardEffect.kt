/*
 * Defines the one-shot effects the add-card screen can receive. These are failures, per-field
 * validation errors carrying string resources or a digit count, a card icon URL, a prepared
 * NewCard, and the card-created signal.
 */
package com.midatia.international.feature.billpay.cards.add

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.NewCard
import com.digicelgroup.topup.R

sealed class AddBillPayCardEffect : Effect() {

    sealed class Error : AddBillPayCardEffect() {
        data class CreateCardFailed(val message: String?) : Error()

        object FetchCountries : Error()

        object FetchCardTypes : Error()
    }

    sealed class FieldValidation : AddBillPayCardEffect() {
        /**
         * Uses the empty-field message unless the caller supplies another resource.
         */
        data class CardHolder(@StringRes val errorRes: Int = R.string.label_field_cannot_be_empty) :
            FieldValidation()

        data class CardNumber(@StringRes val errorRes: Int = R.string.label_invalid_card_number) :
            FieldValidation()

        /**
         * Carries a digit count instead of a string resource.
         */
        data class CardNumberLength(val digitsLength: Int) : FieldValidation()

        /**
         * Has no default, so every caller must choose the message resource.
         */
        data class Date(@StringRes val errorRes: Int) : FieldValidation()
    }

    data class CardIcon(val cardIconUrl: String) : AddBillPayCardEffect()

    data class PrepareData(val newCard: NewCard) : AddBillPayCardEffect()

    object CardCreated : AddBillPayCardEffect()

}
