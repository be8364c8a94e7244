/*
 * Rebuilds the add-bill fragment's single required argument from a navigation Bundle. fromBundle
 * throws rather than return args with a missing or null value.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AddBillFragmentArgs(
  val previousDestination: AddBillPreviousDestination,
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddBillFragmentArgs {
      // The class loader is set before any read so that a Parcelable value can be unmarshalled
      // with this app's classes.
      bundle.setClassLoader(AddBillFragmentArgs::class.java.classLoader)
      val __previousDestination : AddBillPreviousDestination?
      if (bundle.containsKey("previousDestination")) {
        // A value is read only if its type is Parcelable or Serializable, which covers enums since
        // they are Serializable. Any other type cannot live in a Bundle.
        if (Parcelable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java) ||
            Serializable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java)) {
          __previousDestination = bundle.get("previousDestination") as AddBillPreviousDestination?
        } else {
          throw UnsupportedOperationException(AddBillPreviousDestination::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected because the property is non-null.
        if (__previousDestination == null) {
          throw IllegalArgumentException("Argument \"previousDestination\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so an absent key fails instead of falling back.
        throw IllegalArgumentException("Required argument \"previousDestination\" is missing and does not have an android:defaultValue")
      }
      return AddBillFragmentArgs(__previousDestination)
    }
  }
}
