/*
 * Sealed effects the card detail screen can emit: a fetched card, navigation, or a failed delete.
 */
package com.midatia.international.feature.billpay.cards.detail

import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.CardItem

sealed class BillPayCardDetailEffect : Effect() {

    data class CardItemFetched(val card : CardItem) : BillPayCardDetailEffect()

    sealed class Navigation : BillPayCardDetailEffect() {
        object GoToPaymentMethods : Navigation()
    }

    /**
     * Error is not an effect itself; CardDeleteFailed extends BillPayCardDetailEffect directly,
     * and its message may be null.
     */
    sealed class Error {
        data class CardDeleteFailed(val message: String?) : BillPayCardDetailEffect()
    }

}
