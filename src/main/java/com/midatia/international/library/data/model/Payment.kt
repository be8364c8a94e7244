/*
 * Holds a payment: amount and currency as strings, plus a nested card object under the "card" key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Payment(
    @Json(name = "amount") val amount: String,
    @Json(name = "currency") val currency: String,
    @Json(name = "card") val cardPayment: CardPayment
)
