/*
 * Holds a purchase request keyed by uuid and mobile number, with Moshi mapping each field to a
 * snake_case JSON name; only productIdWithTax defaults to null when its key is omitted.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPurchase(
    @Json(name = "uuid")
    val uuid: String,
    @Json(name = "mobile_number")
    val mobileNumber: String,
    @Json(name = "product_id_without_tax")
    val productIdWithoutTax: String,
    @Json(name = "product_id_with_tax")
    val productIdWithTax: String? = null,
    @Json(name = "auto_pay_interval")
    val autoPayInterval: String?,
    @Json(name = "promo_code")
    val promoCode: String?
)
