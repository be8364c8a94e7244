/*
 * Converts between a JSON object and Card using Moshi. fromJson collects each known key into a
 * local slot, then builds the Card once the object closes; toJson writes every field back under
 * the same keys. The key list in options and the when branches share positions, so "card_type",
 * read as index 3, lands in type. Six keys plus icon must be present and non-null, while
 * address_1, town_city, country and zip_postal may be absent or null.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Card>() {
    /**
     * Order here is a contract with the when in fromJson: selectName returns the position of the
     * matched key, so reordering or inserting a name must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "customer_name",
            "card_number", "card_type", "expiry_month", "expiry_year", "address_1", "town_city",
            "country", "zip_postal", "icon")

    /**
     * Both adapters ask Moshi for String with no qualifier annotations; they differ only in
     * declared nullability, which decides whether fromJson rejects a null or keeps it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "address")

    /**
     * Yields "GeneratedJsonAdapter(Card)", 26 characters; 29 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("Card")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Card {
        var id: String? = null
        var customerName: String? = null
        var number: String? = null
        var type: String? = null
        var expiryMonth: String? = null
        var expiryYear: String? = null
        var address: String? = null
        var city: String? = null
        var country: String? = null
        var zipPostal: String? = null
        var iconPath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a key repeated in the input overwrites the value
            // read earlier.
            when (reader.selectName(options)) {
              // A JSON null for a required key fails at once, with an error naming the Kotlin
              // property, the JSON key and the reader path; for example "customer_name": null
              // throws before the rest of the object is read.
              0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                  reader)
              1 -> customerName = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("customerName", "customer_name", reader)
              2 -> number = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("number", "card_number", reader)
              3 -> type = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("type", "card_type", reader)
              4 -> expiryMonth = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("expiryMonth", "expiry_month", reader)
              5 -> expiryYear = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("expiryYear", "expiry_year", reader)
              // Optional fields accept null, so a missing key and an explicit null both leave the
              // value null.
              6 -> address = nullableStringAdapter.fromJson(reader)
              7 -> city = nullableStringAdapter.fromJson(reader)
              8 -> country = nullableStringAdapter.fromJson(reader)
              9 -> zipPostal = nullableStringAdapter.fromJson(reader)
              10 -> iconPath = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("iconPath", "icon", reader)
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
            }
        }
        // Required keys are checked only after the closing brace is consumed; for an empty object
        // {} the first argument evaluated, id, raises the missing-property error.
        reader.endObject()
        return Card(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            customerName = customerName ?: throw Util.missingProperty("customerName",
                "customer_name", reader),
            number = number ?: throw Util.missingProperty("number", "card_number", reader),
            type = type ?: throw Util.missingProperty("type", "card_type", reader),
            expiryMonth = expiryMonth ?: throw Util.missingProperty("expiryMonth", "expiry_month",
                reader),
            expiryYear = expiryYear ?: throw Util.missingProperty("expiryYear", "expiry_year",
                reader),
            address = address,
            city = city,
            country = country,
            zipPostal = zipPostal,
            iconPath = iconPath ?: throw Util.missingProperty("iconPath", "icon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Card?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("customer_name")
        stringAdapter.toJson(writer, value.customerName)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.number)
        writer.name("card_type")
        stringAdapter.toJson(writer, value.type)
        writer.name("expiry_month")
        stringAdapter.toJson(writer, value.expiryMonth)
        writer.name("expiry_year")
        stringAdapter.toJson(writer, value.expiryYear)
        writer.name("address_1")
        // A null optional field is passed to the writer as a null value, and unless the writer
        // serializes nulls, Moshi drops the key along with it.
        nullableStringAdapter.toJson(writer, value.address)
        writer.name("town_city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("zip_postal")
        nullableStringAdapter.toJson(writer, value.zipPostal)
        writer.name("icon")
        stringAdapter.toJson(writer, value.iconPath)
        writer.endObject()
    }
}
