package com.midatia.international.library.data.model

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import kotlinx.parcelize.Parcelize

/**
 * A saved card as the screens show it: a card on file from the API, or a stored payment option
 * of the top-up flow (which also carries its payment URL, cost and configuration). It is
 * Parcelable so it can travel as a navigation argument.
 */
@Parcelize
data class CardItem(
    val id: String,
    val cardNumber: String,
    val cardholderName: String,
    val cardExpiryMonth: String,
    val cardExpiryYear: String,
    val cardType: String,
    val logoUrl: String,
    val billingStreetName: String?,
    val billingCity: String?,
    val billingCountry: String?,
    val billingZipCode: String?,
    val paymentMethodUrl: String? = null,
    val cost: PaymentOptionCost? = null,
    val paymentConfiguration: PaymentOptionConfiguration? = null,
    var isSelected: Boolean = false,
    val billingEmail: String? = null
) : Parcelable {

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<CardItem>() {
            override fun areItemsTheSame(oldItem: CardItem, newItem: CardItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: CardItem, newItem: CardItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
