/*
 * Holds one country as Moshi reads it from JSON, mapping snake_case keys such as code_alpha_2 onto
 * Kotlin properties.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillPayCountryApi(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "code_alpha_2")
    val code: String,
    @Json(name = "flag_icon")
    val flagIcon: String,
)
