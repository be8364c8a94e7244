/*
 * Converts ChangePassword to and from a JSON object with five string keys, all handled by one
 * shared String adapter. fromJson matches each key by its index in options, keeps the value in a
 * nullable local, skips unknown keys, and builds the object after endObject. A JSON null or a
 * missing key throws. toJson writes the five keys in the same order as options lists them.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePasswordJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangePassword>() {
  /**
   * Indices 0 to 4 here are the branch numbers in fromJson; three of the JSON keys differ from the
   * property names they fill.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "password",
      "new_password", "confirm_new_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ChangePassword").append(')') }

  @ExperimentalStdlibApi
  override fun fromJson(reader: JsonReader): ChangePassword {
    var uid: String? = null
    var email: String? = null
    var currentPassword: String? = null
    var newPassword: String? = null
    var passwordConfirmation: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        // A JSON null read by stringAdapter is rejected here with both names, for example
        // currentPassword and password, so error messages point at the JSON key.
        2 -> currentPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "currentPassword", "password", reader)
        3 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
            "new_password", reader)
        4 -> passwordConfirmation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "passwordConfirmation", "confirm_new_password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets extra fields in a body pass without failing
          // the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so a body that lacks both uid and email reports
    // uid.
    return ChangePassword(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        currentPassword = currentPassword ?: throw Util.missingProperty("currentPassword", "password", reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "new_password", reader),
        passwordConfirmation = passwordConfirmation ?: throw Util.missingProperty("passwordConfirmation", "confirm_new_password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, changePassword: ChangePassword?) {
    if (changePassword == null) {
      // Null input is refused rather than written as JSON null; wrapping the adapter with nullSafe
      // is what permits writing null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and the JSON names are used rather than the
    // Kotlin property names.
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, changePassword.uid)
    writer.name("email")
    stringAdapter.toJson(writer, changePassword.email)
    writer.name("password")
    stringAdapter.toJson(writer, changePassword.currentPassword)
    writer.name("new_password")
    stringAdapter.toJson(writer, changePassword.newPassword)
    writer.name("confirm_new_password")
    stringAdapter.toJson(writer, changePassword.passwordConfirmation)
    writer.endObject()
  }
}
