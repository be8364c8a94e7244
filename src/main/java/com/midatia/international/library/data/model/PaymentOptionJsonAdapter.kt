/*
 * Converts PaymentOption to and from a JSON object, mapping each property to a snake_case key; for
 * example, lastFourCardDigits uses "description" and iconPath uses "icon". fromJson reads the keys
 * through one Options table and passes each value to a delegate adapter for its type. It also
 * records in mask0 which of icon, cost and payment_configuration appeared. When all three appeared
 * it calls the primary constructor; otherwise it calls Kotlin's default-arguments constructor by
 * reflection, cached in constructorRef.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOption>() {
    /**
     * selectName returns a position in this list, so the order here must match the when branches
     * in fromJson, with 0 as "description" and 7 as "payment_configuration".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "url",
        "payment_method", "expiry_date", "payment_method_reference", "icon", "cost",
        "payment_configuration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "lastFourCardDigits")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "expiryDate")

    private val nullablePaymentOptionCostAdapter: JsonAdapter<PaymentOptionCost?> =
        moshi.adapter(PaymentOptionCost::class.java, emptySet(), "cost")

    private val nullablePaymentOptionConfigurationAdapter:
            JsonAdapter<PaymentOptionConfiguration?> =
                moshi.adapter(PaymentOptionConfiguration::class.java, emptySet(),
                    "paymentConfiguration")

    // Cached defaults-aware constructor, used when optional properties are absent
    @Volatile
    private var constructorRef: Constructor<PaymentOption>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PaymentOption)"

    override fun fromJson(reader: JsonReader): PaymentOption {
        var lastFourCardDigits: String? = null
        var url: String? = null
        var paymentMethod: String? = null
        var expiryDate: String? = null
        var paymentMethodReference: String? = null
        var icon: String? = null
        var cost: PaymentOptionCost? = null
        var paymentConfiguration: PaymentOptionConfiguration? = null
        // Starts with every bit set. Bits 5, 6 and 7 match the constructor positions of icon, cost
        // and paymentConfiguration, and each is cleared when its key is present, even if the value
        // is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here at once, while an absent key
                // is caught only after endObject by missingProperty.
                0 -> lastFourCardDigits = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastFourCardDigits",
                            "description", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                2 -> paymentMethod = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paymentMethod", "payment_method", reader)
                // expiryDate and paymentMethodReference clear no bit, so an absent key and a JSON
                // null both reach the constructor as null.
                3 -> expiryDate = nullableStringAdapter.fromJson(reader)
                4 -> paymentMethodReference = nullableStringAdapter.fromJson(reader)
                5 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    cost = nullablePaymentOptionCostAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    paymentConfiguration = nullablePaymentOptionConfigurationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                -1 -> {
                    // A key not in options is consumed together with its whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff1f is -1 with bits 5 to 7 cleared, meaning all three keys were present. For
        // example, JSON with icon but no cost or payment_configuration leaves 0xffffffdf, so the
        // reflective branch runs and bits 6 and 7 pick the declared defaults.
        return if (mask0 == 0xffffff1f.toInt()) {
            PaymentOption(
                    lastFourCardDigits = lastFourCardDigits ?: throw Util.missingProperty(
                        "lastFourCardDigits", "description", reader),
                    url = url ?: throw Util.missingProperty("url", "url", reader),
                    paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
                        "payment_method", reader),
                    expiryDate = expiryDate,
                    paymentMethodReference = paymentMethodReference,
                    iconPath = icon,
                    cost = cost,
                    paymentConfiguration = paymentConfiguration
            )
        } else {
            // This parameter list must match the synthetic constructor exactly: the eight
            // properties in declaration order, then the Int mask and the marker. Changing any
            // PaymentOption property changes it.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PaymentOption> =
                this.constructorRef ?: PaymentOption::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        PaymentOptionCost::class.java, PaymentOptionConfiguration::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Concurrent first calls may each do the lookup, and the volatile field lets
                    // later calls on any thread reuse the stored constructor.
                    this.constructorRef = it
                }
            // The required fields are checked on this path too, and the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                lastFourCardDigits ?: throw Util.missingProperty("lastFourCardDigits",
                    "description", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                paymentMethod ?: throw Util.missingProperty("paymentMethod",
                    "payment_method", reader),
                expiryDate,
                paymentMethodReference,
                icon,
                cost,
                paymentConfiguration,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PaymentOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.lastFourCardDigits)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("payment_method")
        stringAdapter.toJson(writer, value.paymentMethod)
        writer.name("expiry_date")
        // Nullable properties go through the nullable delegates, so a null is written as JSON
        // null, and whether its key then appears follows the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.expiryDate)
        writer.name("payment_method_reference")
        nullableStringAdapter.toJson(writer, value.paymentMethodReference)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.iconPath)
        writer.name("cost")
        nullablePaymentOptionCostAdapter.toJson(writer, value.cost)
        writer.name("payment_configuration")
        nullablePaymentOptionConfigurationAdapter.toJson(writer, value.paymentConfiguration)
        writer.endObject()
    }
}
