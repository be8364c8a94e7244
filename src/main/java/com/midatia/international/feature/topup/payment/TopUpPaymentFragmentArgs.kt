/*
 * Rebuilds the navigation arguments for the top-up payment screen from a Bundle. The Bundle must
 * hold a non-null TopUpPaymentArgs under the key "topUpPaymentArgs". A missing key or a null value
 * throws IllegalArgumentException.
 */
package com.midatia.international.feature.topup.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class TopUpPaymentFragmentArgs(
    val topUpPaymentArgs: TopUpPaymentArgs
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpPaymentFragmentArgs {
            // The Bundle needs a class loader that can see the app's classes before it unparcels
            // TopUpPaymentArgs and its nested product types.
            bundle.classLoader = TopUpPaymentFragmentArgs::class.java.classLoader
            val __topUpPaymentArgs : TopUpPaymentArgs?
            if (bundle.containsKey("topUpPaymentArgs")) {
                // TopUpPaymentArgs implements Parcelable, so this check passes and the value is
                // read directly.
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class
                                .java)) {
                    // The cast throws ClassCastException if the key holds an object of some other
                    // type.
                    __topUpPaymentArgs = bundle.get("topUpPaymentArgs") as TopUpPaymentArgs?
                } else {
                    throw UnsupportedOperationException(TopUpPaymentArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key can exist but map to null, and this check turns that case into an error.
                if (__topUpPaymentArgs == null) {
                    throw IllegalArgumentException("Argument \"topUpPaymentArgs\" is marked as " +
                            "non-null but was passed a null value.")
                }
            } else {
                // A missing key means there is no default value to fall back on.
                throw IllegalArgumentException("Required argument \"topUpPaymentArgs\" is " +
                        "missing and does not have an android:defaultValue")
            }
            return TopUpPaymentFragmentArgs(__topUpPaymentArgs)
        }
    }
}
