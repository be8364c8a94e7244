/*
 * Builds the navigation actions that leave the bills check screen, each pairing an action id with
 * a Bundle holding its one argument. The private constructor and private action classes mean
 * callers only get NavDirections through the companion factories. The Bundle is rebuilt on each
 * read of arguments, choosing putParcelable or putSerializable by the argument type at runtime.
 */
package com.midatia.international.feature.billpay.bills.check

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.midatia.international.feature.billpay.bills.BillItems
import com.midatia.international.feature.billpay.flow.add_bill.AddBillPreviousDestination
import com.digicelgroup.topup.R

import java.io.Serializable

class CheckForBillsFragmentDirections private constructor() {
  private data class ToBill(
    val bills: BillItems
  ) : NavDirections {
    override val actionId: Int = R.id.to_bill

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable under the key bills.
        if (Parcelable::class.java.isAssignableFrom(BillItems::class.java)) {
          result.putParcelable("bills", this.bills as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillItems::class.java)) {
          result.putSerializable("bills", this.bills as Serializable)
        } else {
          // A type implementing neither makes reading arguments throw, which happens when
          // navigation is performed, not when toBill creates the action.
          throw UnsupportedOperationException(BillItems::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ToAddBill(
    val previousDestination: AddBillPreviousDestination
  ) : NavDirections {
    override val actionId: Int = R.id.to_add_bill

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Same Parcelable-first rule as ToBill, under the key previousDestination.
        if (Parcelable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java)) {
          result.putParcelable("previousDestination", this.previousDestination as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java)) {
          result.putSerializable("previousDestination", this.previousDestination as Serializable)
        } else {
          throw UnsupportedOperationException(AddBillPreviousDestination::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toBill(bills: BillItems): NavDirections = ToBill(bills)

    fun toAddBill(previousDestination: AddBillPreviousDestination): NavDirections =
        ToAddBill(previousDestination)
  }
}
