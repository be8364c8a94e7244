/*
 * Converts OAuthError to and from a JSON object with the keys error and error_description. Both
 * values go through one nullable String adapter, so fromJson never throws for a null or missing
 * key. It only fails on input that is not an object or not a string. toJson writes both keys in a
 * fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OAuthErrorJsonAdapter(moshi: Moshi) : JsonAdapter<OAuthError>() {

    private val options: JsonReader.Options = JsonReader.Options.of("error", "error_description")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "error")

    /**
     * There are no required checks here. An empty object, {}, yields an OAuthError with both
     * properties null, the same result as both keys holding JSON null. Unknown keys are skipped,
     * and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OAuthError? {
        var error: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> error = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return OAuthError(error = error, description = description)
    }

    /**
     * The OAuthError itself must not be null. Null properties are handed to the writer, and its
     * null-serialization setting decides whether they are emitted.
     */
    override fun toJson(writer: JsonWriter, oAuthError: OAuthError?): Unit = writer.run {
        if (oAuthError == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        run {
            name("error")
            nullableStringAdapter.toJson(writer, oAuthError.error)
        }
        run {
            name("error_description")
            nullableStringAdapter.toJson(writer, oAuthError.description)
        }
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OAuthError)"
}
