/*
 * Wraps a promo code string in a user or upsell data class so callers can branch on type.
 */
package com.midatia.international.feature.topup.review

interface PromoCode {
    val promoCodeValue: String

    data class UserPromoCode(override val promoCodeValue: String) : PromoCode
    data class UpsellPromoCode(override val promoCodeValue: String) : PromoCode
}
