/*
 * Reads and writes PaymentOptionCost as JSON. fromJson matches each name against options, reads
 * the value through nullableStringAdapter, and clears a bit in a mask for each property it finds.
 * If all three properties appear, it calls the primary constructor. Otherwise it calls the
 * default-argument constructor through reflection and caches that constructor in constructorRef.
 * toJson writes the three fields under their JSON names.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionCostJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOptionCost>() {

    /**
     * selectName returns the index into this list: 0 for amount, 1 for currency and 2 for
     * decimal_places. It returns -1 for any other name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount", "currency", "decimal_places")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "amount")

    /**
     * Volatile makes a constructor looked up on one thread visible to others. If two threads race,
     * both just do the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentOptionCost>? = null

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("PaymentOptionCost").append(')')
        }

    override fun fromJson(reader: JsonReader): PaymentOptionCost {
        var amount: String? = null
        var currency: String? = null
        var decimalPlaces: String? = null
        // A bit stays set for each property missing from the JSON, so its default is used
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // @Json(name = "amount") val amount: String? = null
                    amount = nullableStringAdapter.fromJson(reader)
                    // Example: for JSON holding only amount, the mask starts at -1 with every bit
                    // set. Clearing bit 0 leaves bits 1 and 2 set, so currency and decimalPlaces
                    // take their defaults. An explicit JSON null still clears its bit.
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    // @Json(name = "currency") val currency: String? = null
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    // @Json(name = "decimal_places") val decimalPlaces: String? = null
                    decimalPlaces = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0x7.inv() only when bits 0 to 2 were all cleared, meaning every property
        // was read. In that case the plain constructor is enough.
        return if (mask0 == 0x00000007.inv()) {
            PaymentOptionCost(
                amount,
                currency,
                decimalPlaces
            )
        } else {
            // The reflected constructor takes the three values, the mask and a marker argument.
            // Each set bit tells it to use that parameter's default instead of the value passed.
            @Suppress("UNCHECKED_CAST")
            val constructor = constructorRef ?: PaymentOptionCost::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            constructor.newInstance(
                amount,
                currency,
                decimalPlaces,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PaymentOptionCost?) {
        if (value == null) {
            // A null value is rejected here. A nullSafe() wrapper around this adapter handles null
            // before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        nullableStringAdapter.toJson(writer, value.amount)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value.currency)
        writer.name("decimal_places")
        nullableStringAdapter.toJson(writer, value.decimalPlaces)
        writer.endObject()
    }
}
