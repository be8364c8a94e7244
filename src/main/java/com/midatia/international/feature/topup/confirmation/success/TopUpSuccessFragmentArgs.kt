/*
 * Turns a navigation Bundle into typed arguments for the success screen. fromBundle reads the keys
 * in turn: topUpPaymentArgs is optional and defaults to null, while transactionId, topUpType and
 * previousDestination must be present and non-null. Each check throws at the first failure, so a
 * bundle missing both topUpType and previousDestination reports only topUpType.
 */
package com.midatia.international.feature.topup.confirmation.success

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import java.io.Serializable

data class TopUpSuccessFragmentArgs(
  val topUpPaymentArgs: TopUpPaymentArgs? = null,
  val transactionId: String,
  val topUpType: String,
  val previousDestination: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TopUpSuccessFragmentArgs {
      // Sets the class loader so a Parcelable TopUpPaymentArgs can be unmarshalled from the
      // bundle.
      bundle.setClassLoader(TopUpSuccessFragmentArgs::class.java.classLoader)
      val __topUpPaymentArgs : TopUpPaymentArgs?
      if (bundle.containsKey("topUpPaymentArgs")) {
        // The check is on the declared class, not the stored value. If that class is neither
        // Parcelable nor Serializable, any bundle containing the key throws.
        if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java) ||
            Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
          // A key present with a null value passes the nullable cast and gives null, the same as
          // an absent key.
          __topUpPaymentArgs = bundle.get("topUpPaymentArgs") as TopUpPaymentArgs?
        } else {
          throw UnsupportedOperationException(TopUpPaymentArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __topUpPaymentArgs = null
      }
      val __transactionId : String?
      if (bundle.containsKey("transactionId")) {
        __transactionId = bundle.getString("transactionId")
        // A key that is present but null is rejected with its own message, separate from the
        // missing-key case.
        if (__transactionId == null) {
          throw IllegalArgumentException("Argument \"transactionId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
      }
      val __topUpType : String?
      if (bundle.containsKey("topUpType")) {
        __topUpType = bundle.getString("topUpType")
        if (__topUpType == null) {
          throw IllegalArgumentException("Argument \"topUpType\" is marked as non-null but was passed a null value.")
        }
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
      // Arguments are positional and must follow the constructor order.
      return TopUpSuccessFragmentArgs(__topUpPaymentArgs, __transactionId, __topUpType,
          __previousDestination)
    }
  }
}
