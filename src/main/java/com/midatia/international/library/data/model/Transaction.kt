package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A transaction as the API returns it. Amounts are kept as strings, each paired with its own
 * currency field. Only topUpPlan and autoPayInterval may be null.
 */
@JsonClass(generateAdapter = true)
data class Transaction(
    @Json(name = "id") val id: String,
    @Json(name = "provider_transaction_id") val providerTransactionId: String,
    @Json(name = "type") val type: TransactionType,
    @Json(name = "date") val date: String,
    @Json(name = "receiver") val receiver: String,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "sender_amount") val senderAmount: String,
    @Json(name = "sender_amount_currency") val senderAmountCurrency: String,
    @Json(name = "receiver_amount") val receiverAmount: String,
    @Json(name = "receiver_amount_currency") val receiverAmountCurrency: String,
    @Json(name = "status") val status: TransactionStatus,
    @Json(name = "topup_plan") val topUpPlan: String?,
    @Json(name = "auto_pay_interval") val autoPayInterval: String?,
)
