/*
 * Builds navigation actions from the choose-plan screen to two review destinations, each carrying
 * one TopUpReviewArgs value. Callers use the companion factories, which return the action typed as
 * NavDirections. The navigation component then reads actionId and arguments from it. Both actions
 * pack their argument under the same bundle key, topUpReviewArgs.
 */
package com.midatia.international.feature.topup.choose

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.midatia.international.feature.topup.review.TopUpReviewArgs
import com.digicelgroup.topup.R

import java.io.Serializable

/**
 * The private constructor prevents instances of the outer class, which serves only as a namespace
 * for the nested actions and factories.
 */
class TopUpChoosePlanFragmentDirections private constructor() {
  data class ToAddonsReview(
    val topUpReviewArgs: TopUpReviewArgs
  ) : NavDirections {
    override val actionId: Int = R.id.to_addons_review

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared class, not the instance, so the same branch is taken on
        // every call. Parcelable is tried before Serializable, so a type implementing both is
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
          result.putParcelable("topUpReviewArgs", this.topUpReviewArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
          result.putSerializable("topUpReviewArgs", this.topUpReviewArgs as Serializable)
        } else {
          // Reached only if TopUpReviewArgs implements neither interface, and then it fails on
          // every read of arguments.
          throw UnsupportedOperationException(TopUpReviewArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ToTopUpReview(
    val topUpReviewArgs: TopUpReviewArgs
  ) : NavDirections {
    override val actionId: Int = R.id.to_top_up_review

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle
      get() {
        val result = Bundle()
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
    fun toAddonsReview(topUpReviewArgs: TopUpReviewArgs): NavDirections =
        ToAddonsReview(topUpReviewArgs)

    fun toTopUpReview(topUpReviewArgs: TopUpReviewArgs): NavDirections =
        ToTopUpReview(topUpReviewArgs)
  }
}
