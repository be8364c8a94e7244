/*
 * Holds the email, password and password confirmation, with the confirmation mapped to the JSON
 * key confirm_password.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewUser(
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "confirm_password") val passwordConfirmation: String
)
