/*
 * Converts between JSON and BillPaymentConfirmationData by unwrapping the object under the
 * top-level data key and passing it to the confirmation adapter obtained from Moshi. Any other
 * top-level key is skipped, and writing produces the same single-key envelope.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class BillPaymentConfirmationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillPaymentConfirmationData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",
    )

    /**
     * This adapter is resolved once, at construction, and the nested confirmation's own fields are
     * parsed by whatever adapter Moshi returns for that type.
     */
    private val billPaymentConfirmationAdapter: JsonAdapter<BillPaymentConfirmation> = moshi.adapter(
        BillPaymentConfirmation::class.java,
        emptySet(),
        "paymentConfirmation",
    )

    override fun fromJson(reader: JsonReader): BillPaymentConfirmationData {
        reader.beginObject()
        var paymentConfirmation: BillPaymentConfirmation? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A data value of JSON null throws immediately, and if data appears twice, the
                // second object replaces the first.
                0 -> paymentConfirmation = billPaymentConfirmationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "paymentConfirmation",
                        "data",
                        reader,
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A body without a data key fails here; for example, {} throws an error that names data.
        return BillPaymentConfirmationData(
            paymentConfirmation = paymentConfirmation ?: throw Util.missingProperty("paymentConfirmation", "data", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillPaymentConfirmationData?,
    ) {
        // Null values are rejected unless this adapter is wrapped with nullSafe().
        val model = Objects.requireNonNull<BillPaymentConfirmationData>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("data")
        billPaymentConfirmationAdapter.toJson(writer, model.paymentConfirmation)

        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(BillPaymentConfirmationData)"
}
