/*
 * Converts ApiAuthCredentials to and from JSON objects with the four keys token_type, expires_in,
 * access_token and refresh_token. fromJson reads the fields in any order into nullable locals and
 * ignores unknown keys. It builds the object only after the closing brace, so a JSON null or a
 * missing key fails with an exception instead of producing a partial result. toJson always writes
 * all four keys in a fixed order.
 */
package com.midatia.international.library.data.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiAuthCredentialsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAuthCredentials>() {
    /**
     * The index of each name here is the value selectName returns, so this order must match the
     * numbered when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("token_type", "expires_in", "access_token", "refresh_token")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tokenType")

    /**
     * Requested for the primitive long type, matching the non-nullable expiresIn field.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): ApiAuthCredentials {
        reader.beginObject()
        var tokenType: String? = null
        var expiresIn: Long? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tokenType", "token_type", reader
                )
                1 -> expiresIn =
                    longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expiresIn", "expires_in", reader
                    )
                2 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "accessToken", "access_token", reader
                )
                3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "refreshToken", "refresh_token", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped, or the reader would not be
                    // positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before validation, so missing-property errors are raised only
        // after the whole object has been read.
        reader.endObject()
        return ApiAuthCredentials(
            tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            accessToken = accessToken
                ?: throw Util.missingProperty("accessToken", "access_token", reader),
            refreshToken = refreshToken
                ?: throw Util.missingProperty("refreshToken", "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAuthCredentials?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.name("expires_in")
        longAdapter.toJson(writer, value.expiresIn)
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiAuthCredentials)"
    }
}
