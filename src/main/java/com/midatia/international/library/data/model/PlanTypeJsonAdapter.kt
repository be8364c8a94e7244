/*
 * Reads and writes PlanType as a JSON object whose "type" and "display_name" keys both hold
 * required strings, with "display_name" feeding the name property. fromJson collects both values
 * as it walks the keys and builds the object after endObject, while toJson writes the two keys
 * back in the same order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlanTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlanType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "display_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    override fun fromJson(reader: JsonReader): PlanType {
        var type: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, and -1 marks an unknown key, which is
            // skipped together with its value.
            when (reader.selectName(options)) {
                // A JSON null fails here, while an absent key fails below with missingProperty, so
                // each error names both the property and its JSON key.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "display_name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlanType(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                name = name ?: throw Util.missingProperty("name", "display_name", reader)
        )
    }

    /**
     * A null value throws instead of being written as JSON null; wrapping the adapter with
     * nullSafe() allows nulls.
     */
    override fun toJson(writer: JsonWriter, value: PlanType?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlanType)"
}
