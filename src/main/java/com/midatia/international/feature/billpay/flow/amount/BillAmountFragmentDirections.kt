/*
 * Builds the navigation request from the bill amount screen to bill review. toBillReview wraps a
 * BillReviewItem, and arguments packs it into a new Bundle under the key billReviewItem, which the
 * receiving screen must read with that same key.
 */
package com.midatia.international.feature.billpay.flow.amount

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.midatia.international.feature.billpay.flow.review.BillReviewItem
import com.digicelgroup.topup.R

import java.io.Serializable

class BillAmountFragmentDirections private constructor() {
  data class ToBillReview(
    val billReviewItem: BillReviewItem
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.to_bill_review

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type that implements both is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BillReviewItem::class.java)) {
          result.putParcelable("billReviewItem", this.billReviewItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillReviewItem::class.java)) {
          result.putSerializable("billReviewItem", this.billReviewItem as Serializable)
        } else {
          throw UnsupportedOperationException(BillReviewItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toBillReview(billReviewItem: BillReviewItem): NavDirections = ToBillReview(billReviewItem)
  }
}
