/*
 * Describes the navigation from the payment-method screen to the payment screen, which carries one
 * TopUpPaymentArgs in the Bundle under the key topUpPaymentArgs.
 */
package com.midatia.international.feature.topup.payment_methods

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.feature.topup.payment.TopUpPaymentArgs
import com.digicelgroup.topup.R
import java.io.Serializable

public class TopUpPaymentMethodFragmentDirections private constructor() {
  public data class ToTopUpPayment(
    public val topUpPaymentArgs: TopUpPaymentArgs
  ) : NavDirections {
    public override val actionId: Int = R.id.to_top_up_payment

    /**
     * Builds a new Bundle on each read and tries Parcelable before Serializable, so a type that
     * implements both is stored with putParcelable.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putParcelable("topUpPaymentArgs", this.topUpPaymentArgs as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TopUpPaymentArgs::class.java)) {
        result.putSerializable("topUpPaymentArgs", this.topUpPaymentArgs as Serializable)
      } else {
        throw UnsupportedOperationException(TopUpPaymentArgs::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    /**
     * The only way to get a ToTopUpPayment, since the outer class's constructor is private.
     */
    public fun toTopUpPayment(topUpPaymentArgs: TopUpPaymentArgs): NavDirections =
        ToTopUpPayment(topUpPaymentArgs)
  }
}
