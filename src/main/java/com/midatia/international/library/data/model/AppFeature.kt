/*
 * Enum of app features keyed by their JSON strings, with a Moshi adapter that converts between
 * strings and constants in both directions.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = false)
enum class AppFeature(
    val feature: String
) {
    AllFeatures("all-features"),
    RestOfWorld("rest-of-world"),
    UNKNOWN("");

    companion object {
        object AppFeatureAdapter {
            /**
             * Any string that matches no constant's feature maps to UNKNOWN.
             */
            private val map = values().associateBy(AppFeature::feature)

            @FromJson
            fun fromJson(feature: String) = map[feature] ?: UNKNOWN

            @ToJson
            fun toJson(feature: AppFeature) = feature.feature
        }
    }
}
