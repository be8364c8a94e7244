/*
 * Reads and writes the BillAddedConfirmationResponse envelope, whose only key, data, holds a
 * BillAddedConfirmation. The inner object goes to the adapter Moshi supplies for that type, so
 * that type's field rules apply inside data. Unknown keys beside data are skipped. A null or
 * absent data key makes fromJson fail, and toJson always writes exactly one data key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 *  Generated Moshi adapter spec for [BillAddedConfirmationResponse]
 */
internal class BillAddedConfirmationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillAddedConfirmationResponse>() {

    private val options = JsonReader.Options.of(
        "data"
    )
    private val billAddedConfirmationAdapter: JsonAdapter<BillAddedConfirmation?> =
        moshi.adapter(BillAddedConfirmation::class.java, emptySet(), "confirmation")

    override fun fromJson(reader: JsonReader): BillAddedConfirmationResponse {
        var confirmation: BillAddedConfirmation? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"data": null} throws here as an unexpected null, while {"other": 1}
                // skips that key and then fails below as missing data.
                0 -> confirmation = billAddedConfirmationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "confirmation",
                        "data",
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
        return BillAddedConfirmationResponse(
            confirmation = confirmation
                ?: throw Util.missingProperty("confirmation", "data", reader)
        )
    }

    /**
     * Writes only the data wrapper; the inner adapter serializes the confirmation's own fields.
     */
    override fun toJson(writer: JsonWriter, value: BillAddedConfirmationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        billAddedConfirmationAdapter.toJson(writer, value.confirmation)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BillAddedConfirmationResponse)"
}
