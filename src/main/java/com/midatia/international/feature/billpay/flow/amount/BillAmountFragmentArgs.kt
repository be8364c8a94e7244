/*
 * Holds the one required navigation argument for the bill amount screen and rebuilds it from a
 * Bundle, failing fast when it is missing or null.
 */
package com.midatia.international.feature.billpay.flow.amount

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.midatia.international.feature.billpay.bills.BillItem

import java.io.Serializable

data class BillAmountFragmentArgs(
  val billItem: BillItem
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BillAmountFragmentArgs {
      // Lets the Bundle rebuild BillItem from its parcelled or serialized form with this app's
      // class loader.
      bundle.setClassLoader(BillAmountFragmentArgs::class.java.classLoader)
      val __billItem : BillItem?
      if (bundle.containsKey("billItem")) {
        // Checks BillItem's type by reflection; a type that is neither Parcelable nor Serializable
        // throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(BillItem::class.java) ||
            Serializable::class.java.isAssignableFrom(BillItem::class.java)) {
          __billItem = bundle.get("billItem") as BillItem?
        } else {
          throw UnsupportedOperationException(BillItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected just like a missing key, because
        // billItem is non-null.
        if (__billItem == null) {
          throw IllegalArgumentException("Argument \"billItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"billItem\" is missing and does not have an android:defaultValue")
      }
      return BillAmountFragmentArgs(__billItem)
    }
  }
}
