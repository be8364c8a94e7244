package com.midatia.international.feature.billpay.flow.payment_method.saved_cards

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect

/**
 * Effects for BillPaySavedCardsViewModel are defined here
 * - Errors
 */
sealed class BillPaySavedCardsEffect {

    /** Errors */
    sealed class Error : Effect() {
        /**
         * Holds a string resource id, taken from the NetworkError's errorResId.
         */
        data class Generic(@StringRes val errorRes: Int) : Error()
    }
}
