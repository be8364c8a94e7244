/*
 * Rebuilds the pending screen's navigation arguments from a Bundle. topUpPaymentArgs is optional
 * and becomes null when its key is absent. topUpType is required, so fromBundle throws
 * IllegalArgumentException when its key is missing or holds null.
 */
package com.midatia.international.feature.topup.confirmation.pending

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import java.io.Serializable

data class TopUpPendingFragmentArgs(
    @JvmField val topUpPaymentArgs: TopUpPaymentArgs?,
    @JvmField val topUpType: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpPendingFragmentArgs {
            // Setting the class loader first lets the Bundle unparcel TopUpPaymentArgs, which the
            // default loader may not resolve.
            bundle.classLoader = TopUpPendingFragmentArgs::class.java.classLoader
            val __topUpPaymentArgs : TopUpPaymentArgs?
            if (bundle.containsKey("topUpPaymentArgs")) {
                // A present key is read only if TopUpPaymentArgs is Parcelable or Serializable;
                // otherwise this throws UnsupportedOperationException, even for a stored null.
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    __topUpPaymentArgs =
                        bundle.get("topUpPaymentArgs") as TopUpPaymentArgs?
                } else {
                    throw UnsupportedOperationException(TopUpPaymentArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __topUpPaymentArgs  = null
            }
            val __topUpType : String?
            if (bundle.containsKey("topUpType")) {
                __topUpType = bundle.getString("topUpType")
                // A present key holding null is rejected, unlike an absent payment-args key.
                if (__topUpType == null) {
                    throw IllegalArgumentException("Argument \"topUpType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topUpType\" is missing and does not have an android:defaultValue")
            }
            return TopUpPendingFragmentArgs(__topUpPaymentArgs, __topUpType)
        }
    }
}
