/*
 * Reads and writes CardTypes as a JSON object whose only key, data, holds a list of CardTypeApi,
 * each element handled by the list adapter that Moshi supplies. fromJson records in mask0 whether
 * data was present. If it was, fromJson calls the primary constructor; if not, it calls the
 * defaults constructor through reflection, so the empty-list default applies. That constructor is
 * looked up once and cached in a volatile field that later calls share.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardTypesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfCardTypeApiAdapter: JsonAdapter<List<CardTypeApi>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CardTypeApi::class.java), emptySet(),
      "cardTypes")

  /**
   * Two threads may both miss the cache and look the constructor up; each stores the same
   * constructor, so the race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CardTypes>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CardTypes").append(')') }

  @ExperimentalStdlibApi
  override fun fromJson(reader: JsonReader): CardTypes {
    var cardTypes: List<CardTypeApi>? = null
    // Bit 0 cleared once "data" has been read; otherwise the default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cardTypes = listOfCardTypeApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "cardTypes", "data", reader)
          // Clearing bit 0 turns -1 into -2, which is the value checked after the loop.
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and then skipValue drop the unknown key together with its whole value, even a
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      @Suppress("UNCHECKED_CAST")
      return CardTypes(
          cardTypes = cardTypes as List<CardTypeApi>
      )
    } else {
      // Use the synthetic defaults constructor for the missing properties.
      val localConstructor: Constructor<CardTypes> = this.constructorRef
          ?: CardTypes::class.java.getDeclaredConstructor(List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Here mask0 is still -1, so bit 0 is set and the defaults constructor replaces the null
      // cardTypes with the declared empty list.
      return localConstructor.newInstance(cardTypes, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, cardTypes: CardTypes?) {
    if (cardTypes == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfCardTypeApiAdapter.toJson(writer, cardTypes.cardTypes)
    writer.endObject()
  }
}
