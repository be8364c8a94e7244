/*
 * Converts between AutoPays and a JSON object whose only recognised key, "data", holds a list of
 * TopUpAutoPay values read by a delegate list adapter. Reading tracks in a bit mask whether "data"
 * appeared, then uses either the primary constructor or a cached reflective defaults constructor.
 * Writing always emits "data".
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutoPaysJsonAdapter(moshi: Moshi) : JsonAdapter<AutoPays>() {

    /**
     * selectName returns 0 for "data" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfTopUpAutoPayAdapter: JsonAdapter<List<TopUpAutoPay>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TopUpAutoPay::class.java),
            emptySet(),
            "autoPays"
        )

    @Volatile
    private var constructorRef: Constructor<AutoPays>? = null

    override fun fromJson(reader: JsonReader): AutoPays {
        var list: List<TopUpAutoPay>? = null
        // Bit 0 stays set until "data" is read and every other bit stays set, so the mask is -2
        // exactly when the property arrived.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listOfTopUpAutoPayAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("autoPays", "data", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return AutoPays(list as List<TopUpAutoPay>)
        }
        // Not every property was present: use the synthetic defaults constructor.
        val localConstructor: Constructor<AutoPays> = this.constructorRef ?: AutoPays::class.java.getDeclaredConstructor(
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The list is still null and the mask is -1, so the defaults constructor supplies the
        // default for autoPays.
        return localConstructor.newInstance(list, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AutoPays?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfTopUpAutoPayAdapter.toJson(writer, value_.autoPays)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("AutoPays").append(')')
    }
}
