/*
 * Results the cards screen can show: the loaded card list, or a failed fetch with an optional
 * message.
 */
package com.midatia.international.feature.billpay.cards.list

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.CardItem

sealed class BillPayCardsState: State() {

    data class UserCards(val cards: List<CardItem>) : BillPayCardsState()

    sealed class Error : BillPayCardsState() {
        data class CardsFetch(val message: String?) : BillPayCardsState()
    }
}
