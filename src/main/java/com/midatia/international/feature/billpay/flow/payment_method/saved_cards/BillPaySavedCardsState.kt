package com.midatia.international.feature.billpay.flow.payment_method.saved_cards

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.CardItem

/**
 * States for BillPaySavedCardsViewModel are defined here
 * - UserCards
 */
sealed class BillPaySavedCardsState {

    /**
     * Cards arrive with the default card first; the list may be empty.
     */
    data class UserCards(val cards: List<CardItem>) : State()
}
