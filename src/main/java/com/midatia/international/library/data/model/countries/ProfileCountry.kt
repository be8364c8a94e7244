/*
 * Describes one country by display name and two-letter code, both required when parsed.
 */
package com.midatia.international.library.data.model.countries

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileCountry(
    @Json(name = "name") val name: String,
    @Json(name = "code_alpha_2") val codeTwoChars: String
)
