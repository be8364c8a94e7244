/*
 * Converts PaymentOptionConfiguration to and from JSON with Moshi, in the shape of Moshi's
 * generated adapters. fromJson walks the object once, matches each key against a fixed options
 * table by index, and records in a bit mask which of the seven properties appeared. When every key
 * appeared, it calls the ordinary constructor. Otherwise it calls the Kotlin default-argument
 * constructor through reflection, so absent properties take their declared defaults. toJson names
 * all seven keys in the same order as the options table.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOptionConfiguration>() {

    /**
     * selectName returns positions in this list, so its order must match the when branches and
     * their bit values in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "card_networks",
        "merchant_name",
        "card_auth_methods",
        "gateway_name",
        "merchant_id",
        "numeric_merchant_id",
        "country_code"
    )

    /**
     * One nullable String adapter serves all seven properties because they share the same type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "cardNetworks"
    )

    /**
     * Caches the reflective constructor after its first lookup. Volatile makes the stored
     * reference visible to other threads, though two threads may both perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentOptionConfiguration>? =
        null

    override fun fromJson(reader: JsonReader): PaymentOptionConfiguration {

        var cardNetworks: String? = null
        var merchantName: String? = null
        var cardAuthMethods: String? = null
        var gatewayName: String? = null
        var merchantId: String? = null
        var numericMerchantId: String? = null
        var countryCode: String? = null

        // Each cleared bit marks a property read from JSON; set bits fall back to defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, and the last branch skips
            // that key and its value; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    cardNetworks = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    merchantName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    cardAuthMethods = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    gatewayName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    merchantId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    numericMerchantId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    countryCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the seven low bits of -1 leaves -128, meaning every property came from JSON and
        // no defaults are needed.
        return if (mask == -128){
            PaymentOptionConfiguration(
                cardNetworks = cardNetworks,
                merchantName = merchantName,
                cardAuthMethods = cardAuthMethods,
                gatewayName = gatewayName,
                merchantId = merchantId,
                numericMerchantId = numericMerchantId,
                countryCode = countryCode
            )
        }else{
            // For example, JSON with only merchant_name gives a mask of -1 and not 2 = -3. The
            // bits for the other six properties stay set, so the default constructor fills those
            // properties with null.
            var localConstructorRef = constructorRef
            localConstructorRef = if (localConstructorRef == null) {
                // The synthetic constructor takes the seven properties, then the int mask, then a
                // marker parameter whose type Moshi supplies; newInstance passes null for that
                // marker.
                PaymentOptionConfiguration::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            } else {
                localConstructorRef
            }
            localConstructorRef!!.newInstance(
                cardNetworks,
                merchantName,
                cardAuthMethods,
                gatewayName,
                merchantId,
                numericMerchantId,
                countryCode,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentOptionConfiguration?) {
        // Only non-null values are written here; a null value has to go through an adapter wrapped
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("card_networks")
        nullableStringAdapter.toJson(writer, value_.cardNetworks)

        writer.name("merchant_name")
        nullableStringAdapter.toJson(writer, value_.merchantName)

        writer.name("card_auth_methods")
        nullableStringAdapter.toJson(writer, value_.cardAuthMethods)

        writer.name("gateway_name")
        nullableStringAdapter.toJson(writer, value_.gatewayName)

        writer.name("merchant_id")
        nullableStringAdapter.toJson(writer, value_.merchantId)

        writer.name("numeric_merchant_id")
        nullableStringAdapter.toJson(writer, value_.numericMerchantId)

        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)

        writer.endObject()
    }

    /**
     * The 46 is only an initial capacity for the builder.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("PaymentOptionConfiguration")
        append(')')
    }
}
