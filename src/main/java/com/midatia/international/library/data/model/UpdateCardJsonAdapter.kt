/*
 * Converts UpdateCard to and from a JSON object with the keys expiry_month and expiry_year. One
 * String adapter from Moshi handles both values. fromJson collects values into nullable locals
 * while it scans the object, and it builds the card only after the object is closed, so key order
 * in the input does not matter.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateCardJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateCard>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson must follow
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expiry_month", "expiry_year")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "expiryMonth")

  override fun fromJson(reader: JsonReader): UpdateCard {
    var expiryMonth: String? = null
    var expiryYear: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and a key not in options comes back as -1 and
      // is skipped with its value.
      when (reader.selectName(options)) {
        0 -> expiryMonth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "expiryMonth", "expiry_month", reader)
        1 -> expiryYear = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "expiryYear", "expiry_year", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null fails inside the loop, while an absent key fails here, after the whole
    // object has been consumed.
    return UpdateCard(
        expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiry_month",
            reader),
        expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiry_year", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateCard?) {
    // The adapter cannot write a null card itself; callers wrap it with nullSafe() to allow nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expiry_month")
    stringAdapter.toJson(writer, value.expiryMonth)
    writer.name("expiry_year")
    stringAdapter.toJson(writer, value.expiryYear)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UpdateCard)"
}
