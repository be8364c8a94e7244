/*
 * Describes the two navigation actions the bills screen can take, each pairing an action id with a
 * Bundle of arguments. The Bundle is rebuilt on every read of arguments, using putParcelable or
 * putSerializable according to the argument type's runtime interfaces.
 */
package com.midatia.international.feature.billpay.bills

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.feature.billpay.flow.add_bill.AddBillPreviousDestination
import com.digicelgroup.topup.R
import java.io.Serializable

object BillsFragmentDirections {
    data class ToAddBill(
        val previousDestination: AddBillPreviousDestination
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.to_add_bill

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = with(Bundle()) {
                // Parcelable is checked before Serializable, so a type implementing both is stored
                // as a Parcelable. Enums land in the Serializable branch because every Java enum
                // is Serializable.
                if (Parcelable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java)) {
                    putParcelable("previousDestination", this@ToAddBill.previousDestination as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AddBillPreviousDestination::class.java)) {
                    putSerializable("previousDestination", this@ToAddBill.previousDestination as Serializable)
                } else {
                    throw UnsupportedOperationException(AddBillPreviousDestination::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                this
            }
    }

    data class ToBillAmount(
        val billItem: BillItem
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.to_bill_amount

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = with(Bundle()) {
                // A BillItem that is neither Parcelable nor Serializable fails only when arguments
                // is read, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(BillItem::class.java)) {
                    putParcelable("billItem", this@ToBillAmount.billItem as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(BillItem::class.java)) {
                    putSerializable("billItem", this@ToBillAmount.billItem as Serializable)
                } else {
                    throw UnsupportedOperationException(BillItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                this
            }
    }

    /**
     * Factory for the add-bill action. The bill-amount action has no such helper and is
     * constructed directly.
     */
    fun toAddBill(previousDestination: AddBillPreviousDestination): NavDirections =
        ToAddBill(previousDestination)
}
