/*
 * A flat grey card with square corners that shows a bill's logo, account number, biller and
 * nickname. Init inflates the layout so the four setters can reach its views, and each setter can
 * be called on its own.
 */
package com.midatia.international.library.ui_components.component

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import coil.load

import com.digicelgroup.topup.R
import com.google.android.material.card.MaterialCardView

import kotlinx.android.synthetic.main.bill_card_detail_view.view.*

class MidatiaBillDetailView(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs, R.attr.materialCardViewStyle) {

    init {
        inflate(context, R.layout.bill_card_detail_view, this)
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.grey_light))
        cardElevation = resources.getDimension(R.dimen.spacing_micro)
        radius = 0F
    }

    fun setLogo(data: String?) {
        // The bill icon stands in while the image loads and when loading fails.
        imageViewLogo.load(data) {
            crossfade(true)
            error(R.drawable.ic_bill_item)
            placeholder(R.drawable.ic_bill_item)
        }
    }

    fun setAccountNumber(accountNumber: String) {
        textViewAccountNumber.text = context?.getString(R.string.label_account_number, accountNumber)
    }

    fun setBiller(biller: String?) {
        textViewBiller.text = biller
        // A null, empty or whitespace-only biller hides the view.
        textViewBiller.isVisible = biller.isNullOrBlank().not()
    }

    fun setNickname(nickname: String?) {
        textViewNickname.text = context?.getString(R.string.label_nickname, nickname)
        // The text is formatted even for a blank nickname, but the view is then hidden.
        textViewNickname.isVisible = nickname.isNullOrBlank().not()
    }
}
