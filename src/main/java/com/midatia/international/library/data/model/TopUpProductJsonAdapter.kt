/*
 * Converts top-up product JSON objects to TopUpProduct instances and back with Moshi. The
 * constructor gets one delegate adapter per value shape from the supplied Moshi, and both
 * directions send every field through those shared delegates. fromJson matches each key against a
 * fixed option table and collects the values into locals. It then checks the required ones before
 * building the object. toJson writes all fourteen keys in the table's order. Four fields are
 * optional (display attributes, addon, image URL, auto-pay interval), and the other ten must be
 * present and non-null.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TopUpProductJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpProduct?>() {
    /**
     * Each name's position is the index selectName returns, so it must match the when branches in
     * fromJson; for example, "plan_type" is at index 9. Reordering or inserting a name without
     * renumbering the branches would assign values to the wrong fields.
     */
    private val options: Options = Options.of(
        "without_tax", "with_tax", "is_preferred", "operator_bonus_amount", "local_fee_type",
        "local_currency", "source_fee_type", "source_currency", "display_attributes", "plan_type",
        "display_name", "addon", "image_url", "auto_pay_interval"
    )

    /**
     * Shared by without_tax and with_tax. The final string argument names the property in Moshi's
     * error if no adapter can be found for the type.
     */
    private val productTaxesAdapter: JsonAdapter<ProductTaxes?> = moshi.adapter(
        ProductTaxes::class.java,
        emptySet(), "withoutTax"
    )

    /**
     * Uses the primitive boolean type for the required is_preferred key, while addon below uses
     * the boxed type so that it can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "preferred"
    )

    /**
     * One instance serves all six required string fields, and optional strings go through
     * nullableStringAdapter instead.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "operatorAmountBonus"
    )

    /**
     * Built as a parameterized List of String type so that Moshi resolves the element adapter; the
     * decoded list may be null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(), "displayAttributes"
    )

    /**
     * Resolved from whatever adapter the Moshi instance provides for PlanType.
     */
    private val planTypeAdapter: JsonAdapter<PlanType> = moshi.adapter(
        PlanType::class.java,
        emptySet(), "planType"
    )


    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "addon"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "imageUrl"
    )


    /**
     * Locals start as null, so a null after the loop means the key never appeared. A key seen
     * twice overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): TopUpProduct? {
        var withoutTax: ProductTaxes? = null
        var withTax: ProductTaxes? = null
        var preferred: Boolean? = null
        var operatorAmountBonus: String? = null
        var localFeeType: String? = null
        var localCurrency: String? = null
        var sourceFeeType: String? = null
        var sourceCurrency: String? = null
        var displayAttributes: List<String>? = null
        var planType: PlanType? = null
        var displayName: String? = null
        var addon: Boolean? = null
        var imageUrl: String? = null
        var autoPayInterval: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A required field given explicitly as JSON null fails here, with the JSON
                    // name in the error, rather than later being reported as missing.
                    withoutTax =
                        productTaxesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "withoutTax",
                            "without_tax",
                            reader
                        )
                }

                1 -> {
                    withTax = productTaxesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "withTax", "with_tax", reader
                    )
                }

                2 -> {
                    preferred = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preferred", "is_preferred", reader)
                }

                3 -> {
                    operatorAmountBonus = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "operatorAmountBonus",
                            "operator_bonus_amount",
                            reader
                        )
                }

                4 -> {
                    localFeeType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("localFeeType", "local_fee_type", reader)
                }

                5 -> {
                    localCurrency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("localCurrency", "local_currency", reader)
                }

                6 -> {
                    sourceFeeType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourceFeeType", "source_fee_type", reader)
                }

                7 -> {
                    sourceCurrency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourceCurrency", "source_currency", reader)
                }

                // Optional: an absent key or a null value leaves displayAttributes null, and no
                // error is raised.
                8 -> displayAttributes = nullableListOfStringAdapter.fromJson(reader)

                9 -> {
                    planType = planTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("planType", "plan_type", reader)
                }

                10 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "display_name", reader)

                // Branches 11 to 13 accept null, so addon, imageUrl and autoPayInterval may be
                // null in the result.
                11 -> addon = nullableBooleanAdapter.fromJson(reader)
                12 -> imageUrl = nullableStringAdapter.fromJson(reader)
                13 -> autoPayInterval = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Runs after the loop has consumed every name, so the reader is past the closing brace
        // before validation starts.
        reader.endObject()
        // Required-field checks run only after the whole object is read. For example, an object
        // holding every key except "display_name" passes the earlier checks and fails at the last
        // one with missingProperty naming displayName and display_name.
        if (withoutTax == null) throw Util.missingProperty("withoutTax", "without_tax", reader)
        if (withTax == null) throw Util.missingProperty("withTax", "with_tax", reader)
        if (preferred == null) throw Util.missingProperty("preferred", "is_preferred", reader)
        if (operatorAmountBonus == null) throw Util.missingProperty(
            "operatorAmountBonus",
            "operator_bonus_amount",
            reader
        )
        if (localFeeType == null) throw Util.missingProperty(
            "localFeeType",
            "local_fee_type",
            reader
        )
        if (localCurrency == null) throw Util.missingProperty(
            "localCurrency",
            "local_currency",
            reader
        )
        if (sourceFeeType == null) throw Util.missingProperty(
            "sourceFeeType",
            "source_fee_type",
            reader
        )
        if (sourceCurrency == null) throw Util.missingProperty(
            "sourceCurrency",
            "source_currency",
            reader
        )
        if (planType == null) throw Util.missingProperty(
            "planType",
            "plan_type",
            reader
        )
        if (displayName == null) throw Util.missingProperty("displayName", "display_name", reader)
        // Arguments are positional and must follow the TopUpProduct constructor order.
        return TopUpProduct(
            withoutTax, withTax, preferred,
            operatorAmountBonus, localFeeType,
            localCurrency, sourceFeeType,
            sourceCurrency, displayAttributes,
            planType, displayName, addon, imageUrl, autoPayInterval
        )
    }

    override fun toJson(writer: JsonWriter, value: TopUpProduct?) {
        // A null product is rejected, so callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, optional ones included, in the same order as the option table.
        writer.beginObject()
        writer.name("without_tax")
        productTaxesAdapter.toJson(writer, value.withoutTax)
        writer.name("with_tax")
        productTaxesAdapter.toJson(writer, value.withTax)
        writer.name("is_preferred")
        booleanAdapter.toJson(writer, value.preferred)
        writer.name("operator_bonus_amount")
        stringAdapter.toJson(writer, value.operatorAmountBonus)
        writer.name("local_fee_type")
        stringAdapter.toJson(writer, value.localFeeType)
        writer.name("local_currency")
        stringAdapter.toJson(writer, value.localCurrency)
        writer.name("source_fee_type")
        stringAdapter.toJson(writer, value.sourceFeeType)
        writer.name("source_currency")
        stringAdapter.toJson(writer, value.sourceCurrency)
        writer.name("display_attributes")
        nullableListOfStringAdapter.toJson(writer, value.displayAttributes)
        writer.name("plan_type")
        planTypeAdapter.toJson(writer, value.planType)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("addon")
        nullableBooleanAdapter.toJson(writer, value.addon)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("auto_pay_interval")
        nullableStringAdapter.toJson(writer, value.autoPayInterval)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopUpProduct)"
}
