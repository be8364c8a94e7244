/*
 * Holds one order's status as read from JSON: two identifiers, a transaction status and three
 * numeric amounts, each mapped from its snake_case key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatus(
    @Json(name = "id") val id: String,
    @Json(name = "transaction_id") val transactionId: String,
    @Json(name = "transaction_status") val status: TransactionStatus,
    @Json(name = "amount") val amount: Double,
    @Json(name = "sales_tax_percentage") val salesTaxPercentage: Double,
    @Json(name = "local_delivered_amount") val localDeliveredAmount: Double
)
