/*
 * Wraps the cards listed under the JSON key "data", which may be null.
 */
package com.midatia.international.library.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserCards(
	@Json(name = "data")
	val cards: List<Card>?
)
