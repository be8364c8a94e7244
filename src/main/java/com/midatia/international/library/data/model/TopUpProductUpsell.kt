/*
 * Holds one upsell offer read from JSON: texts, an amount, product ids with and without tax, their
 * original ids and a promo code, each @Json name mapping a snake_case key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the two with-tax ids may be missing or null, defaulting to null; every other key is
 * required.
 */
@JsonClass(generateAdapter = true)
data class TopUpProductUpsell @JvmOverloads constructor(

    @Json(name = "title")
    val title: String,

    @Json(name = "subtext")
    val subtext: String,

    @Json(name = "amount")
    val amount: String,

    @Json(name = "product_id_without_tax")
    val productIdWithoutTax: String,

    @Json(name = "product_id_with_tax")
    val productIdWithTax: String? = null,

    @Json(name = "original_product_id_without_tax")
    val originalProductIdWithoutTax: String,

    @Json(name = "original_product_id_with_tax")
    val originalProductIdWithTax: String? = null,

    @Json(name = "yes_button_text")
    val yesButtonText: String,

    @Json(name = "no_button_text")
    val noButtonText: String,

    @Json(name = "promo_code")
    val promoCode: String
)
