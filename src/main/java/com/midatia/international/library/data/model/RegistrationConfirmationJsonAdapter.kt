/*
 * Converts RegistrationConfirmation to and from a one-key JSON object with Moshi. fromJson loops
 * over the object, keeps the last email value seen, skips any other key, and throws when email is
 * null or absent; toJson writes only that key.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RegistrationConfirmationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistrationConfirmation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  @OptIn(ExperimentalStdlibApi::class)
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RegistrationConfirmation").append(')')
    }

  public override fun fromJson(reader: JsonReader): RegistrationConfirmation {
    // Stays null until the email key appears, and the missingProperty check after the loop relies
    // on that.
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegistrationConfirmation(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RegistrationConfirmation?) {
    // Writing a null confirmation throws instead of emitting JSON null; wrapping the adapter with
    // nullSafe handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
