/*
 * Converts PurchaseReceipt to and from a JSON object with Moshi. One String adapter, fetched once
 * from the Moshi instance, reads and writes all five fields. fromJson matches keys against a fixed
 * Options table, so each when branch index must stay in the same order as the names listed there.
 * Reading fails on a null value or a missing key, while toJson always writes all five keys in one
 * fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PurchaseReceiptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PurchaseReceipt>() {
  /**
   * The index order here drives the when branches in fromJson: payment_method is 0 and amount is
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_method",
      "payment_reference", "payment_token", "currency", "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  public override fun fromJson(reader: JsonReader): PurchaseReceipt {
    // Each local stays null until its key is seen, which is how a missing key is detected after
    // the loop; a repeated key simply overwrites the earlier value.
    var paymentMethod: String? = null
    var paymentReference: String? = null
    var paymentToken: String? = null
    var currency: String? = null
    var amount: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here rather than stored, since every field of
          // PurchaseReceipt is non-null.
          paymentMethod = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentMethod", "payment_method", reader)
        }
        1 -> {
          paymentReference = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentReference", "payment_reference", reader)
        }
        2 -> {
          paymentToken = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentToken", "payment_token", reader)
        }
        3 -> {
          currency = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("currency", "currency", reader)
        }
        4 -> {
          amount = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("amount", "amount", reader)
        }
        -1 -> {
          // Unrecognised keys are skipped together with their whole value, so extra fields in the
          // payload don't stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PurchaseReceipt(
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
            "payment_method", reader),
        paymentReference = paymentReference ?: throw Util.missingProperty("paymentReference",
            "payment_reference", reader),
        paymentToken = paymentToken ?: throw Util.missingProperty("paymentToken",
            "payment_token", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PurchaseReceipt?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_method")
    stringAdapter.toJson(writer, value.paymentMethod)
    writer.name("payment_reference")
    stringAdapter.toJson(writer, value.paymentReference)
    writer.name("payment_token")
    stringAdapter.toJson(writer, value.paymentToken)
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("amount")
    stringAdapter.toJson(writer, value.amount)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(")
      append("PurchaseReceipt")
      append(')')
    }
}
