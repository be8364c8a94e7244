/*
 * Reads and writes TopUpProducts as a JSON object, using one adapter per field type taken from
 * Moshi at construction. fromJson accepts keys in any order, skips unknown ones, and records in a
 * bit mask which defaulted fields appeared. It calls the primary constructor when all of them did;
 * otherwise it uses a cached reflective constructor that fills the rest from their declared
 * defaults. toJson writes all five keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("CheckResult")
class TopUpProductsJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpProducts>() {
    /**
     * The order here fixes the indices 0 to 4 that selectName returns and the when branches in
     * fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("preferred_product_type",
        "plans",
        "topups",
        "plan_addons",
        "topup_addons")

    private val topUpProductTypeAdapter: JsonAdapter<TopUpProductType> =
        moshi.adapter(TopUpProductType::class.java, emptySet(), "preferredProductType")

    private val listOfTopUpProductAdapter: JsonAdapter<List<TopUpProduct>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TopUpProduct::class.java),
            emptySet(), "plans")

    /**
     * This is the same List type as the adapter above, but its result is stored without a null
     * check, unlike plans and topUps.
     */
    private val nullableListOfTopUpProductAdapter: JsonAdapter<List<TopUpProduct>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TopUpProduct::class.java),
            emptySet(), "planAddons")

    /**
     * Holds the default-argument constructor once it is first looked up. It is volatile so other
     * threads see it; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TopUpProducts>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TopUpProducts").append(')')
    }

    override fun fromJson(reader: JsonReader): TopUpProducts {
        var preferredProductType: TopUpProductType? = null
        var plans: List<TopUpProduct>? = null
        var topUps: List<TopUpProduct>? = null
        var planAddons: List<TopUpProduct>? = null
        var topUpAddons: List<TopUpProduct>? = null
        reader.beginObject()
        // Starts with every bit set. Clearing bit 0, 3 or 4 marks preferred_product_type,
        // plan_addons or topup_addons as present. Bits 1 and 2 stay set because plans and topUps
        // have no default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is an error here; it does not fall back to the TopUp
                    // default.
                    preferredProductType = topUpProductTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("preferredProductType",
                                "preferred_product_type",
                                reader)
                    mask = mask and 0x1.inv()
                }
                1 -> plans = listOfTopUpProductAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("plans", "plans", reader)
                2 -> topUps = listOfTopUpProductAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("topUps", "topups", reader)
                3 -> {
                    planAddons = nullableListOfTopUpProductAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    topUpAddons = nullableListOfTopUpProductAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constant is -1 with bits 0, 3 and 4 cleared. Example: all five keys give -1 & ~1 &
        // ~8 & ~16 = 0xffffffe6 and take this path, while omitting topup_addons leaves 0xfffffff6
        // and takes the reflective one. The cast below holds because bit 0 is cleared only after a
        // non-null read.
        return if (mask == 0xffffffe6.toInt()) {
            // Every defaulted property was present, so the primary constructor can be called directly.
            @Suppress("UNCHECKED_CAST")
            TopUpProducts(
                preferredProductType = preferredProductType as TopUpProductType,
                plans = plans ?: throw Util.missingProperty("plans", "plans", reader),
                topUps = topUps ?: throw Util.missingProperty("topUps", "topups", reader),
                planAddons = planAddons,
                topUpAddons = topUpAddons
            )
        } else {
            // The signature is the five fields plus the int mask and a marker type, which is the
            // shape Kotlin gives a constructor with default arguments.
            val localConstructor: Constructor<TopUpProducts> =
                this.constructorRef
                ?: TopUpProducts::class.java.getDeclaredConstructor(TopUpProductType::class.java,
                    List::class.java, List::class.java, List::class.java,
                    List::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The required lists are checked before the call, so a missing plans or topups fails
            // with missingProperty here too. The trailing null fills the marker slot.
            localConstructor.newInstance(
                preferredProductType,
                plans ?: throw Util.missingProperty("plans", "plans", reader),
                topUps ?: throw Util.missingProperty("topUps", "topups", reader),
                planAddons,
                topUpAddons,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TopUpProducts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null add-on lists still get their names written, and their values are passed on to the
        // nullable adapter.
        writer.beginObject()
        writer.name("preferred_product_type")
        topUpProductTypeAdapter.toJson(writer, value_.preferredProductType)
        writer.name("plans")
        listOfTopUpProductAdapter.toJson(writer, value_.plans)
        writer.name("topups")
        listOfTopUpProductAdapter.toJson(writer, value_.topUps)
        writer.name("plan_addons")
        nullableListOfTopUpProductAdapter.toJson(writer, value_.planAddons)
        writer.name("topup_addons")
        nullableListOfTopUpProductAdapter.toJson(writer, value_.topUpAddons)
        writer.endObject()
    }
}
