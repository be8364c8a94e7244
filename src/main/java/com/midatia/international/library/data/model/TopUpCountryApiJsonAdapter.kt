/*
 * Converts JSON objects to and from TopUpCountryApi with Moshi, pairing each snake_case key with a
 * property. The String and List<String> adapters are looked up once, when the adapter is built,
 * and used by both directions. fromJson reads keys in any order into nullable locals and builds
 * the object only after the closing brace, failing if any of the five values is missing or is an
 * explicit null. toJson always writes all five keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopUpCountryApiJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpCountryApi>() {
  /**
   * The position of each name here is the index that selectName returns, so the order must match
   * the branches in fromJson; for example "dialling_codes" gives 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "name", "code_alpha_2", "dialling_codes", "country_dialling_code", "flag_icon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "diallingCodes")

  override fun fromJson(reader: JsonReader): TopUpCountryApi {
    // Each local stays null until its key appears, and if a key repeats, the later value
    // overwrites the earlier one.
    var name: String? = null
    var codeTwoDigits: String? = null
    var diallingCodes: List<String>? = null
    var countryDiallingCode: String? = null
    var flagIcon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once with unexpectedNull instead of leaving the field
        // unset.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> codeTwoDigits = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codeTwoDigits", "code_alpha_2", reader)
        2 -> diallingCodes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diallingCodes", "dialling_codes", reader)
        3 -> countryDiallingCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryDiallingCode", "country_dialling_code", reader)
        4 -> flagIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flagIcon", "flag_icon", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared in the object ends up here and fails with missingProperty, which
    // names both the property and the JSON key.
    return TopUpCountryApi(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        codeTwoDigits = codeTwoDigits ?: throw Util.missingProperty("codeTwoDigits", "code_alpha_2", reader),
        diallingCodes = diallingCodes ?: throw Util.missingProperty("diallingCodes", "dialling_codes", reader),
        countryDiallingCode = countryDiallingCode ?: throw Util.missingProperty("countryDiallingCode", "country_dialling_code", reader),
        flagIcon = flagIcon ?: throw Util.missingProperty("flagIcon", "flag_icon", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TopUpCountryApi?) {
    if (value == null) {
      // Null values are rejected; callers that need to write null must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("code_alpha_2")
    stringAdapter.toJson(writer, value.codeTwoDigits)
    writer.name("dialling_codes")
    listOfStringAdapter.toJson(writer, value.diallingCodes)
    writer.name("country_dialling_code")
    stringAdapter.toJson(writer, value.countryDiallingCode)
    writer.name("flag_icon")
    stringAdapter.toJson(writer, value.flagIcon)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TopUpCountryApi)"
}
