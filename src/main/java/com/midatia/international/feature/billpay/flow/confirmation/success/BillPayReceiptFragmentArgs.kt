/*
 * Holds the receipt screen's two required string arguments and rebuilds them from a Bundle.
 * fromBundle checks transactionId first, then previousDestination, and throws
 * IllegalArgumentException as soon as a key is missing or holds null. Any instance it returns
 * therefore has both values.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import android.os.Bundle
import androidx.navigation.NavArgs

data class BillPayReceiptFragmentArgs(
    val transactionId: String,
    val previousDestination: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): BillPayReceiptFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(BillPayReceiptFragmentArgs::class.java.classLoader)

            // Presence and null are checked separately so the exception message says which case
            // failed.
            val transactionId = if (bundle.containsKey("transactionId")) {
                val value = bundle.getString("transactionId")
                if (value == null) {
                    throw IllegalArgumentException("Argument \"transactionId\" is marked as non-null but was passed a null value.")
                } else {
                    value
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }

            val previousDestination = if (bundle.containsKey("previousDestination")) {
                val value = bundle.getString("previousDestination")
                if (value == null) {
                    throw IllegalArgumentException("Argument \"previousDestination\" is marked as non-null but was passed a null value.")
                } else {
                    value
                }
            } else {
                throw IllegalArgumentException("Required argument \"previousDestination\" is missing and does not have an android:defaultValue")
            }

            // Arguments are passed in constructor order, transactionId then previousDestination.
            return BillPayReceiptFragmentArgs(
                transactionId,
                previousDestination
            )
        }
    }
}
