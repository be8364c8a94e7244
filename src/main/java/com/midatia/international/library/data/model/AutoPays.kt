/*
 * Wraps the TopUpAutoPay list read from the JSON "data" key, empty when that key is absent.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoPays(
    @Json(name = "data")
    val autoPays: List<TopUpAutoPay> = emptyList()
)
