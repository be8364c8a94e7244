/*
 * Names each one-time result the review screen can receive: a promo code that passed validation,
 * or an Error. The Error subtype decides what is shown: a string resource, a server message, an
 * upsell reason or a NetworkError.
 */
package com.midatia.international.feature.topup.review

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.network.exception.NetworkError

/**
 * One-time results of the review screen: a validated promo code or an error to show.
 */
sealed class TopUpReviewEffect : Effect() {

    data class ValidatePromoCode(val promoCode: String) : TopUpReviewEffect()

    sealed class Error : TopUpReviewEffect() {

        data class Generic(@StringRes val messageRes: Int) : Error()

        /**
         * The message is nullable here and in the other purchase errors, so the screen must handle
         * a missing text.
         */
        data class PurchaseInvalidAccountError(val message: String?) : Error()

        data class PurchaseTopUpAutoPayAlreadyExistsError(val message: String?) : Error()

        data class PurchasePlanAutoPayAlreadyExistsError(val message: String?) : Error()

        data class PurchaseUpsellPromoError(val reason: String) : Error()

        data class PurchaseRetryError(val message: String?) : Error()

        data class PurchaseProductError(val message: String?) : Error()

        data class ValidatePromoCodeError(val error: NetworkError) : Error()
    }
}
