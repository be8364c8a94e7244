/*
 * Moshi model for a user, where device falls back to "android" when absent.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUser(
    @Json(name = "user_id")
    val userId: String,
    @Json(name="device")
    val device: String = "android",
)
