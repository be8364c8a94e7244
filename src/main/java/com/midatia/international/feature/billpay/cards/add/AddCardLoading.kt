/*
 * Loading markers with separate Show and Hide pairs for card types and countries, so each fetch's
 * indicator is tracked on its own.
 */
package com.midatia.international.feature.billpay.cards.add

import com.midatia.international.library.core.base.Loading

sealed class AddCardLoading: Loading() {
    sealed class CardTypes: AddCardLoading() {
        object Show: CardTypes()
        object Hide: CardTypes()
    }
    sealed class Countries: AddCardLoading() {
        object Show: Countries()
        object Hide: Countries()
    }
}
