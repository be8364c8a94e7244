/*
 * Wraps the bill list under the JSON key "data"; an absent key yields an empty list.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillsResponse(
    @Json(name = "data")
    val bills: List<Bill>? = emptyList()
)
