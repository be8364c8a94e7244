/*
 * One page of transactions read from "data", plus a nullable "next"; data defaults to an empty
 * list.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transactions(
    @Json(name = "data") val transactions: List<Transaction> = listOf(),
    @Json(name = "next") val next: String?
)
