/*
 * Country record with no JSON mapping, holding a display name, codes and a flag URL.
 */
package com.midatia.international.library.data.model

data class TopUpCountry(
  val displayName: String,
  val codeTwoChars: String,
  val diallingCodes: List<String>,
  val countryDiallingCode: String,
  val flagIconUrl: String
)
