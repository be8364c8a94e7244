/*
 * Converts ApiToken to and from a JSON object with the keys token and expires_in. token is
 * required and may not be null. expires_in may be absent or null, and then stays null. Unknown
 * keys are skipped. toJson writes both keys, emitting expires_in as null when there is no expiry.
 */
package com.midatia.international.library.data.model.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTokenJsonAdapter(moshi: Moshi) : JsonAdapter<ApiToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "expires_in")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * The boxed Long type lets a JSON null decode to null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "expiryInSecs")

    override fun fromJson(reader: JsonReader): ApiToken {
        reader.beginObject()
        var token: String? = null
        var expiryInSecs: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> expiryInSecs = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only token is checked for absence. If a key appears twice, its last value wins, since
        // each branch overwrites the local.
        return ApiToken(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            expiryInSecs = expiryInSecs
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("expires_in")
        nullableLongAdapter.toJson(writer, value.expiryInSecs)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiToken)"
    }
}
