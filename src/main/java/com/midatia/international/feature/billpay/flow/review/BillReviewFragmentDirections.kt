/*
 * Describes the single navigation action from the review screen to the payment method screen.
 * toBillPaymentMethod wraps BillPaymentArgs in a private NavDirections with actionId
 * R.id.to_bill_payment_method. Its arguments Bundle is rebuilt on each read and stores the value
 * under "billPaymentArgs", as a Parcelable if possible, otherwise as a Serializable.
 */
package com.midatia.international.feature.billpay.flow.review

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.midatia.international.feature.billpay.flow.payment_method.BillPaymentArgs
import com.digicelgroup.topup.R

import java.io.Serializable

class BillReviewFragmentDirections private constructor() {
  private data class ToBillPaymentMethod(
    val billPaymentArgs: BillPaymentArgs
  ) : NavDirections {
    override val actionId: Int = R.id.to_bill_payment_method

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(BillPaymentArgs::class.java)) {
          result.putParcelable("billPaymentArgs", this.billPaymentArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillPaymentArgs::class.java)) {
          result.putSerializable("billPaymentArgs", this.billPaymentArgs as Serializable)
        } else {
          // Reached only when BillPaymentArgs implements neither interface, and the exception
          // surfaces when arguments is read.
          throw UnsupportedOperationException(BillPaymentArgs::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toBillPaymentMethod(billPaymentArgs: BillPaymentArgs): NavDirections =
        ToBillPaymentMethod(billPaymentArgs)
  }
}
