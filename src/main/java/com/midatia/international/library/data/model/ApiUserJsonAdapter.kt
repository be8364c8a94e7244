/*
 * Reads and writes ApiUser as JSON, where user_id is required and device may be absent. fromJson
 * tracks only whether device appeared, since device is the only property with a default. A missing
 * or null user_id fails with a Moshi exception. The constructor is chosen from the mask, and the
 * reflective Kotlin defaults constructor is cached after first use.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiUser>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("user_id", "device")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "userId"
        )

    @Volatile
    private var constructorRef: Constructor<ApiUser>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiUser").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiUser {
        var userId: String? = null
        var device: String? = null
        // A cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No mask bit is cleared for userId because it has no default, so bit 0 always
                // stays set.
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }
                }

                1 -> {
                    device = stringAdapter.fromJson(reader)
                    if (device == null) {
                        throw Util.unexpectedNull("device", "device", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with only bit 1 cleared, so device was read and is non-null, which makes the
        // cast below hold.
        if (mask0 == -3) {
            return ApiUser(
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                device = device as String
            )
        } else {
            // Example: {"user_id":"42"} leaves mask0 at -1, so device is passed as null with bit 1
            // set, and the defaults constructor supplies "android".
            val localConstructor: Constructor<ApiUser> =
                constructorRef ?: ApiUser::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                device,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written, including device when it equals its default.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)

        writer.name("device")
        stringAdapter.toJson(writer, value_.device)
        writer.endObject()
    }
}
