/*
 * Carries a user's profile update. Only uid must be present; every other field falls back to an
 * empty string when its key is absent, but keeps null when the JSON sends null explicitly.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatedUser(
    @Json(name = "uid") val uid: String,
    @Json(name = "email") val email: String? = "",
    @Json(name = "first_name") val firstName: String? = "",
    @Json(name = "last_name") val lastName: String? = "",
    @Json(name = "phone_number") val phoneNumber: String? = "",
    @Json(name = "date_of_birth") val dateOfBirth: String? = "",
    @Json(name = "code_alpha_2") val countryCodeTwoChars: String? = "",
    @Json(name = "state") val state: String? = "",
    @Json(name = "city") val city: String? = "",
    @Json(name = "nationality") val nationality: String? = ""
)
