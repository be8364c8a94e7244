/*
 * Defines separate show and hide loading signals for the countries fetch and the card types fetch,
 * so each spinner toggles independently.
 */
package com.midatia.international.feature.billpay.flow.payment_method.add_card

import com.midatia.international.library.core.base.Loading

sealed class BillPayAddCardLoading : Loading() {
    sealed class Countries : BillPayAddCardLoading() {
        object Show : Countries()
        object Hide : Countries()
    }

    sealed class CardTypes : BillPayAddCardLoading() {
        object Show : CardTypes()
        object Hide : CardTypes()
    }
}
