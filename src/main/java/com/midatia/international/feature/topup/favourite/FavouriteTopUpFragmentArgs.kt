/*
 * Reads the favourite top-up screen's navigation arguments from a Bundle: msisdn, productId and
 * previousDestination are all required strings, and fromBundle throws IllegalArgumentException
 * when any key is absent or holds null.
 */
package com.midatia.international.feature.topup.favourite

import android.os.Bundle
import androidx.navigation.NavArgs

data class FavouriteTopUpFragmentArgs(
    val msisdn: String,
    val productId : String,
    val previousDestination:String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavouriteTopUpFragmentArgs {
            bundle.setClassLoader(FavouriteTopUpFragmentArgs::class.java.classLoader)
            val __msisdn : String
            // containsKey separates an absent key from a present null: a bundle without msisdn
            // fails with the "Required argument" message, while msisdn mapped to null fails with
            // the "non-null" message.
            if (bundle.containsKey("msisdn")) {
                __msisdn = bundle.getString("msisdn") ?: throw IllegalArgumentException("Argument \"msisdn\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"msisdn\" is missing and does not have an android:defaultValue")
            }

            val __productId : String
            if (bundle.containsKey("productId")) {
                __productId = bundle.getString("productId") ?: throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
            }

            // The arguments are checked in declaration order, so the first absent or null one
            // decides which exception is thrown.
            val __previousDestination : String
            if (bundle.containsKey("previousDestination")) {
                __previousDestination = bundle.getString("previousDestination") ?: throw IllegalArgumentException("Argument \"previousDestination\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"previousDestination\" is missing and does not have an android:defaultValue")
            }

            return FavouriteTopUpFragmentArgs(msisdn = __msisdn, productId = __productId,previousDestination = __previousDestination)
        }
    }
}
