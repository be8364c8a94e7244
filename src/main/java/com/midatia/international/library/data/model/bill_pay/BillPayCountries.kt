/*
 * Wraps the list of countries that JSON carries under the "data" key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillPayCountries(
        @Json(name = "data") val countries: List<BillPayCountryApi>
)
