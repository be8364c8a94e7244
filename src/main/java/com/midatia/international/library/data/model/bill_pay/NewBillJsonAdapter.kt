/*
 * Converts NewBill to and from a JSON object with the keys "biller_id", "nickname" and
 * "account_number". One Moshi String adapter serves all three fields. fromJson matches each key by
 * its index in the options list, skips unknown keys and keeps the last value of a repeated one.
 * Each field must be present and non-null, or parsing stops with an error naming both the Kotlin
 * property and the JSON key. toJson writes the keys in that fixed order.
 */
package com.midatia.international.library.data.model.bill_pay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewBillJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NewBill>() {

    /**
     * Each name's position here is the index matched in fromJson: 0 is biller_id, 1 is nickname
     * and 2 is account_number.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("biller_id", "nickname", "account_number")

    /**
     * Shared by all three fields; the "billerId" name is used only for error reporting.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "billerId")

    override fun fromJson(reader: JsonReader): NewBill {
        var billerId: String? = null
        var nickname: String? = null
        var accountNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    billerId = stringAdapter.fromJson(reader)
                    if (billerId == null) {
                        throw Util.unexpectedNull("billerId", "biller_id", reader)
                    }
                }
                1 -> {
                    nickname = stringAdapter.fromJson(reader)
                    if (nickname == null) {
                        throw Util.unexpectedNull("nickname", "nickname", reader)
                    }
                }
                2 -> {
                    accountNumber = stringAdapter.fromJson(reader)
                    if (accountNumber == null) {
                        throw Util.unexpectedNull("accountNumber", "account_number", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so JSON missing both nickname and account_number
        // reports nickname.
        return NewBill(
            billerId ?: throw Util.missingProperty("billerId", "biller_id", reader),
            nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
            accountNumber ?: throw Util.missingProperty("accountNumber", "account_number", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewBill?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("biller_id")
        stringAdapter.toJson(writer, value.billerId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("account_number")
        stringAdapter.toJson(writer, value.accountNumber)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"NewBill"})"
}
