/*
 * Shows a saved payment card. updateDetails fills the bank logo, last four digits, holder name and
 * expiry, and draws a gradient border only when the card is selected.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import coil.load

import com.midatia.international.library.data.model.CardItem
import com.digicelgroup.topup.R

import kotlinx.android.synthetic.main.midatia_card.view.*

class MidatiaCard(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.midatia_card, this)
    }

    private fun setCardBorder(selected: Boolean) {
        if (selected) {
            layoutCardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.card_gradient_border)
        } else {
            // Resource 0 removes the background, clearing a border left by an earlier selected
            // call.
            layoutCardContainer.setBackgroundResource(0)
        }
    }

    // takeLast shows a number shorter than four characters whole; the expiry joins month and year
    // with a slash, so "07" and "25" give "07/25".
    fun updateDetails(card: CardItem) {

        //Logo
        val url = card.logoUrl
        imageViewBankLogo.load(url) {
            error(R.drawable.ic_card)
            placeholder(R.drawable.ic_card)
        }

        //CardNumber
        textViewCardNumber4.text = card.cardNumber.takeLast(4)

        //CardHolder name
        textViewCardholderName.text = card.cardholderName

        //Expiry month and year
        textViewExpiryDate.text = String.format("%s/%s", card.cardExpiryMonth, card.cardExpiryYear)

        //Selected card gradient border
        setCardBorder(card.isSelected)

    }
}
