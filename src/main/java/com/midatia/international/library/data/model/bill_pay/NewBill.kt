/*
 * Holds three required strings for a bill, the biller id, nickname and account number, under
 * snake_case JSON keys.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewBill(
    @Json(name = "biller_id")
    val billerId: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "account_number")
    val accountNumber: String
)
