/*
 * Holds a card's expiry month and year, both required strings mapped to snake_case JSON keys.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateCard(
    @Json(name = "expiry_month") val expiryMonth: String,
    @Json(name = "expiry_year") val expiryYear: String
)
