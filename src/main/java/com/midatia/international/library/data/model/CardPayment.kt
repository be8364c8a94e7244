/*
 * Holds a holder name, expiry, number and cvv as strings, each mapped by @Json to a snake_case key
 * for Moshi.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardPayment(
    @Json(name = "customer_name")
    val customerName: String,
    @Json(name = "expiry_month")
    val expiryMonth: String,
    @Json(name = "expiry_year")
    val expiryYear: String,
    @Json(name = "card_number")
    val cardNumber: String,
    @Json(name = "cvv")
    val cvv: String
)
