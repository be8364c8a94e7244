/*
 * Converts BillsResponse to and from a JSON object whose "data" key holds a nullable bill list.
 * fromJson uses a bit mask to record whether "data" was seen. If it was, the object is built
 * directly; if not, a cached reflective constructor lets the class default fill in the list.
 * toJson always writes "data", with either the list or null.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BillsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BillsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableListOfBillAdapter: JsonAdapter<List<Bill>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Bill::class.java),
            emptySet(), "bills")

    /**
     * Looked up on first need and then shared across threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BillsResponse>? = null

    override fun fromJson(reader: JsonReader): BillsResponse {
        var bills: List<Bill>? = null
        // A set bit 0 means "data" was not read. Clearing it marks the value as supplied, even
        // when the JSON value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bills = nullableListOfBillAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with "data" present, mask0 goes from -1 to 0xfffffffe, so the plain constructor
        // runs with bills, which may be null.
        return if (mask0 == 0xfffffffe.toInt()) {
            BillsResponse(
                bills
            )
        } else {
            // Missing properties fall back to the constructor defaults.
            val localConstructor: Constructor<BillsResponse> = this.constructorRef
                ?: BillsResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Here mask0 still has bit 0 set, so the defaults constructor uses emptyList() for
            // bills instead of the null passed in.
            localConstructor.newInstance(
                bills,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BillsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfBillAdapter.toJson(writer, value.bills)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BillsResponse"})"
}
