/*
 * Holds a password-change request: the uid, the email, the current password, and the new password
 * given twice, each under the snake_case key named in its Json annotation.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePassword(

    @Json(name = "uid")
    val uid: String,

    @Json(name = "email")
    val email: String,

    @Json(name = "password")
    val currentPassword: String,

    @Json(name = "new_password")
    val newPassword: String,

    @Json(name = "confirm_new_password")
    val passwordConfirmation: String
)
