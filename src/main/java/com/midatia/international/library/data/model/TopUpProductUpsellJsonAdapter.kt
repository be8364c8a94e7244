/*
 * Converts TopUpProductUpsell to and from a JSON object with Moshi. fromJson matches each key
 * against the options table by index and reads its value into a local with the non-null or the
 * nullable string adapter. It records in mask0 which of the two defaulted properties appeared.
 * After the object ends it checks the required values, then builds the instance with the primary
 * constructor if both optional keys were seen, or else through a reflected defaults constructor
 * cached in constructorRef. toJson writes all ten keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TopUpProductUpsellJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpProductUpsell>() {
    /**
     * The key order here fixes the index that selectName returns, so each branch in fromJson must
     * keep the same position; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "subtext", "amount", "product_id_without_tax",
            "product_id_with_tax", "original_product_id_without_tax",
            "original_product_id_with_tax", "yes_button_text", "no_button_text", "promo_code")
    /**
     * Shared by the eight required properties; the last argument only names the property in error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productIdWithTax")

    /**
     * Looked up on the first read that lacks an optional key, then reused; concurrent first calls
     * may each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<TopUpProductUpsell>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TopUpProductUpsell").append(')')
    }

    override fun fromJson(reader: JsonReader): TopUpProductUpsell {
        var localConstructor = constructorRef
        var result: TopUpProductUpsell?
        var productIdWithTax: String? = null
        var originalProductIdWithTax: String? = null
        // Every bit starts set, and bit n stands for constructor parameter n, where a set bit asks
        // for that parameter's default; clearing bits 4 and 6 marks the two with-tax ids as read.
        var mask0 = -1
        var title: String? = null
        var subtext: String? = null
        var amount: String? = null
        var productIdWithoutTax: String? = null
        var originalProductIdWithoutTax: String? = null
        var yesButtonText: String? = null
        var noButtonText: String? = null
        var promoCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped along with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required key fails at once, not after the loop; a repeated key
                // overwrites the earlier value.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("title", "title", reader)
                1 -> subtext = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("subtext", "subtext", reader)
                2 -> amount = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("amount", "amount", reader)
                3 -> productIdWithoutTax = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("productIdWithoutTax", "product_id_without_tax", reader)
                4 -> {
                    productIdWithTax = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null is passed
                    // as-is; both that null and the default give null.
                    mask0 = mask0 and 16.inv()
                }
                5 -> originalProductIdWithoutTax = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("originalProductIdWithoutTax",
                        "original_product_id_without_tax", reader)
                6 -> {
                    originalProductIdWithTax = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> yesButtonText = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("yesButtonText", "yes_button_text", reader)
                8 -> noButtonText = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("noButtonText", "no_button_text", reader)
                9 -> promoCode = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("promoCode", "promo_code", reader)
                else -> {
                }
            }
        }
        // Missing required keys are detected only below, after the whole object is consumed.
        reader.endObject()
        // Both optional properties were present, so the primary constructor can be used directly
        if (mask0 == 0xffffffaf.toInt()) {
            // Mask trace: -1 is 0xffffffff; clearing 16 (0x10) and 64 (0x40) gives 0xffffffaf, so
            // equality means both optional keys were read and no default is needed.
            result = TopUpProductUpsell(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subtext = subtext ?: throw Util.missingProperty("subtext", "subtext", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                productIdWithoutTax = productIdWithoutTax ?: throw Util.missingProperty(
                    "productIdWithoutTax",
                    "product_id_without_tax", reader),
                productIdWithTax = productIdWithTax,
                originalProductIdWithoutTax = originalProductIdWithoutTax ?: throw Util
                    .missingProperty("originalProductIdWithoutTax",
                        "original_product_id_without_tax", reader),
                originalProductIdWithTax = originalProductIdWithTax,
                yesButtonText = yesButtonText ?: throw Util
                    .missingProperty("yesButtonText", "yes_button_text", reader),
                noButtonText = noButtonText ?: throw Util
                    .missingProperty("noButtonText", "no_button_text", reader),
                promoCode = promoCode ?: throw Util
                    .missingProperty("promoCode", "promo_code", reader)
            )
        } else {
            localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature is ten String parameters, an Int mask and the marker type; it must
                // match the data class's parameters in order, or the lookup throws
                // NoSuchMethodException.
                localConstructor = TopUpProductUpsell::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Synthetic defaults constructor: ten properties, the mask and the marker
            val arg = arrayOfNulls<Any>(12)
            // The array order must follow the constructor's parameter order, and required values
            // get the same null checks as in the primary branch.
            arg[0] = title ?: throw Util.missingProperty("title", "title", reader)
            arg[1] = subtext ?: throw Util.missingProperty("subtext", "subtext", reader)
            arg[2] = amount ?: throw Util.missingProperty("amount", "amount", reader)
            arg[3] = productIdWithoutTax ?: throw Util.missingProperty("productIdWithoutTax",
                "product_id_without_tax", reader)
            arg[4] = productIdWithTax
            arg[5] = originalProductIdWithoutTax ?: throw Util
                .missingProperty("originalProductIdWithoutTax",
                    "original_product_id_without_tax", reader)
            arg[6] = originalProductIdWithTax
            arg[7] = yesButtonText ?: throw Util
                .missingProperty("yesButtonText", "yes_button_text", reader)
            arg[8] = noButtonText ?: throw Util
                .missingProperty("noButtonText", "no_button_text", reader)
            arg[9] = promoCode ?: throw Util
                .missingProperty("promoCode", "promo_code", reader)
            // With only product_id_with_tax read, mask0 is 0xffffffef: bit 6 stays set, so
            // originalProductIdWithTax takes its default of null.
            arg[10] = mask0
            // The marker parameter only sets this constructor's signature apart and receives null.
            arg[11] = null
            result = localConstructor!!.newInstance(*arg)
        }

        return result as TopUpProductUpsell
    }

    override fun toJson(writer: JsonWriter, value: TopUpProductUpsell?) {
        // A null value is rejected; callers that must write null have to wrap this adapter with
        // nullSafe().
        val nonnullValue1 = value ?: throw NullPointerException(
            "value_ was " +
                    "null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, nonnullValue1.title)
        writer.name("subtext")
        stringAdapter.toJson(writer, nonnullValue1.subtext)
        writer.name("amount")
        stringAdapter.toJson(writer, nonnullValue1.amount)
        writer.name("product_id_without_tax")
        stringAdapter.toJson(writer, nonnullValue1.productIdWithoutTax)
        writer.name("product_id_with_tax")
        // For a null property the name is followed by a JSON null, which the writer drops or keeps
        // according to its serializeNulls setting.
        nullableStringAdapter.toJson(writer, nonnullValue1.productIdWithTax)
        writer.name("original_product_id_without_tax")
        stringAdapter.toJson(writer, nonnullValue1.originalProductIdWithoutTax)
        writer.name("original_product_id_with_tax")
        nullableStringAdapter.toJson(writer, nonnullValue1.originalProductIdWithTax)
        writer.name("yes_button_text")
        stringAdapter.toJson(writer, nonnullValue1.yesButtonText)
        writer.name("no_button_text")
        stringAdapter.toJson(writer, nonnullValue1.noButtonText)
        writer.name("promo_code")
        stringAdapter.toJson(writer, nonnullValue1.promoCode)
        // The written keys match the names in options, so the output reads back through fromJson
        // into an equal value.
        writer.endObject()
    }
}
