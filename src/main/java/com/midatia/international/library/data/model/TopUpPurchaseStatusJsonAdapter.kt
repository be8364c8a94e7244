/*
 * Converts TopUpPurchaseStatus to and from a JSON object with the keys status and is_complete,
 * passing each value to an adapter obtained from Moshi at construction. Reading accepts the keys
 * in any order, skips unknown ones, and fails if either field is null or absent; writing always
 * emits both keys.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("CheckResult")
class TopUpPurchaseStatusJsonAdapter(moshi: Moshi) : JsonAdapter<TopUpPurchaseStatus>() {
    /**
     * selectName returns 0 for status and 1 for is_complete, and the when branches below match on
     * those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "is_complete")

    private val transactionStatusAdapter: JsonAdapter<TransactionStatus> =
        moshi.adapter(TransactionStatus::class.java, emptySet(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isComplete")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TopUpPurchaseStatus").append(')')
    }

    /**
     * A key that appears twice keeps its last value. Once the object ends, a key that never
     * appeared becomes a missingProperty error naming both the Kotlin and JSON names.
     */
    override fun fromJson(reader: JsonReader): TopUpPurchaseStatus {
        var status: TransactionStatus? = null
        var isComplete: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = transactionStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> isComplete = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isComplete", "is_complete", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TopUpPurchaseStatus(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            isComplete = isComplete ?: throw Util.missingProperty("isComplete", "is_complete",
                    reader)
        )
    }

    /**
     * Both keys are written in a fixed order, status then is_complete, whatever order they were
     * read in.
     */
    override fun toJson(writer: JsonWriter, value_: TopUpPurchaseStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        transactionStatusAdapter.toJson(writer, value_.status)
        writer.name("is_complete")
        booleanAdapter.toJson(writer, value_.isComplete)
        writer.endObject()
    }
}
