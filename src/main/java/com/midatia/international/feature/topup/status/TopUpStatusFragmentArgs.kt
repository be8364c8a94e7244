/*
 * Rebuilds the typed arguments of the top-up status screen from a navigation Bundle. The single
 * factory, fromBundle, reads four required keys in a fixed order: the payment object first, then
 * three strings. Each key must be present and non-null, and the first one that fails stops the
 * read with an IllegalArgumentException. A caller therefore gets either a fully populated instance
 * or an exception, never a partial one.
 */
package com.midatia.international.feature.topup.status

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import java.io.Serializable

/**
 * All four properties are non-null, so the checks in fromBundle are what make that hold for
 * bundles that come from outside Kotlin code.
 */
data class TopUpStatusFragmentArgs(
    val topUpPaymentArgs: TopUpPaymentArgs,
    val topUpType: String,
    val purchaseId: String,
    val transactionId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpStatusFragmentArgs {
            // The class loader is set before any read so that the Parcelable or Serializable
            // payment object can be unmarshalled with this app's classes rather than the bundle's
            // default loader.
            bundle.classLoader = TopUpStatusFragmentArgs::class.java.classLoader
            val __topUpPaymentArgs : TopUpPaymentArgs?
            if (bundle.containsKey("topUpPaymentArgs")) {
                // This check looks at the class, not the stored value. If TopUpPaymentArgs
                // implemented neither interface, every call would throw
                // UnsupportedOperationException even with the key present.
                if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
                    __topUpPaymentArgs = bundle.get("topUpPaymentArgs") as TopUpPaymentArgs?
                } else {
                    throw UnsupportedOperationException(
                            TopUpPaymentArgs::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected like a missing key, with a
                // different message.
                if (__topUpPaymentArgs == null) {
                    throw IllegalArgumentException(
                            "Argument \"topUpPaymentArgs\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topUpPaymentArgs\" is missing and does not have an android:defaultValue")
            }
            // The three string keys follow the same rule as the payment object. For example, a
            // bundle with "topUpType" set but "purchaseId" absent passes the first two reads and
            // then throws on purchaseId.
            val __topUpType : String?
            if (bundle.containsKey("topUpType")) {
                __topUpType = bundle.getString("topUpType")
                if (__topUpType == null) {
                    throw IllegalArgumentException(
                            "Argument \"topUpType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topUpType\" is missing and does not have an android:defaultValue")
            }
            val __purchaseId : String?
            if (bundle.containsKey("purchaseId")) {
                __purchaseId = bundle.getString("purchaseId")
                if (__purchaseId == null) {
                    throw IllegalArgumentException(
                            "Argument \"purchaseId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"purchaseId\" is missing and does not have an android:defaultValue")
            }
            val __transactionId : String?
            if (bundle.containsKey("transactionId")) {
                __transactionId = bundle.getString("transactionId")
                if (__transactionId == null) {
                    throw IllegalArgumentException(
                            "Argument \"transactionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            // This is reached only when all four checks pass.
            return TopUpStatusFragmentArgs(__topUpPaymentArgs, __topUpType, __purchaseId,
                    __transactionId)
        }
    }
}
