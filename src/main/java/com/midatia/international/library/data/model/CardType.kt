/*
 * Plain holder of a card type key, display name and icon URL.
 */
package com.midatia.international.library.data.model

data class CardType(
    val type: String,
    val displayName: String,
    val iconUrl: String
)
