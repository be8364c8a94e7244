/*
 * Rebuilds the review screen's navigation argument from a Bundle, reading the "topUpReviewArgs"
 * key that the interval direction writes. It throws instead of returning a value when the key is
 * missing or its value is null, so the screen never starts without its arguments.
 */
package com.midatia.international.feature.topup.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class TopUpReviewFragmentArgs(
    val topUpReviewArgs: TopUpReviewArgs
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpReviewFragmentArgs {
            // Sets the class loader before reading so the Parcelable classes in this app can be
            // found while unparcelling.
            bundle.setClassLoader(TopUpReviewFragmentArgs::class.java.classLoader)
            val topUpReviewArgs : TopUpReviewArgs?
            if (bundle.containsKey("topUpReviewArgs")) {
                // TopUpReviewArgs implements Parcelable, so this check passes and the stored value
                // is cast directly.
                if (Parcelable::class.java.isAssignableFrom(TopUpReviewArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
                    topUpReviewArgs = bundle.get("topUpReviewArgs") as TopUpReviewArgs?
                } else {
                    throw UnsupportedOperationException(TopUpReviewArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key.
                if (topUpReviewArgs == null) {
                    throw IllegalArgumentException("Argument \"topUpReviewArgs\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topUpReviewArgs\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return TopUpReviewFragmentArgs(topUpReviewArgs)
        }
    }
}
