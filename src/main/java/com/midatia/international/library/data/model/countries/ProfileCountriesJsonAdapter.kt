/*
 * Converts ProfileCountries to and from JSON, reading and writing only the "data" field. Reading
 * walks the object once and passes the array to a list adapter obtained from the Moshi instance. A
 * bitmask records whether the field was seen. If it was, the plain constructor is called;
 * otherwise a reflectively found constructor lets the class supply its default.
 */
package com.midatia.international.library.data.model.countries

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileCountriesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileCountries>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listOfProfileCountryAdapter: JsonAdapter<List<ProfileCountry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProfileCountry::class.java),
      emptySet(), "countries")

  @Volatile
  private var constructorRef: Constructor<ProfileCountries>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ProfileCountries)"

  override fun fromJson(reader: JsonReader): ProfileCountries {
    // Each set bit marks a parameter still missing; bit 0 stands for countries.
    var mask0 = -1
    var countries: List<ProfileCountry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "data" throws instead of falling back to the default.
          countries = listOfProfileCountryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("countries", "data", reader)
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
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xfffffffe.toInt()) {
      ProfileCountries(
        countries = countries as List<ProfileCountry>
      )
    } else {
      // Missing properties take their defaults through the synthetic constructor.
      val localConstructor: Constructor<ProfileCountries> = this.constructorRef
      ?: ProfileCountries::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Cached so later reads reuse the constructor instead of repeating the reflective
              // lookup.
              this.constructorRef = it }
      localConstructor.newInstance(
        countries,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ProfileCountries?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfProfileCountryAdapter.toJson(writer, value.countries)
    writer.endObject()
  }
}
