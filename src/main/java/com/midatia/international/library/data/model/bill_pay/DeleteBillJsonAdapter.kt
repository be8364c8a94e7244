/*
 * Maps DeleteBill to and from a JSON object with one numeric "bill" key that holds the bill id.
 * fromJson reads the id through Moshi's Long adapter, ignores other keys and rejects an id that is
 * null or absent. toJson writes only that key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteBillJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteBill>() {

    private val options: JsonReader.Options = JsonReader.Options.of("bill")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "billId")

    override fun fromJson(reader: JsonReader): DeleteBill {
        var billId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "bill" appears more than once, the last value wins.
                    billId = longAdapter.fromJson(reader)
                    if (billId == null) {
                        throw Util.unexpectedNull("billId", "bill", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Without a "bill" key, billId stays null, so this throws a missing-property error naming
        // both billId and bill.
        return DeleteBill(
            billId ?: throw Util.missingProperty("billId", "bill", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteBill?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bill")
        longAdapter.toJson(writer, value.billId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DeleteBill"})"
}
