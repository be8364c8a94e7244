/*
 * Converts NewCard to and from a JSON object by hand, matching each JSON key to a constructor
 * parameter. Reading stores each field in a nullable local as keys arrive, in any order, and
 * builds the card only once the object closes. Writing emits the nine keys in one fixed order. Two
 * delegate adapters taken from the supplied Moshi do the string work: one for the required fields
 * and one for the fields that allow null.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewCardJsonAdapter(moshi: Moshi) : JsonAdapter<NewCard>() {

    /**
     * The position of each name here is the number matched in fromJson's when branches. Reordering
     * these names would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "customer_name",
            "expiry_month",
            "expiry_year",
            "card_number",
            "card_type",
            "address_1",
            "town_city",
            "country",
            "zip_postal",
        )

    /**
     * Used for the five required fields; a null it returns is turned into an unexpectedNull error
     * in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cardHolder")

    /**
     * Used for the four address fields, where a null read from JSON is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "address")

    /**
     * If a key appears twice, the last value wins. A required key that is absent raises
     * missingProperty only after the whole object has been read. For example, input holding only
     * customer_name fails on expiryMonth, because the checks run in constructor order.
     */
    override fun fromJson(reader: JsonReader): NewCard? {
        var cardHolder: String? = null
        var expiryMonth: String? = null
        var expiryYear: String? = null
        var cardNumber: String? = null
        var cardType: String? = null
        var address: String? = null
        var city: String? = null
        var country: String? = null
        var zip: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options and leaves that name unconsumed.
            when (reader.selectName(options)) {
                0 -> {
                    cardHolder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardHolder", "customer_name", reader)
                }

                1 -> {
                    expiryMonth = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryMonth", "expiry_month", reader)
                }

                2 -> {
                    expiryYear = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiryYear", "expiry_year", reader)
                }

                3 -> {
                    cardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber", "card_number", reader)
                }

                4 -> {
                    cardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType", "card_type", reader)
                }

                // An explicit null and an absent key both leave address null, so the two cases
                // can't be told apart afterwards.
                5 -> address = nullableStringAdapter.fromJson(reader)

                6 -> city = nullableStringAdapter.fromJson(reader)

                7 -> country = nullableStringAdapter.fromJson(reader)

                8 -> zip = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader at the next name, so extra
                    // fields are ignored instead of breaking the parse.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before the null checks below means a missing field is reported only
        // for a fully read object.
        reader.endObject()
        return NewCard(
            cardHolder = cardHolder ?: throw Util.missingProperty("cardHolder", "customer_name", reader),
            expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiry_month", reader),
            expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiry_year", reader),
            cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "card_number", reader),
            cardType = cardType ?: throw Util.missingProperty("cardType", "card_type", reader),
            address = address,
            city = city,
            country = country,
            zip = zip,
        )
    }

    /**
     * A null card is rejected outright. Keys are written in the same order as options, with the
     * required card fields first.
     */
    override fun toJson(writer: JsonWriter, value: NewCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer_name")
        stringAdapter.toJson(writer, value.cardHolder)
        writer.name("expiry_month")
        stringAdapter.toJson(writer, value.expiryMonth)
        writer.name("expiry_year")
        stringAdapter.toJson(writer, value.expiryYear)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.cardNumber)
        writer.name("card_type")
        stringAdapter.toJson(writer, value.cardType)
        writer.name("address_1")
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("town_city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("zip_postal")
        nullableStringAdapter.toJson(writer, value.zip)
        writer.endObject()
    }

    /**
     * Identifies the adapter and the type it handles when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(NewCard)"
    }

}
