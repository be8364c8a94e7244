/*
 * Reads and writes BillPayCountries as a JSON object whose only known key, "data", holds a list of
 * BillPayCountryApi items, each handled by an adapter taken from the supplied Moshi instance.
 * Unknown keys are skipped, and the list is required and may not be null. Writing emits just the
 * "data" key.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BillPayCountriesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillPayCountries>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfBillPayCountryApiAdapter: JsonAdapter<List<BillPayCountryApi>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BillPayCountryApi::class.java),
      emptySet(), "countries")

  override fun fromJson(reader: JsonReader): BillPayCountries {
    var countries: List<BillPayCountryApi>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null list fails here with the Kotlin name countries and JSON name data; an empty array
        // is accepted as an empty list.
        0 -> countries = listOfBillPayCountryApiAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("countries", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only after endObject, so trailing unknown keys are consumed before the missing-key
    // check.
    return BillPayCountries(
        countries = countries ?: throw Util.missingProperty("countries", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BillPayCountries?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfBillPayCountryApiAdapter.toJson(writer, value.countries)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BillPayCountries").append(')')
    }
}
