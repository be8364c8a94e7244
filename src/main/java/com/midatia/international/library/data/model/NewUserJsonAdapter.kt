/*
 * Converts NewUser to and from a JSON object with three required string keys. The options table
 * maps each key to an index, fromJson reads by that index, and toJson writes the keys in a fixed
 * order. One non-null String adapter serves all three values. A null value or a missing key makes
 * fromJson throw instead of returning a partial user.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NewUserJsonAdapter(moshi: Moshi) : JsonAdapter<NewUser>() {

    /**
     * The positions 0 to 2 here are the branch numbers in fromJson, so the two must be changed
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email",
            "password", "confirm_password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    /**
     * A key present with JSON null throws unexpectedNull immediately. An absent key is detected
     * after the loop by missingProperty. For example, an object holding only email and password
     * fails on confirm_password. Unknown keys are skipped, and a repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): NewUser? {
        var email: String? = null
        var password: String? = null
        var passwordConfirmation: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                1 -> password = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> passwordConfirmation = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("passwordConfirmation",
                                "confirm_password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return NewUser(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                passwordConfirmation = passwordConfirmation ?: throw Util.missingProperty(
                        "passwordConfirmation", "confirm_password", reader)
        )
    }

    /**
     * A null user is rejected rather than written as JSON null. Otherwise it writes email,
     * password and confirm_password in that order, each through the shared non-null String
     * adapter.
     */
    override fun toJson(writer: JsonWriter, newUser: NewUser?): Unit = writer.run {
        if (newUser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        run {
            name("email")
            stringAdapter.toJson(writer, newUser.email)
        }
        run {
            name("password")
            stringAdapter.toJson(writer, newUser.password)
        }
        run {
            name("confirm_password")
            stringAdapter.toJson(writer, newUser.passwordConfirmation)
        }
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NewUser)"
}
