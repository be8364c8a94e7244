/*
 * Holds a user's identity, contact, birth date, location, picture URL and biometrics flag; strings
 * default to empty and biometrics to false, while appFeature and locationFeatures must always be
 * supplied.
 */
package com.midatia.international.library.data.model

data class UserProfile(
    val uid: String = "",
    val uuid: String="",
    val email: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",
    val dateOfBirth: String = "",
    val countryCodeTwoChars: String = "",
    val state: String = "",
    val city: String = "",
    val profilePictureUrl: String = "",
    val biometricsEnabled: Boolean = false,
    val appFeature: AppFeature,
    val locationFeatures: List<String>
)
