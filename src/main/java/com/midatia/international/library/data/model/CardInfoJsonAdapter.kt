/*
 * Converts CardInfo to and from a JSON object with four required string keys, using one String
 * adapter for every field. Reading stores each value in a nullable local and rejects an explicit
 * null as soon as it is read. It reports a key that never appeared only after the object closes.
 * Writing emits all four keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardInfo>() {
  /**
   * selectName returns a position in this list, and the when branches in fromJson depend on that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customer_name",
      "expiry_month", "expiry_year", "card_number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): CardInfo {
    // Locals start as null so that a key missing from the input can be detected after the loop.
    var name: String? = null
    var expiryMonth: String? = null
    var expiryYear: String? = null
    var number: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails at once through unexpectedNull, which names both the property and its
        // JSON key.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "customer_name", reader)
        1 -> expiryMonth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryMonth",
            "expiry_month", reader)
        2 -> expiryYear = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryYear",
            "expiry_year", reader)
        3 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "card_number", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with only customer_name and card_number fails here with missingProperty
    // for expiryMonth, the first absent key checked.
    return CardInfo(
        name = name ?: throw Util.missingProperty("name", "customer_name", reader),
        expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiry_month",
            reader),
        expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiry_year", reader),
        number = number ?: throw Util.missingProperty("number", "card_number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CardInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customer_name")
    stringAdapter.toJson(writer, value.name)
    writer.name("expiry_month")
    stringAdapter.toJson(writer, value.expiryMonth)
    writer.name("expiry_year")
    stringAdapter.toJson(writer, value.expiryYear)
    writer.name("card_number")
    stringAdapter.toJson(writer, value.number)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CardInfo").append(')') }
}
