/*
 * Holds a purchase's transaction status and completion flag, both required, mapped to JSON through
 * Moshi.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpPurchaseStatus(
    @Json(name = "status")
    val status: TransactionStatus,

    @Json(name = "is_complete")
    val isComplete: Boolean
)
