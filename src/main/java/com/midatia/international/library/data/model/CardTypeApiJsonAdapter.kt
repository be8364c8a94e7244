/*
 * Converts CardTypeApi values to and from JSON objects with the keys type, name and icon, sending
 * every value through one shared String adapter. fromJson gathers the three fields into nullable
 * locals while it scans the object and builds the value only after endObject, so a JSON null or an
 * absent key ends in an exception. toJson writes the three keys back in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardTypeApiJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardTypeApi>() {
  /**
   * The position of each name here is the number selectName returns, so reordering these names
   * means reordering the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CardTypeApi").append(')') }

  @ExperimentalStdlibApi
  override fun fromJson(reader: JsonReader): CardTypeApi {
    var type: String? = null
    var name: String? = null
    var iconPath: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> iconPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconPath",
            "icon", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value; an absent key throws missingProperty naming
    // both the property and its JSON key, for example iconPath and icon.
    return CardTypeApi(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        iconPath = iconPath ?: throw Util.missingProperty("iconPath", "icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, cardTypeApi: CardTypeApi?) {
    if (cardTypeApi == null) {
      // Null is refused rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, cardTypeApi.type)
    writer.name("name")
    stringAdapter.toJson(writer, cardTypeApi.name)
    writer.name("icon")
    stringAdapter.toJson(writer, cardTypeApi.iconPath)
    writer.endObject()
  }
}
