/*
 * Converts BillAddedConfirmation to and from a JSON object with seven snake_case keys. fromJson
 * collects each recognized key into a local, skips unknown keys, and builds the object after
 * endObject. toJson writes all seven keys in options order. Only id is required: the six string
 * fields share one nullable string adapter that accepts null, while a null or absent id makes
 * parsing fail.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter spec for  [BillAddedConfirmation]
 */
internal class BillAddedConfirmationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillAddedConfirmation>() {

    /**
     * Positions 0 to 6 map to the when branches in fromJson, so changing the order here means
     * changing those branches too.
     */
    private val options = JsonReader.Options.of(
        "id",
        "biller_id",
        "biller_name",
        "nickname",
        "processing_fee",
        "logo_url",
        "account_number"
    )

    /**
     * Long::class.java is the primitive long type, so this is Moshi's non-null long adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "billerId")

    override fun fromJson(reader: JsonReader): BillAddedConfirmation {
        var id: Long? = null
        var billerId: String? = null
        var billerName: String? = null
        var nickname: String? = null
        var processingFee: String? = null
        var logoUrl: String? = null
        var accountNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                // An absent key and a null value both leave the field null, so the result cannot
                // tell them apart.
                1 -> billerId = nullableStringAdapter.fromJson(reader)
                2 -> billerName = nullableStringAdapter.fromJson(reader)
                3 -> nickname = nullableStringAdapter.fromJson(reader)
                4 -> processingFee = nullableStringAdapter.fromJson(reader)
                5 -> logoUrl = nullableStringAdapter.fromJson(reader)
                6 -> accountNumber = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id": 5} yields id 5 with all six strings null, while {} throws because id is
        // missing.
        return BillAddedConfirmation(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            billerId = billerId,
            billerName = billerName,
            nickname = nickname,
            processingFee = processingFee,
            logoUrl = logoUrl,
            accountNumber = accountNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: BillAddedConfirmation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        // A writer that doesn't serialize nulls drops a null field's name along with its value.
        writer.name("biller_id")
        nullableStringAdapter.toJson(writer, value.billerId)
        writer.name("biller_name")
        nullableStringAdapter.toJson(writer, value.billerName)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("processing_fee")
        nullableStringAdapter.toJson(writer, value.processingFee)
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("account_number")
        nullableStringAdapter.toJson(writer, value.accountNumber)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BillAddedConfirmation)"
}
