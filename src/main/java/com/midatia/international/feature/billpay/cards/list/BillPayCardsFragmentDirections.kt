/*
 * Builds the navigation request that opens a card's details, carrying the chosen card as its only
 * argument.
 */
package com.midatia.international.feature.billpay.cards.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.library.data.model.CardItem
import com.digicelgroup.topup.R
import java.io.Serializable

object BillPayCardsFragmentDirections {
  public fun toCardDetails(cardItem: CardItem): NavDirections =
      ToCardDetails(cardItem)

  /**
   * A data class, so two requests for equal cards compare equal.
   */
  public data class ToCardDetails(
    val cardItem: CardItem
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.to_card_details

    // Rebuilt on every read: the card goes under "cardItem" as a Parcelable when CardItem
    // implements it, otherwise as a Serializable, and any other type throws
    // UnsupportedOperationException.
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(CardItem::class.java)) {
          result.putParcelable("cardItem", this.cardItem as Parcelable)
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
