/*
 * Lists the user intents the cards screen can raise; edit and set-default carry the tapped
 * CardItem so the handler knows which card.
 */
package com.midatia.international.feature.billpay.cards.list

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.CardItem

sealed class BillPayCardsAction : Action() {
    object Init : BillPayCardsAction()
    object FetchUserCards : BillPayCardsAction()
    object AddCardClicked : BillPayCardsAction()
    data class EditCardClicked(val card: CardItem) : BillPayCardsAction()
    data class SetDefaultClicked(val card: CardItem) : BillPayCardsAction()
}
