/*
 * Converts a Transaction to and from a JSON object with snake_case keys such as
 * provider_transaction_id and topup_plan. fromJson reads the members in any order into local
 * nullable variables. It builds the Transaction only after endObject, so a missing required key is
 * reported once the whole object has been consumed. The eleven required fields go through the
 * non-null string, type and status adapters. topup_plan and auto_pay_interval use a nullable
 * string adapter and may be absent or null, and toJson writes all thirteen keys back in a fixed
 * order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TransactionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Transaction>() {
    /**
     * The position of a name in this list is what selectName returns, so the order must match the
     * when branches in fromJson; a new key needs both an entry here and a branch with the same
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "provider_transaction_id", "type", "date", "receiver", "nickname", "sender_amount",
        "sender_amount_currency", "receiver_amount", "receiver_amount_currency", "status",
        "topup_plan", "auto_pay_interval")

    /**
     * Shared by all nine required string fields; the trailing name is only the field name Moshi
     * cites if the adapter lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Taken from the Moshi instance, so whatever adapter is registered there for TransactionType
     * decides how the JSON text maps to a constant.
     */
    private val transactionTypeAdapter: JsonAdapter<TransactionType> =
        moshi.adapter(TransactionType::class.java, emptySet(), "type")

    private val transactionStatusAdapter: JsonAdapter<TransactionStatus> =
        moshi.adapter(TransactionStatus::class.java, emptySet(), "status")

    /**
     * Unlike stringAdapter this one accepts JSON null and returns null instead of throwing; it
     * serves only topup_plan and auto_pay_interval.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "topUpPlan")

    override fun fromJson(reader: JsonReader): Transaction {
        // Every field starts as null so that after the loop null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var id: String? = null
        var providerTransactionId: String? = null
        var type: TransactionType? = null
        var date: String? = null
        var receiver: String? = null
        var nickname: String? = null
        var senderAmount: String? = null
        var senderAmountCurrency: String? = null
        var receiverAmount: String? = null
        var receiverAmountCurrency: String? = null
        var status: TransactionStatus? = null
        var topUpPlan: String? = null
        var autoPayInterval: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here with unexpectedNull, which
                // is a different error from the key being absent, checked only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                    "id", reader)
                1 -> providerTransactionId =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "providerTransactionId",
                        "provider_transaction_id", reader)
                2 -> type = transactionTypeAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "type", "type", reader)
                3 -> date = stringAdapter.fromJson(reader) ?: throw unexpectedNull("date",
                    "date", reader)
                4 -> receiver = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "receiver_", "receiver", reader)
                5 -> nickname = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "nickname", "nickname", reader)
                6 -> senderAmount = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "senderAmount", "sender_amount", reader)
                7 -> senderAmountCurrency =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "senderAmountCurrency", "sender_amount_currency", reader)
                8 -> receiverAmount =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "receiverAmount", "receiver_amount", reader)
                9 -> receiverAmountCurrency =
                    stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "receiverAmountCurrency", "receiver_amount_currency", reader)
                10 -> status = transactionStatusAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "status", "status", reader)
                // For the optional keys an explicit null and an absent key both leave the field
                // null.
                11 -> topUpPlan = nullableStringAdapter.fromJson(reader)
                12 -> autoPayInterval = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Names not in options come back as -1 and are skipped together with their
                    // values, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be fully consumed before construction, so a missingProperty error
        // reports the reader position after the closing brace.
        reader.endObject()
        // Any required field still null here never appeared in the object; for example JSON
        // without "status" throws missingProperty for status even if every other key parsed.
        return Transaction(
            id = id ?: throw missingProperty("id", "id", reader),
            providerTransactionId = providerTransactionId ?: throw missingProperty(
                "providerTransactionId", "provider_transaction_id", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            date = date ?: throw missingProperty("date", "date", reader),
            receiver = receiver ?: throw missingProperty("receiver_",
                "receiver", reader),
            nickname = nickname ?: throw missingProperty("nickname", "nickname", reader),
            senderAmount = senderAmount ?: throw missingProperty("senderAmount",
                "sender_amount", reader),
            senderAmountCurrency = senderAmountCurrency ?: throw missingProperty(
                "senderAmountCurrency", "sender_amount_currency", reader),
            receiverAmount = receiverAmount ?: throw missingProperty("receiverAmount",
                "receiver_amount", reader),
            receiverAmountCurrency = receiverAmountCurrency
                ?: throw missingProperty("receiverAmountCurrency",
                    "receiver_amount_currency", reader),
            status = status ?: throw missingProperty("status", "status", reader),
            topUpPlan = topUpPlan,
            autoPayInterval = autoPayInterval)
    }

    override fun toJson(writer: JsonWriter, value: Transaction?) {
        // A top-level null is rejected rather than written; callers that need null output wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names mirror the options list so the output can be read back by fromJson.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("provider_transaction_id")
        stringAdapter.toJson(writer, value.providerTransactionId)
        writer.name("type")
        transactionTypeAdapter.toJson(writer, value.type)
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("receiver")
        stringAdapter.toJson(writer, value.receiver)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("sender_amount")
        stringAdapter.toJson(writer, value.senderAmount)
        writer.name("sender_amount_currency")
        stringAdapter.toJson(writer, value.senderAmountCurrency)
        writer.name("receiver_amount")
        stringAdapter.toJson(writer, value.receiverAmount)
        writer.name("receiver_amount_currency")
        stringAdapter.toJson(writer, value.receiverAmountCurrency)
        writer.name("status")
        transactionStatusAdapter.toJson(writer, value.status)
        // topUpPlan and autoPayInterval may be null here, and the nullable adapter hands null to
        // the writer instead of throwing.
        writer.name("topup_plan")
        nullableStringAdapter.toJson(writer, value.topUpPlan)
        writer.name("auto_pay_interval")
        nullableStringAdapter.toJson(writer, value.autoPayInterval)
        writer.endObject()
    }

    /**
     * Names the target type when the adapter is printed, for example while debugging an adapter
     * lookup.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Transaction)"
}
