/*
 * Describes the navigation step from choosing a payment method to bill payment confirmation. It
 * packs the transaction id and previous destination into a Bundle under the action
 * to_bill_payment_confirmation.
 */
package com.midatia.international.feature.billpay.flow.payment_method

import android.os.Bundle
import androidx.navigation.NavDirections
import com.digicelgroup.topup.R

/**
 * The private constructor leaves the companion factory as the way to get directions.
 */
class BillPaymentMethodFragmentDirections private constructor() {
  data class ToBillPaymentConfirmation(
    val transactionId: String,
    val previousDestination: String
  ) : NavDirections {
    override val actionId: Int = R.id.to_bill_payment_confirmation

    /**
     * Each read builds a new Bundle, so changing one returned Bundle does not affect later reads.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("transactionId", this.transactionId)
      result.putString("previousDestination", this.previousDestination)
      return result
    }
  }

  companion object {
    fun toBillPaymentConfirmation(transactionId: String, previousDestination: String): NavDirections
        = ToBillPaymentConfirmation(transactionId, previousDestination)
  }
}
