/*
 * Model of a stored payment card whose fields map to snake_case JSON keys through @Json names.
 * Moshi generates its adapter.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only the address, city, country and postal fields are nullable. Every other field is required
 * when parsing.
 */
@JsonClass(generateAdapter = true)
data class Card(
    @Json(name = "id")
    val id: String,

    @Json(name = "customer_name")
    val customerName: String,

    @Json(name = "card_number")
    val number: String,

    @Json(name = "card_type")
    val type: String,

    @Json(name = "expiry_month")
    val expiryMonth: String,

    @Json(name = "expiry_year")
    val expiryYear: String,

    @Json(name = "address_1")
    val address: String?,

    @Json(name = "town_city")
    val city: String?,

    @Json(name = "country")
    val country: String?,

    @Json(name = "zip_postal")
    val zipPostal: String?,

    @Json(name = "icon")
    val iconPath: String
)
