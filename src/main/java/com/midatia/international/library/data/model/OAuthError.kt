/*
 * Holds an error code and its description; either may be null or absent in the JSON.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OAuthError(
    @Json(name = "error") val error: String?,
    @Json(name = "error_description") val description: String?
)
