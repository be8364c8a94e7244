/*
 * Holds one required email string mapped to the JSON key email.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationConfirmation(
    @Json(name = "email")
    val email: String,
)
