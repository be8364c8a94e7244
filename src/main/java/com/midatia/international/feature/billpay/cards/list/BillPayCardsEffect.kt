/*
 * Defines the one-shot navigation effects for the cards screen, either opening add-card or editing
 * a given card.
 */
package com.midatia.international.feature.billpay.cards.list

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.CardItem

internal sealed class BillPayCardsEffect : Effect(){
    sealed class Navigation : BillPayCardsEffect() {
        object GoToAddCard : Navigation()
        data class GoToEditCard(val card: CardItem) : Navigation()
    }
}
