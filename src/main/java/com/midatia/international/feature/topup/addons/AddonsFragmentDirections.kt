/*
 * Builds the navigation action to the top-up review screen. It pairs the `to_top_up_review` action
 * id with a bundle that stores the review arguments under `"topUpReviewArgs"`, the same key that
 * `AddonsFragmentArgs.fromBundle` reads.
 */
package com.midatia.international.feature.topup.addons

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.feature.topup.review.TopUpReviewArgs
import com.digicelgroup.topup.R
import java.io.Serializable

class AddonsFragmentDirections private constructor() {
  private data class ToTopUpReview(
    val topUpReviewArgs: TopUpReviewArgs
  ) : NavDirections {
    override val actionId: Int = R.id.to_top_up_review

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // `Parcelable` is checked first, so a type implementing both interfaces is stored as
      // `Parcelable`.
      if (Parcelable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
        result.putParcelable("topUpReviewArgs", this.topUpReviewArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
        result.putSerializable("topUpReviewArgs", this.topUpReviewArgs as Serializable)
      } else {
        throw UnsupportedOperationException(TopUpReviewArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun toTopUpReview(topUpReviewArgs: TopUpReviewArgs): NavDirections =
        ToTopUpReview(topUpReviewArgs)
  }
}
