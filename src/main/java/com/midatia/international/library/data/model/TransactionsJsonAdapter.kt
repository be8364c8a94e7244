/*
 * Reads and writes Transactions objects, delegating each list element to the Transaction adapter
 * obtained from Moshi. fromJson records in a bit mask whether "data" appeared. When it did, the
 * regular constructor is called. When it did not, Kotlin's default-argument constructor is invoked
 * reflectively so data gets its declared empty-list default, and that constructor is looked up
 * once and cached for later calls.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TransactionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Transactions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "next")

    private val listOfTransactionAdapter: JsonAdapter<List<Transaction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Transaction::class.java),
            emptySet(), "transactions")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "next")

    /**
     * Cached lazily; concurrent first calls may each look it up, which only repeats the same
     * reflection.
     */
    @Volatile
    private var constructorRef: Constructor<Transactions>? = null

    override fun fromJson(reader: JsonReader): Transactions {
        var transactions: List<Transaction>? = null
        var next: String? = null
        // A set bit marks a parameter left to its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    transactions = listOfTransactionAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "transactions", "data", reader)
                    // -1 has every bit set, and clearing bit 0 gives -2, the only value that means
                    // "data" was read.
                    mask = mask and 1.inv()
                }
                1 -> next = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask == -2 means data was supplied, so transactions was assigned before its bit was
        // cleared and the plain constructor applies.
        if (mask == -2) {
            return Transactions(
                transactions = transactions as List<Transaction>,
                next = next)
        } else {
            // Parameters are the two properties, the int mask saying which to default, and a
            // marker type; with mask -1 and transactions null the constructor substitutes
            // listOf().
            val localConstructorRef: Constructor<Transactions> = constructorRef
                ?: Transactions::class.java.getDeclaredConstructor(List::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructorRef.newInstance(transactions, next, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Transactions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfTransactionAdapter.toJson(writer, value.transactions)
        writer.name("next")
        nullableStringAdapter.toJson(writer, value.next)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Transactions)"
}
