/*
 * Reads and writes BillExchangeRate as a JSON object whose single "data" key holds a list of
 * ExchangeRate, with each list element handled by an adapter taken from the Moshi instance given
 * at construction. Reading walks the object's keys, skips any it does not know, and builds the
 * value only after the object is closed; writing emits just the "data" key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillExchangeRateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillExchangeRate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Resolved once at construction and reused for every call; the "rates" argument only names the
   * Kotlin property.
   */
  private val listOfExchangeRateAdapter: JsonAdapter<List<ExchangeRate>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExchangeRate::class.java),
      emptySet(), "rates")

  override fun fromJson(reader: JsonReader): BillExchangeRate {
    var rates: List<ExchangeRate>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "data" fails here, while an absent key fails later when the result is
        // built, so the two cases give different errors.
        0 -> rates = listOfExchangeRateAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("rates", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed; if "data" never appeared, rates is still
    // null and missingProperty is thrown.
    return BillExchangeRate(
        rates = rates ?: throw Util.missingProperty("rates", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BillExchangeRate?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfExchangeRateAdapter.toJson(writer, value.rates)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BillExchangeRate").append(')')
    }
}
