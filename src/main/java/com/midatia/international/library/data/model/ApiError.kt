/*
 * Moshi model for an API error body. Every field is nullable, and the generated adapter fills in
 * an empty string for each key missing from the JSON.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
    @Json(name = "type")
    val type: String? = "",
    @Json(name = "code")
    val code: String? = "",
    @Json(name = "source_api")
    val sourceApi: String? = "",
    @Json(name = "source_code")
    val sourceCode: String? = "",
    @Json(name = "param")
    val param: String? = "",
    @Json(name = "message")
    val message: String? = "",
    @Json(name = "source_why")
    val sourceWhy: String? = ""
)
