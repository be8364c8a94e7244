/*
 * Moshi wrapper for the country list under the "data" key, which defaults to empty when absent.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpCountries(
  @Json(name = "data") val countries: List<TopUpCountryApi> = listOf()
)
