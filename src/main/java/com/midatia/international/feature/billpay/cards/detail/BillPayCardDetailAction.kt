/*
 * Lists every action the card detail screen can raise as a sealed hierarchy, so a when over them
 * can be exhaustive; each action carries only the data its handling needs.
 */
package com.midatia.international.feature.billpay.cards.detail

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.CardItem
import com.midatia.international.library.data.model.UpdateCard

sealed class BillPayCardDetailAction : Action() {
    data class SetCardItem(val card : CardItem) : BillPayCardDetailAction()

    data class DeleteCardClicked(val card: CardItem) : BillPayCardDetailAction()

    /**
     * Action to fetch the expiry date of the card
     */
    object FetchCardExpiryDate : BillPayCardDetailAction()
    /**
     * Carries the expiry date as raw text.
     */
    data class ValidateData(val expiryDate: String) : BillPayCardDetailAction()
    data class EditCard(val cardId: String, val card: UpdateCard) : BillPayCardDetailAction()
}
