/*
 * Describes one biller mapped from snake_case JSON keys: id, name, countryCode and localCurrency
 * are required, while the remaining four may be absent or null.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Biller(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "country_code_alpha_2")
    val countryCode: String,
    @Json(name = "local_currency")
    val localCurrency: String,
    @Json(name = "account_number_digits")
    val accountNumberDigits: String?,
    @Json(name = "mask_check")
    val maskCheck: String?,
    @Json(name = "processing_fee")
    val processingFee: String?,
    @Json(name = "logo_url")
    val logoUrl: String?
)
