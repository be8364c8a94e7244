/*
 * Rebuilds the add-ons screen's single argument from a `Bundle`. The `"topUpReviewArgs"` key must
 * be present, hold a non-null value and have a type that implements `Parcelable` or
 * `Serializable`; otherwise an exception is thrown instead of returning.
 */
package com.midatia.international.feature.topup.addons

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.midatia.international.feature.topup.review.TopUpReviewArgs
import java.io.Serializable

/** Add ons list screen arguments. */
data class AddonsFragmentArgs(
    val topUpReviewArgs: TopUpReviewArgs,
) : NavArgs {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddonsFragmentArgs {
            // Setting the class loader lets the bundle resolve the app's `TopUpReviewArgs` class
            // when it reads the stored value.
            bundle.setClassLoader(AddonsFragmentArgs::class.java.classLoader)
            val __topUpReviewArgs : TopUpReviewArgs?
            if (bundle.containsKey("topUpReviewArgs")) {
                // This checks the declared class through reflection at runtime, not the stored
                // object.
                if (Parcelable::class.java.isAssignableFrom(TopUpReviewArgs::class.java) ||
                    Serializable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)
                ) {
                    __topUpReviewArgs = bundle.get("topUpReviewArgs") as TopUpReviewArgs?
                } else {
                    throw UnsupportedOperationException(
                        TopUpReviewArgs::class.java.name + " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                // A key that is present but maps to null is rejected, just like a missing one.
                if (__topUpReviewArgs == null) {
                    throw IllegalArgumentException("Argument \"topUpReviewArgs\" is marked as non-null but was passed a" +
                        " null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topUpReviewArgs\" is missing and does not" +
                    " have an android:defaultValue")
            }
            return AddonsFragmentArgs(__topUpReviewArgs)
        }
    }
}
