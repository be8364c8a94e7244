/*
 * Builds navigation directions from the top-up payment screen to the confirmation, pending and
 * failure destinations. The two data classes each pair a fixed action id with a Bundle that is
 * rebuilt on every read of arguments. The companion functions construct them, and the private
 * constructor leaves the companion as the only entry point.
 */
package com.midatia.international.feature.topup.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.digicelgroup.topup.R
import java.io.Serializable

class TopUpPaymentFragmentDirections private constructor() {
  /**
   * The Bundle keys repeat the property names exactly, so renaming a property here changes nothing
   * the receiving side reads.
   */
  data class ToTopUpConfirmation(
    public val topUpPaymentArgs: TopUpPaymentArgs?,
    public val transactionId: String,
    public val topUpType: String,
    public val previousDestination: String
  ) : NavDirections {
    public override val actionId: Int = R.id.to_top_up_confirmation

    public override val arguments: Bundle get() {
      val result = Bundle()
      // The check runs on the class, not the value, so a null topUpPaymentArgs is still written
      // under its key. If TopUpPaymentArgs were neither Parcelable nor Serializable, the key would
      // be left out entirely.
      if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putParcelable("topUpPaymentArgs", this.topUpPaymentArgs as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putSerializable("topUpPaymentArgs", this.topUpPaymentArgs as Serializable?)
      }
      result.putString("transactionId", this.transactionId)
      result.putString("topUpType", this.topUpType)
      result.putString("previousDestination", this.previousDestination)
      return result
    }
  }

  /**
   * This matches ToTopUpConfirmation but carries only the payment args and top-up type, with no
   * transaction id or previous destination.
   */
  data class ToTopUpConfirmationPending(
    public val topUpPaymentArgs: TopUpPaymentArgs?,
    public val topUpType: String
  ) : NavDirections {
    public override val actionId: Int = R.id.to_top_up_confirmation_pending

    public override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putParcelable("topUpPaymentArgs", this.topUpPaymentArgs as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putSerializable("topUpPaymentArgs", this.topUpPaymentArgs as Serializable?)
      }
      result.putString("topUpType", this.topUpType)
      return result
    }
  }

  companion object {
      fun toTopUpConfirmation(
          topUpPaymentArgs: TopUpPaymentArgs?,
          transactionId: String,
          topUpType: String,
          previousDestination: String
      ): NavDirections = ToTopUpConfirmation(topUpPaymentArgs, transactionId, topUpType, previousDestination)

      fun toTopUpConfirmationPending(topUpPaymentArgs: TopUpPaymentArgs?, topUpType: String): NavDirections =
          ToTopUpConfirmationPending(topUpPaymentArgs, topUpType)

      /**
       * The failure action carries no arguments, so an ActionOnlyNavDirections holding just the
       * action id is enough.
       */
      fun toTopUpConfirmationFailure(): NavDirections =
          ActionOnlyNavDirections(R.id.to_top_up_confirmation_failure)
  }
}
