/*
 * Holds one user's profile, with each property bound to a snake_case JSON key. Only uid and uuid
 * have no defaults. The other strings default to "", appFeature to AppFeature.UNKNOWN and
 * locationFeatures to an empty list; the shown adapter applies these only when a key is absent.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "uid")
    val uid: String,
    @Json(name = "uuid")
    val uuid: String,
    @Json(name = "email")
    val email: String? = "",
    @Json(name = "first_name")
    val firstName: String? = "",
    @Json(name = "last_name")
    val lastName: String? = "",
    @Json(name = "phone_number")
    val phoneNumber: String? = "",
    @Json(name = "date_of_birth")
    val dateOfBirth: String? = "",
    @Json(name = "code_alpha_2")
    val codeTwoChars: String? = "",
    @Json(name = "state")
    val state: String? = "",
    @Json(name = "city")
    val city: String? = "",
    @Json(name = "nationality")
    val nationality: String? = "",
    @Json(name = "profile_picture")
    val profilePictureUrl: String? = "",
    @Json(name = "app_features")
    val appFeature: AppFeature = AppFeature.UNKNOWN,
    @Json(name = "user_location_features")
    val locationFeatures: List<String>? = emptyList()
)
