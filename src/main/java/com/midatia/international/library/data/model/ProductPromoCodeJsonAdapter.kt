/*
 * Converts ProductPromoCode to and from a JSON object with the keys mobile_number, product_id and
 * promo_code, all required strings. fromJson stores each value as its key is matched, skips any
 * other key, and after the closing brace either builds the object or throws, naming the field that
 * was null or missing. toJson writes the three keys in the same fixed order. Neither direction
 * checks string content, so empty strings pass through.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductPromoCodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPromoCode>() {
    /**
     * The order here must match the when branches in fromJson: 0 is mobile_number, 1 is product_id
     * and 2 is promo_code.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobile_number", "product_id",
        "promo_code")

    /**
     * One String delegate serves all three fields; it returns null for a JSON null, which fromJson
     * rejects.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mobileNumber")

    override fun fromJson(reader: JsonReader): ProductPromoCode {
        var mobileNumber: String? = null
        var productId: String? = null
        var promoCode: String? = null
        reader.beginObject()
        // Duplicate keys are not rejected, so a later occurrence overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mobileNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mobileNumber", "mobile_number",
                            reader)
                1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "productId", "product_id", reader)
                2 -> promoCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "promoCode", "promo_code", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the checks below run only after every key in
        // the object has been seen.
        reader.endObject()
        return ProductPromoCode(
                mobileNumber = mobileNumber ?: throw Util.missingProperty("mobileNumber",
                    "mobile_number", reader),
                productId = productId ?: throw Util.missingProperty("productId", "product_id",
                    reader),
                promoCode = promoCode ?: throw Util.missingProperty("promoCode", "promo_code",
                    reader)
        )
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: ProductPromoCode?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile_number")
        stringAdapter.toJson(writer, value.mobileNumber)
        writer.name("product_id")
        stringAdapter.toJson(writer, value.productId)
        writer.name("promo_code")
        stringAdapter.toJson(writer, value.promoCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProductPromoCode)"
}
