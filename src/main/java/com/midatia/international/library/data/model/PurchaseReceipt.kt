/*
 * Holds a purchase's payment details as five required strings, each bound to a snake_case JSON key
 * that Moshi reads and writes.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PurchaseReceipt(
    @Json(name = "payment_method")
    val paymentMethod: String,
    @Json(name = "payment_reference")
    val paymentReference: String,
    @Json(name = "payment_token")
    val paymentToken: String,
    @Json(name = "currency")
    val currency: String,
    @Json(name = "amount")
    val amount: String
)
