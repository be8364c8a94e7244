package com.midatia.international.feature.billpay.flow.payment_method.saved_cards

import com.midatia.international.library.core.base.Action

/** Actions for BillPaySavedCardsViewModel are defined here */
sealed class BillPaySavedCardsAction : Action() {
    /**
     * A single parameterless instance, so every fetch request is identical.
     */
    object FetchUserCards : BillPaySavedCardsAction()
}
