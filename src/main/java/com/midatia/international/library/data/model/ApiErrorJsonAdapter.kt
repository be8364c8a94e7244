/*
 * Reads and writes ApiError as a JSON object with seven optional string keys, sharing one nullable
 * String adapter for all fields. fromJson walks the object once, matching names against a fixed
 * option list whose indices double as bit positions in a presence mask, and then picks a
 * constructor by that mask. When every key was present, the primary constructor is called
 * directly. Otherwise the Kotlin defaults constructor is looked up by reflection and kept for
 * later calls. toJson writes all seven keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiError>() {
    /**
     * The index order here must match the when branches and mask bits in fromJson, because
     * selectName returns the position of the matched name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type", "code",
            "source_api", "source_code",
            "param", "message", "source_why"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type"
        )

    /**
     * Holds the reflective defaults constructor after the first lookup, and is volatile so other
     * threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ApiError").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiError {
        var type: String? = null
        var code: String? = null
        var sourceApi: String? = null
        var sourceCode: String? = null
        var param: String? = null
        var message: String? = null
        var sourceWhy: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options and leaves that name unread, so the
            // name and its value are both skipped.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the field stays null instead
                    // of taking its empty-string default.
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    sourceApi = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    sourceCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    param = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    sourceWhy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, which means every key appeared.
        if (mask0 == -128) {
            return ApiError(
                type = type,
                code = code,
                sourceApi = sourceApi,
                sourceCode = sourceCode,
                param = param,
                message = message,
                sourceWhy = sourceWhy
            )
        } else {
            // Example: JSON with only "message" leaves mask0 at -33 (only bit 5 cleared). The
            // defaults constructor then fills the other six fields with their defaults, and the
            // trailing null is the marker argument.
            val localConstructor: Constructor<ApiError> =
                constructorRef ?: ApiError::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return localConstructor.newInstance(
                type, code, sourceApi, sourceCode,
                param, message, sourceWhy, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null, and the writer and string adapter
        // decide how a null is emitted.
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)

        writer.name("source_api")
        nullableStringAdapter.toJson(writer, value_.sourceApi)

        writer.name("source_code")
        nullableStringAdapter.toJson(writer, value_.sourceCode)

        writer.name("param")
        nullableStringAdapter.toJson(writer, value_.param)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("source_why")
        nullableStringAdapter.toJson(writer, value_.sourceWhy)
        writer.endObject()
    }
}
