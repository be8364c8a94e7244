package com.midatia.international.library.data.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * These are the credentials sent over by the API. An example would be:
 * {
 *      "token_type": "Bearer",
 *      "expires_in": 3600,
 *      "access_token": "@#$at35315(@#",
 *      "refresh_token": "@$56hsr@(#23#"
 * }
 */

@JsonClass(generateAdapter = true)
data class ApiAuthCredentials(
    @Json(name = "token_type")
    val tokenType: String,
    @Json(name = "expires_in")
    val expiresIn: Long,
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "refresh_token")
    val refreshToken: String
)
