/*
 * Converts Payment to and from a JSON object with three required keys. fromJson collects the
 * values into nullable locals while it scans the keys. It then builds a Payment only if all three
 * were present and non-null. The card object is handled by a CardPayment adapter fetched from
 * moshi, and toJson writes the keys back in a fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Payment>() {
  /**
   * Indices 0 to 2 here must match the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency", "card")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "amount")

  /**
   * Nested card JSON goes entirely through this adapter, so its own rules apply inside "card".
   */
  private val cardPaymentAdapter: JsonAdapter<CardPayment> =
      moshi.adapter(CardPayment::class.java, emptySet(), "cardPayment")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Payment").append(')') }

  override fun fromJson(reader: JsonReader): Payment {
    var amount: String? = null
    var currency: String? = null
    var cardPayment: CardPayment? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A null amount or currency throws at once, and amount stays a string, so
            // {"amount":12} would not read as a number here.
            amount = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        1 -> {
            currency = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("currency", "currency", reader)
        }
        2 -> {
            cardPayment = cardPaymentAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("cardPayment", "card", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "card" is absent, this fails after amount and currency have been checked.
    return Payment(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        cardPayment = cardPayment ?: throw Util.missingProperty("cardPayment", "card", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Payment?) {
      // A null Payment throws unless the adapter is wrapped with nullSafe.
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("amount")
      stringAdapter.toJson(writer, value.amount)
      writer.name("currency")
      stringAdapter.toJson(writer, value.currency)
      writer.name("card")
      cardPaymentAdapter.toJson(writer, value.cardPayment)
      writer.endObject()
  }
}
