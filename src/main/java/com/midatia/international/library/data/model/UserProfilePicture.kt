/*
 * Holds a profile picture URL that Moshi maps from the JSON key profile_picture.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfilePicture(
    @Json(name = "profile_picture")
    val profilePictureUrl: String? = "",
)
