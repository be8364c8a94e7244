package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The API's answer to a created transaction: the id it was stored under.
 */
@JsonClass(generateAdapter = true)
data class TransactionAdded(
    @Json(name = "id") val id: String,
)
