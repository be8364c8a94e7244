/*
 * Holds one country string from JSON, falling back to its declared default.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Region(
    @Json(name = "country")
    val country: String = ""
)
