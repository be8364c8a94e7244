/*
 * Serializes ExchangeRate as a JSON object with "currency" and "rate" keys, using Moshi's String
 * and Double adapters. fromJson accepts the keys in any order, skips unknown ones and keeps the
 * last value of a repeated key. Both values must be present and non-null before the object is
 * built. toJson writes currency first, then rate.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExchangeRateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExchangeRate>() {

    /**
     * The indices that selectName returns follow this order: 0 is currency and 1 is rate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "rate")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currency")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "rate")

    override fun fromJson(reader: JsonReader): ExchangeRate {
        var currency: String? = null
        var rate: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    currency = stringAdapter.fromJson(reader)
                    if (currency == null) {
                        throw Util.unexpectedNull("currency", "currency", reader)
                    }
                }
                1 -> {
                    // A JSON null here fails at once, because rate is a non-null Double in
                    // ExchangeRate.
                    rate = doubleAdapter.fromJson(reader)
                    if (rate == null) {
                        throw Util.unexpectedNull("rate", "rate", reader)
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
        // Example: {"currency":"EUR"} leaves rate null, so the second check throws a
        // missing-property error for rate.
        return ExchangeRate(
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            rate ?: throw Util.missingProperty("rate", "rate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExchangeRate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("rate")
        doubleAdapter.toJson(writer, value.rate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ExchangeRate"})"
}
