/*
 * Events the add-card screen can emit, modelled as a sealed hierarchy so handlers can match them
 * exhaustively with when. Field validation effects carry either a message resource or a digit
 * count for the failing field. Error effects carry the message resource for a failed fetch,
 * CardIcon carries an icon URL, and PrepareData hands over the collected card together with its
 * CVV.
 */
package com.midatia.international.feature.billpay.flow.payment_method.add_card

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.NewCard
import com.digicelgroup.topup.R

internal sealed class BillPayAddCardEffect: Effect() {

    sealed class FieldValidation : BillPayAddCardEffect() {

        data class CardNumber(
            @StringRes val errorRes: Int = R.string.label_invalid_card_number
        ) : FieldValidation()

        /**
         * Carries the required digit count instead of a resource, so whoever shows it formats the
         * message.
         */
        data class CardNumberLength(val digitsLength: Int) : FieldValidation()

        data class CardHolder(
            @StringRes val errorRes: Int = R.string.label_field_cannot_be_empty
        ) : FieldValidation()

        /**
         * Unlike its siblings, Date has no default resource, so each emitter must choose the
         * message.
         */
        data class Date(
            @StringRes val errorRes: Int
        ) : FieldValidation()

        data class Cvv(val cvvLength: Int) : FieldValidation()
    }

    sealed class Error: BillPayAddCardEffect() {

        data class CardTypesFetchFailed(@StringRes val errorRes: Int): Error()

        data class CountriesFetchFailed(@StringRes val errorRes: Int): Error()
    }

    data class CardIcon(val cardIconUrl: String) : BillPayAddCardEffect()


    /**
     * The CVV travels beside newCard rather than inside it.
     */
    data class PrepareData(
        val newCard: NewCard,
        val cvv: String
    ): BillPayAddCardEffect()
}
