/*
 * Rebuilds the fragment's required BillPaymentArgs from a navigation Bundle under the key
 * "billPaymentArgs". fromBundle sets the class loader, checks that the key is present, reads the
 * value and rejects null. A missing key and a null value both throw IllegalArgumentException.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class BillPaymentMethodFragmentArgs(
    val billPaymentArgs: BillPaymentArgs
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BillPaymentMethodFragmentArgs {
      // The Bundle needs this class loader to unparcel BillPaymentArgs, because reading a custom
      // Parcelable can fail to find its class without it.
      bundle.setClassLoader(BillPaymentMethodFragmentArgs::class.java.classLoader)
      val __billPaymentArgs : BillPaymentArgs?
      if (bundle.containsKey("billPaymentArgs")) {
        // BillPaymentArgs implements Parcelable, so this check always passes and the
        // UnsupportedOperationException branch is never reached.
        if (Parcelable::class.java.isAssignableFrom(BillPaymentArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(BillPaymentArgs::class.java)) {
          __billPaymentArgs = bundle.get("billPaymentArgs") as BillPaymentArgs?
        } else {
          throw UnsupportedOperationException(BillPaymentArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__billPaymentArgs == null) {
          throw IllegalArgumentException("Argument \"billPaymentArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"billPaymentArgs\" is missing and does not have an android:defaultValue")
      }
      return BillPaymentMethodFragmentArgs(__billPaymentArgs)
    }
  }
}
