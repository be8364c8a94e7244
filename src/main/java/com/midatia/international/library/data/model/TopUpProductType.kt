/*
 * Maps the two product type keys to enum constants and supplies Moshi conversion functions in both
 * directions.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

enum class TopUpProductType(val key: String) {
    TopUp(key = "topup"),
    Plan(key = "plan");

    companion object {
        /**
         * Lookup from key string to constant, built once from all values.
         */
        private val map = values().associateBy { it.key }

        object TopUpProductTypeAdapter {

            // Unknown keys fall back to TopUp
            @FromJson
            fun fromJson(type: String) = map[type] ?: TopUp

            /**
             * Writes the key, so fromJson reads it back to the same constant.
             */
            @ToJson
            fun toJson(type: TopUpProductType): String = type.key

        }
    }
}
