/*
 * Wraps the payment confirmation that the JSON nests under a top-level data key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillPaymentConfirmationData(
    @Json(name = "data")
    val paymentConfirmation: BillPaymentConfirmation,
)
