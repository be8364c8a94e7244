/*
 * Holds the "ip" value from a JSON object, read through a generated Moshi adapter.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicIpAddress(
    @Json(name = "ip") val ipAddress: String
)
