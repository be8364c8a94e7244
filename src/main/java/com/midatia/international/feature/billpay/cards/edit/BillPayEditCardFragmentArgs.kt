/*
 * Holds the single required navigation argument, a CardItem, and rebuilds it from a Bundle.
 * fromBundle checks that the key exists, that CardItem is Parcelable or Serializable, and that the
 * stored value is non-null, throwing otherwise.
 */
package com.midatia.international.feature.billpay.cards.edit

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.midatia.international.library.data.model.CardItem

import java.io.Serializable

public data class BillPayEditCardFragmentArgs(
  public val cardItem: CardItem,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BillPayEditCardFragmentArgs {
      // Uses this class's loader so the stored CardItem can be unmarshalled.
      bundle.setClassLoader(BillPayEditCardFragmentArgs::class.java.classLoader)
      val __cardItem : CardItem?
      if (bundle.containsKey("cardItem")) {
        if (Parcelable::class.java.isAssignableFrom(CardItem::class.java) ||
            Serializable::class.java.isAssignableFrom(CardItem::class.java)) {
          // The nullable cast lets a stored null reach the explicit check below; a value of
          // another type throws ClassCastException.
          __cardItem = bundle.get("cardItem") as CardItem?
        } else {
          throw UnsupportedOperationException(CardItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__cardItem == null) {
          throw IllegalArgumentException("Argument \"cardItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cardItem\" is missing and does not have an android:defaultValue")
      }
      return BillPayEditCardFragmentArgs(__cardItem)
    }
  }
}
