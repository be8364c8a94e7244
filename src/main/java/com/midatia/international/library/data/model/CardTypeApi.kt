/*
 * JSON shape of a card type; Moshi reads "name" into name and "icon" into iconPath.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTypeApi(
    @Json(name = "type")
    val type: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "icon")
    val iconPath: String
)
