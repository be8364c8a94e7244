/*
 * Moshi model of one country in the API list; all five fields are required, and dialling_codes is
 * read as a list of strings.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpCountryApi(
  @Json(name = "name") val name: String,
  @Json(name = "code_alpha_2") val codeTwoDigits: String,
  @Json(name = "dialling_codes") val diallingCodes: List<String>,
  @Json(name = "country_dialling_code") val countryDiallingCode: String,
  @Json(name = "flag_icon") val flagIcon: String
)
