/*
 * Wraps the countries list read from a JSON "data" field, empty when absent.
 */
package com.midatia.international.library.data.model.countries

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileCountries(
    @Json(name = "data") val countries: List<ProfileCountry> = emptyList()
)
