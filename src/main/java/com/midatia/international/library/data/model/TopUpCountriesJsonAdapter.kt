/*
 * Reads and writes TopUpCountries with Moshi and hands the list to a List<TopUpCountryApi>
 * adapter. The data property has a default, so fromJson records in a bit mask whether it was read.
 * If it was read, fromJson calls the constructor directly. Otherwise it uses reflection on the
 * defaults constructor, which takes the mask and a marker, and caches that constructor for later
 * calls.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TopUpCountriesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopUpCountries>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfTopUpCountryApiAdapter: JsonAdapter<List<TopUpCountryApi>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TopUpCountryApi::class.java),
      emptySet(), "countries")

  @Volatile
  private var constructorRef: Constructor<TopUpCountries>? = null

  override fun fromJson(reader: JsonReader): TopUpCountries {
    var countries: List<TopUpCountryApi>? = null
    // All bits start set, and clearing bit 0 records that data was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          countries = listOfTopUpCountryApiAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("countries", "data", reader)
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
    // Example: after data is read, -1 and 0xfffffffe gives 0xfffffffe, so this branch runs; with
    // no data key the mask stays -1.
    return if (mask0 == 0xfffffffe.toInt()) {
      TopUpCountries(
          countries = countries as List<TopUpCountryApi>
      )
    } else {
      // The constructor is found once and kept in the volatile field, so later calls skip the
      // reflective lookup.
      val localConstructor: Constructor<TopUpCountries> = this.constructorRef ?:
          TopUpCountries::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The set bit in the mask makes the constructor use the default empty list, and null fills
      // the marker slot.
      localConstructor.newInstance(
          countries,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TopUpCountries?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfTopUpCountryApiAdapter.toJson(writer, value.countries)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TopUpCountries").append(')') }
}
