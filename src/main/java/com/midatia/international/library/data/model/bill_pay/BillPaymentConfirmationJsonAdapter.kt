/*
 * Converts between a BillPaymentConfirmation and a JSON object with seven snake_case keys,
 * matching each key to a property by its index in a prepared name table. fromJson collects values
 * into nullable locals while walking the object and builds the instance only after the object is
 * closed, so each of the seven keys must appear with a non-null value. Two delegate adapters,
 * obtained once from the Moshi instance, handle the six string fields and the one double field.
 * toJson reuses the same delegates and writes the keys in the same order as the name table.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BillPaymentConfirmationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BillPaymentConfirmation>() {
  /**
   * The order of these names fixes the index that selectName returns in fromJson, so 0 is
   * charged_amount and 6 is transaction_reference; reordering this list without reordering the
   * when branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("charged_amount",
      "charged_currency", "billed_amount", "billed_currency", "fx_rate", "transaction_date",
      "transaction_reference")

  /**
   * This one String delegate is shared by all six string properties, not only chargedAmount.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "chargedAmount")

  /**
   * Requested as the primitive double type to match the non-null fxRate property.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "fxRate")

  override fun toString(): String = "GeneratedJsonAdapter(BillPaymentConfirmation)"

  override fun fromJson(reader: JsonReader): BillPaymentConfirmation {
    // A null local means the key has not been seen yet; if a key appears twice, the later value
    // overwrites the earlier one.
    var chargedAmount: String? = null
    var chargedCurrency: String? = null
    var billedAmount: String? = null
    var billedCurrency: String? = null
    var fxRate: Double? = null
    var transactionDate: String? = null
    var transactionReference: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull here, naming both the property and the key,
        // whereas an absent key is reported by missingProperty only after the object ends.
        0 -> chargedAmount = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("chargedAmount", "charged_amount", reader)
        1 -> chargedCurrency = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("chargedCurrency", "charged_currency", reader)
        2 -> billedAmount = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("billedAmount", "billed_amount", reader)
        3 -> billedCurrency = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("billedCurrency", "billed_currency", reader)
        4 -> fxRate = doubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fxRate", "fx_rate", reader)
        5 -> transactionDate = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transactionDate", "transaction_date", reader)
        6 -> transactionReference = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transactionReference", "transaction_reference", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its whole value, including any nested object or array, lets
          // extra keys pass without failing the parse.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits just past this object for whatever reads next.
    reader.endObject()
    // Arguments are checked in declaration order, so the error names the first missing key; for
    // example {"charged_amount":"10.00"} alone fails on chargedCurrency.
    return BillPaymentConfirmation(
        chargedAmount = chargedAmount ?: throw Util.missingProperty("chargedAmount",
            "charged_amount", reader),
        chargedCurrency = chargedCurrency ?: throw Util.missingProperty("chargedCurrency",
            "charged_currency", reader),
        billedAmount = billedAmount ?: throw Util.missingProperty("billedAmount", "billed_amount",
            reader),
        billedCurrency = billedCurrency ?: throw Util.missingProperty("billedCurrency",
            "billed_currency", reader),
        fxRate = fxRate ?: throw Util.missingProperty("fxRate", "fx_rate", reader),
        transactionDate = transactionDate ?: throw Util.missingProperty("transactionDate",
            "transaction_date", reader),
        transactionReference = transactionReference ?: throw
            Util.missingProperty("transactionReference", "transaction_reference", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BillPaymentConfirmation?) {
    // A null value is refused outright; nullable output needs the nullSafe wrapper the message
    // mentions.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("charged_amount")
    stringAdapter.toJson(writer, value_.chargedAmount)
    writer.name("charged_currency")
    stringAdapter.toJson(writer, value_.chargedCurrency)
    writer.name("billed_amount")
    stringAdapter.toJson(writer, value_.billedAmount)
    writer.name("billed_currency")
    stringAdapter.toJson(writer, value_.billedCurrency)
    writer.name("fx_rate")
    doubleAdapter.toJson(writer, value_.fxRate)
    writer.name("transaction_date")
    stringAdapter.toJson(writer, value_.transactionDate)
    writer.name("transaction_reference")
    stringAdapter.toJson(writer, value_.transactionReference)
    writer.endObject()
  }
}
