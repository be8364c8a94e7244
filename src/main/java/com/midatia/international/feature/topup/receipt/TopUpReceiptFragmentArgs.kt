/*
 * Rebuilds the receipt screen's navigation arguments from a Bundle. fromBundle checks the three
 * keys in order and throws IllegalArgumentException at the first missing one. transactionId and
 * previousDestination must also be non-null, while topUpType only has to be present.
 */
package com.midatia.international.feature.topup.receipt

import android.os.Bundle

import androidx.navigation.NavArgs

data class TopUpReceiptFragmentArgs(
        val transactionId: String,
        val topUpType: String?,
        val previousDestination: String
) : NavArgs {
    companion object {
        /**
         * Lets Java callers call fromBundle on the class itself instead of through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpReceiptFragmentArgs {
            // Sets the class loader first, so the Bundle can unparcel any custom types it holds.
            bundle.setClassLoader(TopUpReceiptFragmentArgs::class.java.classLoader)
            val __transactionId : String?
            if (bundle.containsKey("transactionId")) {
                __transactionId = bundle.getString("transactionId")
                if (__transactionId == null) {
                    throw IllegalArgumentException("Argument \"transactionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            val __topUpType : String?
            if (bundle.containsKey("topUpType")) {
                __topUpType = bundle.getString("topUpType")
            } else {
                throw IllegalArgumentException("Required argument \"topUpType\" is missing and does not have an android:defaultValue")
            }
            val __previousDestination : String?
            if (bundle.containsKey("previousDestination")) {
                __previousDestination = bundle.getString("previousDestination")
                if (__previousDestination == null) {
                    throw IllegalArgumentException("Argument \"previousDestination\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"previousDestination\" is missing and does not have an android:defaultValue")
            }
            // Every local is now assigned, and transactionId and previousDestination are non-null,
            // so they can be passed to the non-null parameters.
            return TopUpReceiptFragmentArgs(__transactionId, __topUpType, __previousDestination)
        }
    }
}
