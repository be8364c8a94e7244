/*
 * Maps transaction status strings in JSON to TransactionStatus constants and back. Reading goes
 * through fromString, which falls back to UNKNOWN for any unrecognised text. So "refunded" reads
 * as UNKNOWN and is written back as the empty string.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class TransactionStatus(val status: String) {
    SUCCESS(
        status = "successful"
    ),
    FAILURE(
        status = "failed"
    ),
    PENDING(
        status = "in-progress"
    ),
    ERROR(
        status = "error"
    ),
    UNKNOWN(
        status = ""
    );

    companion object {
        /**
         * Built once from every constant's status string; the strings are all distinct, so no
         * constant hides another.
         */
        private val map =
            TransactionStatus.values().associateBy(TransactionStatus::status)
        fun fromString(status: String) : TransactionStatus {
            return map[status] ?: UNKNOWN
        }

        object TransactionStatusTypeAdapter {
            @FromJson
            fun fromJson(status: String) : TransactionStatus {
                return fromString(status)
            }

            @ToJson
            fun toJson(status: TransactionStatus) : String {
                return status.status
            }
        }

        class RoomConverter
    }

}
