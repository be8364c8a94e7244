/*
 * Converts ProfileCountry to and from JSON objects with "name" and "code_alpha_2" string fields,
 * using one shared string adapter for both. Reading collects each field into a nullable local and
 * skips unknown keys. The object is built only after the whole JSON object has been consumed.
 */
package com.midatia.international.library.data.model.countries

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileCountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfileCountry>() {
  /**
   * Index order here matches the 0 and 1 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "code_alpha_2")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(ProfileCountry)"

  override fun fromJson(reader: JsonReader): ProfileCountry {
    var name: String? = null
    var codeTwoChars: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null field fails at once rather than being treated as missing.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          codeTwoChars = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeTwoChars",
              "code_alpha_2", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields never seen raise a missing-property error; a repeated key keeps its last value.
    return ProfileCountry(
      name = name ?: throw Util.missingProperty("name", "name", reader),
      codeTwoChars = codeTwoChars ?: throw Util.missingProperty("codeTwoChars", "code_alpha_2",
          reader)
    )
  }

  /**
   * Both fields are always written, in the same order they are read.
   */
  override fun toJson(writer: JsonWriter, value: ProfileCountry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("code_alpha_2")
    stringAdapter.toJson(writer, value.codeTwoChars)
    writer.endObject()
  }
}
