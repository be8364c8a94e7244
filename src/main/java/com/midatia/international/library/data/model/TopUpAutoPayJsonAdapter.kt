/*
 * Reads and writes TopUpAutoPay as JSON with Moshi. fromJson walks the object once, matching each
 * key by its index in the options list and storing the string in a local slot. Once the object
 * closes, it builds the model and fails if any of the four keys was absent. toJson writes the same
 * four keys in a fixed order through the one shared string adapter.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TopUpAutoPayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TopUpAutoPay>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so this order
     * must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "display_name",
        "mobile_number", "interval")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun fromJson(reader: JsonReader): TopUpAutoPay {
        var id: String? = null
        var name: String? = null
        var phoneNumber: String? = null
        var interval: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key, and a repeated key overwrites the value
            // read earlier.
            when (reader.selectName(options)) {
                // A JSON null for any key throws at once, without waiting for the missing-property
                // check below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "display_name", reader)
                2 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
                    "mobile_number", reader)
                3 -> interval = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
                    "interval", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its slot null and throws missingProperty, which names
        // both the Kotlin property and the JSON key.
        return TopUpAutoPay(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "display_name", reader),
                phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "mobile_number",
                        reader),
                interval = interval ?: throw Util.missingProperty("interval", "interval", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TopUpAutoPay?) {
        // Null values are refused; to write null, callers wrap the adapter with nullSafe, as the
        // message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.name)
        writer.name("mobile_number")
        stringAdapter.toJson(writer, value.phoneNumber)
        writer.name("interval")
        stringAdapter.toJson(writer, value.interval)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TopUpAutoPay").append(')')
    }
}
