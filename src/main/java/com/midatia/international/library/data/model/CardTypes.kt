/*
 * Wraps the card type list under the JSON key data; an absent key gives an empty list.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTypes(

    @Json(name = "data")
    val cardTypes: List<CardTypeApi> = listOf()

)
