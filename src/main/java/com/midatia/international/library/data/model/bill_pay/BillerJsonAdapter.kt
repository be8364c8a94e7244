/*
 * Converts a Biller to and from a JSON object with eight keys. The four required fields go through
 * non-null delegates and must be present with non-null values, while the four optional ones use a
 * nullable String delegate and stay null when they are missing. Unknown keys are skipped, and the
 * instance is built only after the whole object has been read.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Biller>() {
  /**
   * Index order 0 to 7 must match the when branches in fromJson; the last four entries are the
   * optional keys.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "country_code_alpha_2", "local_currency", "account_number_digits", "mask_check",
      "processing_fee", "logo_url")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Same String type as stringAdapter but typed as nullable; its results are stored without the
   * unexpectedNull check that the required fields get.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "accountNumberDigits")

  override fun toString(): String = "GeneratedJsonAdapter(Biller)"

  override fun fromJson(reader: JsonReader): Biller {
    // Locals start null to mean "not seen"; a duplicate key keeps its last value.
    var id: Long? = null
    var name: String? = null
    var countryCode: String? = null
    var localCurrency: String? = null
    var accountNumberDigits: String? = null
    var maskCheck: String? = null
    var processingFee: String? = null
    var logoUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result for a required key throws right away; a missing key is caught later, when
        // the constructor arguments are checked.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> countryCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("countryCode", "country_code_alpha_2", reader)
        3 -> localCurrency = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("localCurrency", "local_currency", reader)
        // Optional fields take the delegate's result as is, so an explicit null and an absent key
        // both end as null, and a later null overwrites an earlier string.
        4 -> accountNumberDigits = nullableStringAdapter.fromJson(reader)
        5 -> maskCheck = nullableStringAdapter.fromJson(reader)
        6 -> processingFee = nullableStringAdapter.fromJson(reader)
        7 -> logoUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":5,"name":"X","country_code_alpha_2":"US"} throws missingProperty for
    // localCurrency; adding "local_currency" alone yields a Biller whose four optional properties
    // are null.
    return Biller(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        countryCode = countryCode ?: throw Util.missingProperty("countryCode",
            "country_code_alpha_2", reader),
        localCurrency = localCurrency ?: throw Util.missingProperty("localCurrency",
            "local_currency", reader),
        accountNumberDigits = accountNumberDigits,
        maskCheck = maskCheck,
        processingFee = processingFee,
        logoUrl = logoUrl
    )
  }

  /**
   * Writes all eight keys in name-table order, and passes the optional properties to
   * nullableStringAdapter even when they are null.
   */
  override fun toJson(writer: JsonWriter, value_: Biller?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("country_code_alpha_2")
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("local_currency")
    stringAdapter.toJson(writer, value_.localCurrency)
    writer.name("account_number_digits")
    nullableStringAdapter.toJson(writer, value_.accountNumberDigits)
    writer.name("mask_check")
    nullableStringAdapter.toJson(writer, value_.maskCheck)
    writer.name("processing_fee")
    nullableStringAdapter.toJson(writer, value_.processingFee)
    writer.name("logo_url")
    nullableStringAdapter.toJson(writer, value_.logoUrl)
    writer.endObject()
  }
}
