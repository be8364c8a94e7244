/*
 * Converts Bill to and from a flat JSON object with snake_case keys, matching each key to a
 * property by its position in the options table. Parsing stores each field in a local as it is
 * met, in any key order, and builds the Bill once the object ends. Only id is required; the six
 * string fields accept both null and absence. Writing always emits all seven keys, null strings
 * included.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Bill>() {
  /**
   * The order of these names fixes the indices matched in fromJson, so reordering or inserting a
   * name must be mirrored in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "biller_name",
      "nickname", "currency", "account_number", "logo_url", "processing_fee")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * One nullable adapter is shared by all six string fields; the "billerName" argument only labels
   * it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "billerName")

  override fun fromJson(reader: JsonReader): Bill {
    var id: Long? = null
    var billerName: String? = null
    var nickName: String? = null
    var currency: String? = null
    var accountNumber: String? = null
    var logoUrl: String? = null
    var processingFee: String? = null
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites the earlier value, so the last
    // occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id is rejected here, while a missing id is caught when the Bill is built.
        0 -> id = longAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> billerName = nullableStringAdapter.fromJson(reader)
        2 -> nickName = nullableStringAdapter.fromJson(reader)
        3 -> currency = nullableStringAdapter.fromJson(reader)
        4 -> accountNumber = nullableStringAdapter.fromJson(reader)
        5 -> logoUrl = nullableStringAdapter.fromJson(reader)
        6 -> processingFee = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bill(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        billerName = billerName,
        nickName = nickName,
        currency = currency,
        accountNumber = accountNumber,
        logoUrl = logoUrl,
        processingFee = processingFee
    )
  }

  override fun toJson(writer: JsonWriter, value: Bill?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("biller_name")
    nullableStringAdapter.toJson(writer, value.billerName)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickName)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value.currency)
    writer.name("account_number")
    nullableStringAdapter.toJson(writer, value.accountNumber)
    writer.name("logo_url")
    nullableStringAdapter.toJson(writer, value.logoUrl)
    writer.name("processing_fee")
    nullableStringAdapter.toJson(writer, value.processingFee)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Bill").append(')')
    }
}
