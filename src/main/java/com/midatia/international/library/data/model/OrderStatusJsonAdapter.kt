/*
 * Converts OrderStatus to and from a JSON object. fromJson reads the keys in any order, matches
 * each against options by index and stores it in a nullable local. It builds the object only after
 * the closing brace, so a missing key is found at the end. toJson writes the six keys in a fixed
 * order under the same names, so its output reads back through fromJson. The delegate adapters are
 * fetched from moshi once at construction and shared across fields.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderStatus>() {
  /**
   * The position of each name is the index that the when in fromJson switches on, so "id" is 0 and
   * "amount" is 3; reordering this list without the branches would route values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "transaction_id",
      "transaction_status", "amount", "sales_tax_percentage", "local_delivered_amount")

  /**
   * Serves both id and transactionId, even though the lookup passes only "id".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val transactionStatusAdapter: JsonAdapter<TransactionStatus> =
      moshi.adapter(TransactionStatus::class.java, emptySet(), "status")

  /**
   * Shared by amount, salesTaxPercentage and localDeliveredAmount.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "amount")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OrderStatus").append(')') }

  override fun fromJson(reader: JsonReader): OrderStatus {
    // Every local starts as null, so after the loop null means the key never appeared.
    var id: String? = null
    var transactionId: String? = null
    var status: TransactionStatus? = null
    var amount: Double? = null
    var salesTaxPercentage: Double? = null
    var localDeliveredAmount: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other name. A repeated key runs
      // its branch again, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails here at once with unexpectedNull, which is a different
            // error from an absent key.
            id = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            transactionId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("transactionId", "transaction_id", reader)
        }
        2 -> {
            status = transactionStatusAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("status", "transaction_status", reader)
        }
        3 -> {
            amount = doubleAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        4 -> {
            salesTaxPercentage = doubleAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("salesTaxPercentage", "sales_tax_percentage", reader)
        }
        5 -> {
            localDeliveredAmount = doubleAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("localDeliveredAmount", "local_delivered_amount",
                    reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including a nested object or array, so extra keys
          // do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in the order written, so {"id":"a"} fails with missingProperty on
    // transaction_id before any later key is checked.
    return OrderStatus(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        transactionId = transactionId ?: throw Util.missingProperty("transactionId",
            "transaction_id", reader),
        status = status ?: throw Util.missingProperty("status", "transaction_status", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        salesTaxPercentage = salesTaxPercentage ?: throw Util.missingProperty("salesTaxPercentage",
            "sales_tax_percentage", reader),
        localDeliveredAmount = localDeliveredAmount ?: throw
            Util.missingProperty("localDeliveredAmount", "local_delivered_amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderStatus?) {
      // Nullable values are not accepted here, so callers must wrap the adapter in nullSafe to
      // write null.
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)
      writer.name("transaction_id")
      stringAdapter.toJson(writer, value.transactionId)
      writer.name("transaction_status")
      transactionStatusAdapter.toJson(writer, value.status)
      writer.name("amount")
      doubleAdapter.toJson(writer, value.amount)
      writer.name("sales_tax_percentage")
      doubleAdapter.toJson(writer, value.salesTaxPercentage)
      writer.name("local_delivered_amount")
      doubleAdapter.toJson(writer, value.localDeliveredAmount)
      writer.endObject()
  }
}
