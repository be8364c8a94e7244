package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A model to help format and process requests for a promotional code for a product.
 *
 * @property mobileNumber The mobile number.
 * @property productId The identifier for the specific product relevant to the promo code.
 * @property promoCode A promotional code associated with the product id.
 */
@JsonClass(generateAdapter = true)
data class ProductPromoCode(

    @Json(name = "mobile_number")
    val mobileNumber: String,

    @Json(name = "product_id")
    val productId: String,

    @Json(name = "promo_code")
    val promoCode: String
)
