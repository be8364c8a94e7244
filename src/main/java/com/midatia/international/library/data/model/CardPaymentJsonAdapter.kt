/*
 * Reads and writes CardPayment as a JSON object using Moshi. fromJson gathers the five keys into
 * nullable locals in any order, skipping unknown ones, and constructs the object after the closing
 * brace. toJson writes all five back under the same names. Every key is required and must be a
 * non-null string, so there is no optional path here.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardPaymentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardPayment>() {
    /**
     * Positions here are the indices selectName returns, so "cvv" at 4 feeds the cvv branch; keep
     * this list and the when in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customer_name", "expiry_month",
            "expiry_year", "card_number", "cvv")

    /**
     * One adapter serves all five fields since each is a required String; the declared non-null
     * type is why a null result is turned into an error below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "customerName")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("CardPayment")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CardPayment {
        var customerName: String? = null
        var expiryMonth: String? = null
        var expiryYear: String? = null
        var cardNumber: String? = null
        var cvv: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
              // For {"customer_name": null} the null is caught here immediately, before later keys
              // are read, and the error names both customerName and customer_name.
              0 -> customerName = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("customerName", "customer_name", reader)
              1 -> expiryMonth = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("expiryMonth", "expiry_month", reader)
              2 -> expiryYear = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("expiryYear", "expiry_year", reader)
              3 -> cardNumber = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("cardNumber", "card_number", reader)
              4 -> cvv = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("cvv", "cvv", reader)
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
            }
        }
        // Absent keys surface only here, checked in argument order, so an object lacking both cvv
        // and card_number reports card_number first.
        reader.endObject()
        return CardPayment(
            customerName = customerName ?: throw Util.missingProperty("customerName",
                "customer_name", reader),
            expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiry_month",
                reader),
            expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiry_year",
                reader),
            cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "card_number",
                reader),
            cvv = cvv ?: throw Util.missingProperty("cvv", "cvv", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardPayment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer_name")
        stringAdapter.toJson(writer, value.customerName)
        writer.name("expiry_month")
        stringAdapter.toJson(writer, value.expiryMonth)
        writer.name("expiry_year")
        stringAdapter.toJson(writer, value.expiryYear)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.cardNumber)
        writer.name("cvv")
        stringAdapter.toJson(writer, value.cvv)
        writer.endObject()
    }
}
