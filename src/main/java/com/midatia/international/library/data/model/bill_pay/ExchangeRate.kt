/*
 * Pairs a currency string with a numeric rate; both are required and use JSON keys of the same
 * names.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeRate(
    @Json(name = "currency")
    val currency: String,
    @Json(name = "rate")
    val rate: Double
)
