/*
 * Describes the navigation action from card details to the edit-card screen, carrying the card as
 * its only argument under the key "cardItem".
 */
package com.midatia.international.feature.billpay.cards.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.library.data.model.CardItem
import com.digicelgroup.topup.R
import java.io.Serializable

class BillPayCardDetailFragmentDirections private constructor() {
    data class ToEditCard(
        val cardItem: CardItem
    ) : NavDirections {
        override val actionId: Int = R.id.to_edit_card

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built each time the arguments are read.
                val result = Bundle()
                // Parcelable is tried first, so a type that is both Parcelable and Serializable is
                // always stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(CardItem::class.java)) {
                    result.putParcelable("cardItem",
                            this.cardItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CardItem::class.java)) {
                    result.putSerializable("cardItem", this.cardItem as Serializable)
                } else {
                    throw UnsupportedOperationException(CardItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
