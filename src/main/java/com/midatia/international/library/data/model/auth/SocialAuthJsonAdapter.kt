/*
 * Reads and writes SocialAuth as a JSON object with two required keys, provider_access_token and
 * provider_key. fromJson walks the object once and matches each key against options to pick its
 * adapter. It builds SocialAuth only after endObject. toJson writes the same two keys in a fixed
 * order. Both fields are non-null, so a missing key or an explicit null fails with a Moshi data
 * exception.
 */
package com.midatia.international.library.data.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter spec for [SocialAuth]
 */
internal class SocialAuthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocialAuth>() {

    /**
     * The position of each name here is the branch number it gets in fromJson, so reordering this
     * list without changing the when breaks the mapping.
     */
    private val options = JsonReader.Options.of(
        "provider_access_token",
        "provider_key"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "providerAccessToken")
    private val authProviderKeyAdapter: JsonAdapter<AuthProviderKey> =
        moshi.adapter(AuthProviderKey::class.java, emptySet(), "providerKey")

    override fun fromJson(reader: JsonReader): SocialAuth {

        var providerAccessToken: String? = null
        var providerKey: AuthProviderKey? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> providerAccessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "providerAccessToken",
                    "provider_access_token",
                    reader
                )
                1 -> providerKey = authProviderKeyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "providerKey",
                    "provider_key",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, and that is reported here as a missing property
        // rather than as an unexpected null.
        return SocialAuth(
            providerAccessToken = providerAccessToken ?: throw Util.missingProperty(
                "providerAccessToken",
                "provider_access_token",
                reader
            ),
            providerKey = providerKey ?: throw Util.missingProperty(
                "providerKey",
                "provider_key",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SocialAuth?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider_access_token")
        stringAdapter.toJson(writer, value.providerAccessToken)
        writer.name("provider_key")
        authProviderKeyAdapter.toJson(writer, value.providerKey)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SocialAuth)"
}
