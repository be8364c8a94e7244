/*
 * A value holder for a user signed in through a social provider: email, optional photo URL,
 * provider token and the key of the provider that issued it.
 */
package com.midatia.international.library.data.extension

import com.midatia.international.library.data.model.auth.AuthProviderKey

data class SocialAccountUser(
    val email: String,
    val profilePhotoUrl: String?,
    val providerToken: String,
    val providerKey: AuthProviderKey
)
