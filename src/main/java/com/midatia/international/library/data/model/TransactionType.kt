/*
 * Maps transaction type strings such as "top-up" to TransactionType constants and back through a
 * Moshi adapter object. Any unmatched string, including a different letter case like "Top-Up",
 * reads as UNKNOWN and writes back as an empty string.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class TransactionType(val type: String) {
    TopUp(
        type = "top-up"
    ),
    BillPay(
        type = "bill-pay"
    ),
    All(
        type = "all"
    ),
    UNKNOWN(
        type = ""
    );


    companion object {
        /**
         * Exact-match lookup keyed on each constant's type string, built once when the companion
         * initialises.
         */
        private val map =
            TransactionType.values().associateBy(TransactionType::type)
        fun fromString(type: String) : TransactionType {
            return map[type] ?: UNKNOWN
        }

        object TransactionTypeTypeAdapter {
            @FromJson
            fun fromJson(type: String) : TransactionType {
                return fromString(type)
            }

            @ToJson
            fun toJson(type: TransactionType) : String {
                return type.type
            }
        }

        class RoomConverter
    }

}
