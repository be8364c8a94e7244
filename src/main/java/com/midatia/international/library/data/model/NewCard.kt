/*
 * Holds a card's details for JSON through Moshi, with each property bound to a snake_case key. It
 * can also be passed between Android components as a Parcelable.
 */
package com.midatia.international.library.data.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The five card fields must be present and non-null; the four address fields may be null or
 * absent.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class NewCard(
    @Json(name = "customer_name") val cardHolder: String,
    @Json(name = "expiry_month") val expiryMonth: String,
    @Json(name = "expiry_year") val expiryYear: String,
    @Json(name = "card_number") val cardNumber: String,
    @Json(name = "card_type") val cardType: String,
    @Json(name = "address_1") val address: String?,
    @Json(name = "town_city") val city: String?,
    @Json(name = "country") val country: String?,
    @Json(name = "zip_postal") val zip: String?,
) : Parcelable
