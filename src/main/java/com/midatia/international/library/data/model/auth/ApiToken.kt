package com.midatia.international.library.data.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * These are the token information sent over by the API with information like:
 * @param token: The token, a String
 * @param expiryInSecs (if provided) - The amount of time the token lasts until it is invalid, in seconds.
 */
@JsonClass(generateAdapter = true)
data class ApiToken(
    @Json(name = "token")
    val token: String,
    @Json(name = "expires_in")
    val expiryInSecs: Long? // (sec) - defines how many seconds this token lasts for
)
