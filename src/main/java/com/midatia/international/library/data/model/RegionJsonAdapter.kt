/*
 * Converts Region to and from JSON with Moshi, keeping Kotlin's default for country when the key
 * is absent. fromJson records in a bit mask which parameters were read and, if any are missing,
 * calls Region's default-argument constructor by reflection, caching it for later calls.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RegionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Region>() {
  private val options: JsonReader.Options = JsonReader.Options.of("country")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  @Volatile
  private var constructorRef: Constructor<Region>? = null

  @OptIn(ExperimentalStdlibApi::class)
  public override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("Region").append(')')
    }

  public override fun fromJson(reader: JsonReader): Region {
    var country: String? = null
    // Bit 0 set means country still needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
              "country", reader)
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
    // Example: {"country":"FR"} clears bit 0, giving 0xfffffffe, so the plain constructor runs; {}
    // leaves the mask at -1 and takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      return Region(
        country = country as String
      )
    } else {
      // With the volatile cache, concurrent callers may each do the lookup; whichever result is
      // stored is reused afterward.
      val localConstructor: Constructor<Region>? = constructorRef
      val constructor: Constructor<Region> =
          localConstructor ?: Region::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      // The trailing null fills the marker parameter, which only sets this constructor's signature
      // apart.
      return constructor.newInstance(
        country,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: Region?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.endObject()
  }
}
