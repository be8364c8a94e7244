/*
 * Converts between JSON objects and BillPayCountryApi using Moshi's streaming reader and writer.
 * fromJson stores each known key in a nullable local, in whatever order the keys arrive, and
 * builds the model only after the object ends. toJson writes the four keys back in a fixed order
 * through the same delegate adapters.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class BillPayCountryApiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillPayCountryApi>() {

    /**
     * The when branches in fromJson depend on this order, because selectName returns an index into
     * this list: id is 0, name is 1, code_alpha_2 is 2 and flag_icon is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "code_alpha_2",
        "flag_icon",
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "id",
    )

    /**
     * One string adapter serves name, code_alpha_2 and flag_icon.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    override fun fromJson(reader: JsonReader): BillPayCountryApi {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        var code: String? = null
        var flagIcon: String? = null

        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value. An explicit JSON null throws
            // at once instead of waiting for the missing-property check.
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader,
                )
                2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code_alpha_2",
                    reader,
                )
                3 -> flagIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "flagIcon",
                    "flag_icon",
                    reader,
                )
                -1 -> {
                    // On -1, selectName leaves the unknown name unconsumed, so both the name and
                    // its value must be skipped before the loop can move on; an extra key such as
                    // "note":1 is ignored this way.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any key that never appeared throws here, and the error names the JSON key; for example,
        // input without flag_icon fails and reports flag_icon.
        return BillPayCountryApi(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            code = code ?: throw Util.missingProperty("code", "code_alpha_2", reader),
            flagIcon = flagIcon ?: throw Util.missingProperty("flagIcon", "flag_icon", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillPayCountryApi?,
    ) {
        // Null input is rejected, so callers that need nullable output must wrap this adapter with
        // nullSafe().
        val model = Objects.requireNonNull<BillPayCountryApi>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, model.id)
        writer.name("name")
        stringAdapter.toJson(writer, model.name)
        writer.name("code_alpha_2")
        stringAdapter.toJson(writer, model.code)
        writer.name("flag_icon")
        stringAdapter.toJson(writer, model.flagIcon)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BillPayCountryApi)"
}
