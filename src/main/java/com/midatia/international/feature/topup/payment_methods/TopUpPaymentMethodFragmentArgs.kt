/*
 * Rebuilds the screen's one required argument from a navigation Bundle and throws, rather than
 * returning an incomplete object, when that argument cannot be read.
 */
package com.midatia.international.feature.topup.payment_methods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class TopUpPaymentMethodFragmentArgs(
  val topUpPaymentMethodArgs: TopUpPaymentMethodArgs
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TopUpPaymentMethodFragmentArgs {
      // Without the class's own loader, the Bundle may be unable to load TopUpPaymentMethodArgs
      // when it unparcels the stored value.
      bundle.setClassLoader(TopUpPaymentMethodFragmentArgs::class.java.classLoader)
      val __topUpPaymentMethodArgs : TopUpPaymentMethodArgs?
      if (bundle.containsKey("topUpPaymentMethodArgs")) {
        // The type is checked by reflection at run time; a type that is neither Parcelable nor
        // Serializable throws UnsupportedOperationException before any value is read.
        if (Parcelable::class.java.isAssignableFrom(TopUpPaymentMethodArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(TopUpPaymentMethodArgs::class.java)) {
          __topUpPaymentMethodArgs =
              bundle.get("topUpPaymentMethodArgs") as TopUpPaymentMethodArgs?
        } else {
          throw UnsupportedOperationException(TopUpPaymentMethodArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A missing key and a key stored with null both end in IllegalArgumentException, so a
        // returned object always holds a non-null value.
        if (__topUpPaymentMethodArgs == null) {
          throw IllegalArgumentException("Argument \"topUpPaymentMethodArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"topUpPaymentMethodArgs\" is missing and does not have an android:defaultValue")
      }
      return TopUpPaymentMethodFragmentArgs(__topUpPaymentMethodArgs)
    }
  }
}
