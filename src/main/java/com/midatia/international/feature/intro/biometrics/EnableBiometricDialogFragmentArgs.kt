/*
 * Holds the username and password navigation arguments for the enable-biometrics dialog and
 * rebuilds them from a Bundle.
 */
package com.midatia.international.feature.intro.biometrics

import android.os.Bundle
import androidx.navigation.NavArgs

data class EnableBiometricDialogFragmentArgs(
    val username: String?,
    val password: String?
) : NavArgs {
    companion object {
        @JvmStatic

        @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): EnableBiometricDialogFragmentArgs {
            // The class loader is set before any value is read, so the bundle unparcels with this
            // class's loader.
            bundle.classLoader = EnableBiometricDialogFragmentArgs::class.java.classLoader
            val __username : String?
            if (bundle.containsKey("username")) {
                __username = bundle.getString("username")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"username\" is missing and does not have an android:defaultValue")
            }
            val __password : String?
            if (bundle.containsKey("password")) {
                __password = bundle.getString("password")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"password\" is missing and does not have an android:defaultValue")
            }
            return EnableBiometricDialogFragmentArgs(__username, __password)
        }
    }
}
