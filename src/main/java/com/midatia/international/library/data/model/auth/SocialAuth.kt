/*
 * Carries a social provider's access token and which provider issued it, as sent in JSON.
 */
package com.midatia.international.library.data.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocialAuth(
    @Json(name = "provider_access_token")
    val providerAccessToken: String,
    @Json(name = "provider_key")
    val providerKey: AuthProviderKey
)
