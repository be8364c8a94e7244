/*
 * Holds the cardholder name, expiry month and year, and card number, each a required string under
 * its own snake_case JSON key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardInfo(
    @Json(name = "customer_name")
    val name: String,

    @Json(name = "expiry_month")
    val expiryMonth: String,

    @Json(name = "expiry_year")
    val expiryYear: String,

    @Json(name = "card_number")
    val number: String,
)
