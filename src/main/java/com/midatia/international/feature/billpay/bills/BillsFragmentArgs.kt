/*
 * Reads the required bills argument back out of a navigation Bundle and wraps it in
 * BillsFragmentArgs. It throws rather than return a partial object when the value is missing, null
 * or of an unsupported type.
 */
package com.midatia.international.feature.billpay.bills

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class BillsFragmentArgs(
    val bills: BillItems
) : NavArgs {
    @SuppressWarnings("CAST_NEVER_SUCCEEDS")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BillsFragmentArgs {
            // The class loader is set before get so that a Parcelable BillItems can be
            // unmarshalled from the bundle.
            bundle.setClassLoader(BillsFragmentArgs::class.java.classLoader)
            val __bills : BillItems?
            if (bundle.containsKey("bills")) {
                if (Parcelable::class.java.isAssignableFrom(BillItems::class.java) ||
                        Serializable::class.java.isAssignableFrom(BillItems::class.java)) {
                    __bills = bundle.get("bills") as BillItems?
                } else {
                    throw UnsupportedOperationException(BillItems::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected separately from a missing key, and each
                // case has its own message.
                if (__bills == null) {
                    throw IllegalArgumentException("Argument \"bills\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"bills\" is missing and does not have an android:defaultValue")
            }
            return BillsFragmentArgs(__bills)
        }
    }
}
