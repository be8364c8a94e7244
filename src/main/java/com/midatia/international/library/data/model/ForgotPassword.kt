/*
 * Moshi-serialized body with one required, non-null email field under the JSON name "email".
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPassword(@Json(name = "email") val email: String)
