/*
 * Reads and writes BillersResponse as a JSON object whose only key, "data", holds the biller list.
 * Each list is handed to a Moshi adapter for List<Biller> taken from the shared Moshi instance.
 * fromJson walks the object's keys, keeps the last "data" value and skips any other key. toJson
 * writes exactly that one key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillersResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillersResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Moshi supplies the adapter for each Biller, and the "billers" name is used only for error
     * reporting.
     */
    private val listOfBillerAdapter: JsonAdapter<List<Biller>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Biller::class.java),
            emptySet(), "billers")

    override fun fromJson(reader: JsonReader): BillersResponse {
        var billers: List<Biller>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    billers = listOfBillerAdapter.fromJson(reader)
                    // A JSON null for "data" fails at once, because the property is non-null.
                    if (billers == null) {
                        throw Util.unexpectedNull("billers", "data", reader)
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
        // If the document has no "data" key, billers is still null here and a missing-property
        // error is thrown; an empty array is accepted.
        return BillersResponse(
            billers ?: throw Util.missingProperty("billers", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BillersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfBillerAdapter.toJson(writer, value.billers)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BillersResponse"})"
}
