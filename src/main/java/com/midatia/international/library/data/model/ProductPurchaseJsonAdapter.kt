/*
 * Converts ProductPurchase to and from JSON with Moshi. fromJson reads each key by its index into
 * nullable locals and rejects the three required fields when they are null or missing. It also
 * records in mask0 whether product_id_with_tax appeared. If it did, the primary constructor is
 * called; otherwise a reflected default-arguments constructor, cached in constructorRef, lets
 * Kotlin fill in that default. toJson writes all six keys in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductPurchaseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductPurchase>() {
  /**
   * selectName returns a key's position in this list, so this order must match the indices 0 to 5
   * handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "mobile_number",
      "product_id_without_tax", "product_id_with_tax", "auto_pay_interval", "promo_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "productIdWithTax")

  /**
   * Cached so the reflective lookup in fromJson normally runs once; two threads racing here would
   * each store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ProductPurchase>? = null

  override fun fromJson(reader: JsonReader): ProductPurchase {
    val localReader = reader
    // Every bit starts set, meaning use the default; only bit 3, for the fourth constructor
    // parameter productIdWithTax, is ever cleared.
    var mask0 = -1
    // temporary read values
    var uuid: String? = null
    var mobileNumber: String? = null
    var productIdWithoutTax: String? = null
    var productIdWithTax: String? = null
    var autoPayInterval: String? = null
    var promoCode: String? = null
    localReader.beginObject()
    while (localReader.hasNext()) {
      when (localReader.selectName(options)) {
        // An explicit JSON null in a required field fails here, while an absent key fails later
        // through missingProperty.
        0 -> uuid = stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("uuid", "uuid",
            localReader)
        1 -> mobileNumber = stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull(
            "mobileNumber", "mobile_number", localReader)
        2 -> productIdWithoutTax = stringAdapter.fromJson(localReader) ?:
            throw Util.unexpectedNull("productIdWithoutTax", "product_id_without_tax",
            localReader)
        3 -> {
          productIdWithTax = nullableStringAdapter.fromJson(localReader)
          // Clear the default bit of productIdWithTax, it was present
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> autoPayInterval = nullableStringAdapter.fromJson(localReader)
        5 -> promoCode = nullableStringAdapter.fromJson(localReader)
        -1 -> {
          // Unknown name, skip it.
          localReader.skipName()
          // Skipping both the name and its value keeps the reader aligned, so extra fields do not
          // break parsing.
          localReader.skipValue()
        }
      }
    }
    localReader.endObject()
    // -1 with bit 3 cleared is -9, so this branch runs only when product_id_with_tax was present
    // and no default is needed; JSON lacking that key leaves mask0 at -1 and takes the else
    // branch.
    if (mask0 == -9) return ProductPurchase(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", localReader),
        mobileNumber = mobileNumber ?: throw Util.missingProperty("mobileNumber", "mobile_number",
            localReader),
        productIdWithoutTax = productIdWithoutTax ?:
            throw Util.missingProperty("productIdWithoutTax", "product_id_without_tax", localReader),
        productIdWithTax = productIdWithTax,
        autoPayInterval = autoPayInterval,
        promoCode = promoCode
    ) else {
      // The synthetic constructor takes the six fields, the mask and a marker; a set bit 3 in the
      // mask makes it apply the declared default of null for productIdWithTax.
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef =  this.constructorRef ?:
          ProductPurchase::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructorRef.newInstance(
          uuid ?: throw Util.missingProperty("uuid", "uuid", localReader),
          mobileNumber ?: throw Util.missingProperty("mobileNumber", "mobile_number", localReader),
          productIdWithoutTax ?: throw Util.missingProperty("productIdWithoutTax",
              "product_id_without_tax", localReader),
          productIdWithTax,
          autoPayInterval,
          promoCode,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ProductPurchase?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("mobile_number")
    stringAdapter.toJson(writer, value.mobileNumber)
    writer.name("product_id_without_tax")
    stringAdapter.toJson(writer, value.productIdWithoutTax)
    writer.name("product_id_with_tax")
    nullableStringAdapter.toJson(writer, value.productIdWithTax)
    writer.name("auto_pay_interval")
    nullableStringAdapter.toJson(writer, value.autoPayInterval)
    writer.name("promo_code")
    nullableStringAdapter.toJson(writer, value.promoCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ProductPurchase").append(')') }
}
