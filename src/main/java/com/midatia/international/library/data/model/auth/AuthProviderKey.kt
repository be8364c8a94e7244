/*
 * Maps provider key strings to enum constants for Moshi, decoding any unrecognised string as
 * Unknown and encoding each constant back to its key.
 */
package com.midatia.international.library.data.model.auth

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

enum class AuthProviderKey(val key: String) {
    Google("google"),
    Facebook("facebook"),
    Unknown("unknown");

    companion object {

        // Map for quick associations
        private val map = values().associateBy(AuthProviderKey::key)

        // Moshi Provider -- Necessary for enum types
        object AuthProviderKeyTypeAdapter {

            // The lookup is case-sensitive, so "Google" also yields Unknown.
            @FromJson
            fun fromJson(key: String): AuthProviderKey = map[key] ?: Unknown

            @ToJson
            fun toJson(key: AuthProviderKey): String = key.key
        }
    }
}
