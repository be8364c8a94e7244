/*
 * Converts UserCards to and from a JSON object whose only known key is "data", and hands the list
 * itself to a Moshi adapter for List<Card>.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserCardsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserCards>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The last argument only names the property in lookup error messages.
   */
  private val nullableListOfCardAdapter: JsonAdapter<List<Card>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Card::class.java), emptySet(),
      "cards")

  override fun fromJson(reader: JsonReader): UserCards {
    // Stays null if "data" is missing or explicitly null, since UserCards gives cards no default.
    var cards: List<Card>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, and a repeated "data" key overwrites the
      // earlier list.
      when (reader.selectName(options)) {
        0 -> cards = nullableListOfCardAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserCards(
        cards = cards
    )
  }

  override fun toJson(writer: JsonWriter, value: UserCards?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // "data" is written even when cards is null, so the writer's serializeNulls setting decides
    // whether the key appears.
    writer.name("data")
    nullableListOfCardAdapter.toJson(writer, value.cards)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserCards").append(')') }
}
