/*
 * Rebuilds the review screen's one required argument from a fragment arguments Bundle. fromBundle
 * throws IllegalArgumentException when the "billReviewItem" key is absent or holds null. It would
 * throw UnsupportedOperationException if BillReviewItem were neither Parcelable nor Serializable;
 * BillReviewItem is Parcelable, so the get-and-cast path runs.
 */
package com.midatia.international.feature.billpay.flow.review

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import java.io.Serializable

data class BillReviewFragmentArgs(
  val billReviewItem: BillReviewItem
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BillReviewFragmentArgs {
      // Sets the loader used to unmarshal the Parcelable item before the Bundle is read.
      bundle.setClassLoader(BillReviewFragmentArgs::class.java.classLoader)
      val __billReviewItem : BillReviewItem?
      if (bundle.containsKey("billReviewItem")) {
        if (Parcelable::class.java.isAssignableFrom(BillReviewItem::class.java) ||
            Serializable::class.java.isAssignableFrom(BillReviewItem::class.java)) {
          __billReviewItem = bundle.get("billReviewItem") as BillReviewItem?
        } else {
          throw UnsupportedOperationException(BillReviewItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__billReviewItem == null) {
          throw IllegalArgumentException("Argument \"billReviewItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"billReviewItem\" is missing and does not have an android:defaultValue")
      }
      return BillReviewFragmentArgs(__billReviewItem)
    }
  }
}
