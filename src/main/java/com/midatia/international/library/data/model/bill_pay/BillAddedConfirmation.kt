/*
 * Holds the fields confirming a newly added bill, each mapped from a snake_case JSON key. Only id
 * is non-null; every other key may be absent or null.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillAddedConfirmation(
    @Json(name = "id")
    val id: Long,
    @Json(name = "biller_id")
    val billerId: String?,
    @Json(name = "biller_name")
    val billerName: String?,
    @Json(name = "nickname")
    val nickname: String?,
    @Json(name = "processing_fee")
    val processingFee: String?,
    @Json(name = "logo_url")
    val logoUrl: String?,
    @Json(name = "account_number")
    val accountNumber: String?
)
