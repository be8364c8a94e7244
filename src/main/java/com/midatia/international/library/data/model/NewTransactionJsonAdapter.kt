/*
 * Converts NewTransaction to and from a JSON object with snake_case keys, using Moshi's streaming
 * reader and writer. The shared options table turns each key into an index. fromJson branches on
 * that index and delegates each value to a String, TransactionType or TransactionStatus adapter.
 * Nine properties are required and fail on an explicit null or a missing key. topup_plan and
 * auto_pay_interval may be null or absent. toJson writes all eleven keys in one fixed order.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NewTransactionJsonAdapter(moshi: Moshi) : JsonAdapter<NewTransaction>() {

    /**
     * selectName returns the position of the matched key in this list, so the order here must
     * match the numbered branches in fromJson. For example, "status" is at position 8 and is
     * handled by branch 8. Inserting or reordering a key without renumbering the branches would
     * store values in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider_transaction_id",
            "type", "receiver", "nickname", "sender_amount", "sender_amount_currency",
            "receiver_amount", "receiver_amount_currency", "status", "topup_plan",
            "auto_pay_interval")

    /**
     * This single non-null String adapter is shared by all seven required string properties, not
     * only the one named in the last argument.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "providerTransactionId")

    private val transactionTypeAdapter: JsonAdapter<TransactionType> =
            moshi.adapter(TransactionType::class.java, emptySet(), "type")

    private val transactionStatusAdapter: JsonAdapter<TransactionStatus> =
            moshi.adapter(TransactionStatus::class.java, emptySet(), "status")

    /**
     * This reads the same String type as stringAdapter, but its declared type is nullable, so a
     * JSON null is returned as null instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "topUpPlan")

    /**
     * Each local starts as null to mean "key not seen yet". If a key appears twice, the later
     * value overwrites the earlier one. Required properties are checked twice. An explicit JSON
     * null fails at once inside the loop with unexpectedNull. A key that never appears fails after
     * the loop with missingProperty.
     */
    override fun fromJson(reader: JsonReader): NewTransaction? {
        var providerTransactionId: String? = null
        var typeOfTransaction: TransactionType? = null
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
                // The elvis throw catches only a present key with a null value. An absent key
                // leaves the local null for the missingProperty check further down.
                0 -> providerTransactionId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("providerTransactionId",
                                "provider_transaction_id", reader)
                1 -> typeOfTransaction = transactionTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> receiver = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receiver_", "receiver", reader)
                3 -> nickname = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nickname", "nickname", reader)
                4 -> senderAmount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("senderAmount", "sender_amount", reader)
                5 -> senderAmountCurrency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("senderAmountCurrency",
                                "sender_amount_currency", reader)
                6 -> receiverAmount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receiverAmount", "receiver_amount", reader)
                7 -> receiverAmountCurrency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receiverAmountCurrency",
                                "receiver_amount_currency", reader)
                8 -> status = transactionStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                // Both topup_plan and auto_pay_interval end up null whether the key is absent or
                // holds JSON null, so the two cases cannot be told apart afterwards.
                9 -> topUpPlan = nullableStringAdapter.fromJson(reader)
                10 -> autoPayInterval = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next hasNext check starts at the following key.
                    reader.skipValue()
                }
            }
        }
        // This is reached only once hasNext reports no more keys, and it consumes the closing
        // brace so the reader is left after this object.
        reader.endObject()

        // The object is built only after the whole JSON object has been read. The required checks
        // run in argument order, so when several keys are missing the error names the first one.
        // For example, with provider_transaction_id and status both absent,
        // provider_transaction_id is reported.
        return NewTransaction(
                providerTransactionId = providerTransactionId
                        ?: throw Util.missingProperty("providerTransactionId",
                                "provider_transaction_id", reader),
                type = typeOfTransaction ?: throw Util.missingProperty("type", "type", reader),
                receiver = receiver
                        ?: throw Util.missingProperty("receiver_", "receiver", reader),
                nickname = nickname
                        ?: throw Util.missingProperty("nickname", "nickname", reader),
                senderAmount = senderAmount
                        ?: throw Util.missingProperty("senderAmount", "sender_amount", reader),
                senderAmountCurrency = senderAmountCurrency
                        ?: throw Util.missingProperty("senderAmountCurrency",
                                "sender_amount_currency", reader),
                receiverAmount = receiverAmount
                        ?: throw Util.missingProperty("receiverAmount", "receiver_amount", reader),
                receiverAmountCurrency = receiverAmountCurrency
                        ?: throw Util.missingProperty("receiverAmountCurrency",
                                "receiver_amount_currency", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                topUpPlan = topUpPlan,
                autoPayInterval = autoPayInterval
        )
    }

    /**
     * A null argument is rejected, so callers that need to write null must use the nullSafe
     * wrapper. Every key is written through writer.name, including the two nullable ones. Whether
     * a null topup_plan or auto_pay_interval actually appears in the output is decided by the
     * writer's own null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, newTransaction: NewTransaction?): Unit = writer.run {
        if (newTransaction == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        run {
            name("provider_transaction_id")
            stringAdapter.toJson(writer, newTransaction.providerTransactionId)
        }
        run {
            name("type")
            transactionTypeAdapter.toJson(writer, newTransaction.type)
        }
        run {
            name("receiver")
            stringAdapter.toJson(writer, newTransaction.receiver)
        }
        run {
            name("nickname")
            stringAdapter.toJson(writer, newTransaction.nickname)
        }
        run {
            name("sender_amount")
            stringAdapter.toJson(writer, newTransaction.senderAmount)
        }
        run {
            name("sender_amount_currency")
            stringAdapter.toJson(writer, newTransaction.senderAmountCurrency)
        }
        run {
            name("receiver_amount")
            stringAdapter.toJson(writer, newTransaction.receiverAmount)
        }
        run {
            name("receiver_amount_currency")
            stringAdapter.toJson(writer, newTransaction.receiverAmountCurrency)
        }
        run {
            name("status")
            transactionStatusAdapter.toJson(writer, newTransaction.status)
        }
        run {
            name("topup_plan")
            nullableStringAdapter.toJson(writer, newTransaction.topUpPlan)
        }
        run {
            name("auto_pay_interval")
            nullableStringAdapter.toJson(writer, newTransaction.autoPayInterval)
        }
        endObject()
    }

    /**
     * This label identifies the adapter when Moshi prints it, for example in debugging or error
     * output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(NewTransaction)"
}
