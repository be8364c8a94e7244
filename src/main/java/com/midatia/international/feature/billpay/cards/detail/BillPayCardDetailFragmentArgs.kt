/*
 * Rebuilds this screen's argument from a Bundle stored under the key "cardItem", the same key the
 * edit action's arguments use. It throws if the key is absent, the value is null, or CardItem is
 * neither Parcelable nor Serializable.
 */
package com.midatia.international.feature.billpay.cards.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.midatia.international.library.data.model.CardItem
import java.io.Serializable

data class BillPayCardDetailFragmentArgs(
    val cardItem: CardItem
): NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BillPayCardDetailFragmentArgs {
            // The fragment's class loader is set so the bundle can unmarshal the app's CardItem
            // class.
            bundle.setClassLoader(BillPayCardDetailFragmentArgs::class.java.classLoader)
            val __cardItem : CardItem?
            if (bundle.containsKey("cardItem")) {
                // This checks the class itself, not the stored value, so the cast runs only when
                // CardItem can be put into a bundle at all.
                if (Parcelable::class.java.isAssignableFrom(CardItem::class.java) ||
                        Serializable::class.java.isAssignableFrom(CardItem::class.java)) {
                    __cardItem = bundle.get("cardItem") as CardItem?
                } else {
                    throw UnsupportedOperationException(CardItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__cardItem == null) {
                    throw IllegalArgumentException("Argument \"cardItem\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value both raise IllegalArgumentException, but with
                // different messages.
                throw IllegalArgumentException("Required argument \"cardItem\" is missing and does not have an android:defaultValue")
            }
            return BillPayCardDetailFragmentArgs(__cardItem)
        }
    }
}
