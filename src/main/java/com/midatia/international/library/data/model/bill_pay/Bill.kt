package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DATA CLASS REPRESENTING A BILL OBJECT
 *
 * id -> ID OF THE BILL
 * billerName -> NAME OF THE BILLER
 * nickName -> NICKNAME FOR THE BILL
 * currency -> CURRENCY OF THE BILL
 * accountNumber -> ACCOUNT NUMBER OF THE BILL
 * logoUrl -> LOGO URL FOR BILL
 * PROCESSING FEE -> PROCESSING FEE YOU HAVE TO PAY TO COMPLETE TRANSACTION
 */

@JsonClass(generateAdapter = true)
data class Bill(
    @Json(name = "id")
    val id: Long,
    @Json(name = "biller_name")
    val billerName: String?,
    @Json(name = "nickname")
    val nickName: String?,
    @Json(name = "currency")
    val currency: String?,
    @Json(name = "account_number")
    val accountNumber: String?,
    @Json(name = "logo_url")
    val logoUrl: String?,
    @Json(name = "processing_fee")
    val processingFee: String?
)
