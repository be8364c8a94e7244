/*
 * Defines the two navigation actions the review screen can take, one to the payment-method screen
 * and one to the interval screen. Each pairs a fixed action id with a Bundle built from its single
 * argument under a fixed key; the receiving screen reads that same key. The private constructor
 * means these are used only as nested types, never instantiated as the outer class.
 */
package com.midatia.international.feature.topup.review

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.feature.topup.payment_methods.TopUpPaymentMethodArgs
import com.digicelgroup.topup.R
import java.io.Serializable

class TopUpReviewFragmentDirections private constructor() {
    data class ToTopUpPaymentMethod(
        val topUpPaymentMethodArgs: TopUpPaymentMethodArgs
    ) : NavDirections {
        override val actionId: Int = R.id.to_top_up_payment_method

        /**
         * A new Bundle is built on each read, so later changes to the argument object show up in
         * the next read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried before Serializable, and a type that is neither makes the
                // getter throw.
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentMethodArgs::class.java)) {
                    result.putParcelable("topUpPaymentMethodArgs",
                            this.topUpPaymentMethodArgs as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentMethodArgs::class.java)) {
                    result.putSerializable("topUpPaymentMethodArgs",
                            this.topUpPaymentMethodArgs as Serializable)
                } else {
                    throw UnsupportedOperationException(TopUpPaymentMethodArgs::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Hands the whole review state to the interval screen, which can set topUpInterval on it since
     * that field is mutable.
     */
    data class ToTopUpInterval(
        val topUpReviewArgs: TopUpReviewArgs
    ) : NavDirections {
        override val actionId: Int = R.id.to_top_up_interval

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
                    // The key must match the one TopUpReviewFragmentArgs.fromBundle reads.
                    result.putParcelable("topUpReviewArgs", this.topUpReviewArgs as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TopUpReviewArgs::class.java)) {
                    result.putSerializable("topUpReviewArgs", this.topUpReviewArgs as Serializable)
                } else {
                    throw UnsupportedOperationException(TopUpReviewArgs::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
