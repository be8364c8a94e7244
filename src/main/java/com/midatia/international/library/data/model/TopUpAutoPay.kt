/*
 * Moshi model of an auto-pay entry that maps the JSON keys id, display_name, mobile_number and
 * interval to required strings.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpAutoPay(
  @Json(name = "id") val id: String,
  @Json(name = "display_name") val name: String,
  @Json(name = "mobile_number") val phoneNumber: String,
  @Json(name = "interval") val interval: String
)
