/*
 * Enumerates auto top-up intervals by string code, with a nested Moshi adapter converting codes
 * both ways.
 */
package com.midatia.international.feature.topup.review

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

enum class AutoTopUpInterval(
    val frequency: String,
) {
    Interval7("7"),
    Interval30("30"),
    Interval60("60"),
    Interval90("90"),
    Plan("plan");

    companion object {
        private val map = values().associateBy { it.frequency }

        class TopUpProductTypeAdapter {
            @FromJson
            fun fromJson(type: String): AutoTopUpInterval? = map[type]
            @ToJson
            fun toJson(type: AutoTopUpInterval): String = type.frequency
        }
    }
}
