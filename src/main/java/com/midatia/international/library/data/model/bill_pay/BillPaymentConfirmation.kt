/*
 * Describes a completed bill payment as Moshi reads it: the charged and billed amounts arrive as
 * strings, each paired with its own currency string, while fx_rate is parsed as a Double.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillPaymentConfirmation(
    @Json(name = "charged_amount")
    val chargedAmount: String,
    @Json(name = "charged_currency")
    val chargedCurrency: String,
    @Json(name = "billed_amount")
    val billedAmount: String,
    @Json(name = "billed_currency")
    val billedCurrency: String,
    @Json(name = "fx_rate")
    val fxRate: Double,
    @Json(name = "transaction_date")
    val transactionDate: String,
    @Json(name = "transaction_reference")
    val transactionReference: String,
)
