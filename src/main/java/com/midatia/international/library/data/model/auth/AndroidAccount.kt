/*
 * Holds a signed-in account's email, optional photo URL and both tokens.
 */
package com.midatia.international.library.data.model.auth

data class AndroidAccount(
    val email: String,
    val profilePhotoUrl: String?,
    val accessToken: String,
    val refreshToken: String
)
