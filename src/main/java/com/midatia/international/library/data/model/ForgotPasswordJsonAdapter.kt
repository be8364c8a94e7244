/*
 * Moshi adapter that turns ForgotPassword into and out of a JSON object with a single "email" key.
 * fromJson walks the object's names, matches each against options by index and hands matched
 * values to stringAdapter. toJson writes that same single key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ForgotPasswordJsonAdapter(moshi: Moshi) : JsonAdapter<ForgotPassword>() {
    val options: JsonReader.Options = JsonReader.Options.of("email")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    override fun fromJson(reader: JsonReader): ForgotPassword {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "email", its index in options, and -1 for any other key; a
            // repeated email key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                            "email", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key, as in {}, throws here, while an explicit null value already threw in the
        // 0 branch.
        return ForgotPassword(
                email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ForgotPassword?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("ForgotPassword")
        append(')')
    }
}
