/*
 * Reads and writes BillPayApiUser as a JSON object with "uid" and "uuid" keys, sharing one String
 * adapter for both. Parsing collects the two values in any order, skips unknown keys and builds
 * the user after the object ends. A JSON null fails at once, while a missing key fails when the
 * user is built. Writing emits both keys in fixed order.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillPayApiUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BillPayApiUser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  override fun fromJson(reader: JsonReader): BillPayApiUser {
    var uid: String? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uid = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> uuid = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so when both keys are missing the error names uid.
    return BillPayApiUser(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BillPayApiUser?) {
    // Throws rather than writing JSON null; callers that need null output must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BillPayApiUser").append(')')
    }
}
