/*
 * Builds the navigation request from the add-bill step to the bill amount step. It packs the
 * chosen BillItem into an arguments Bundle under the key billItem.
 */
package com.midatia.international.feature.billpay.flow.add_bill

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.midatia.international.feature.billpay.bills.BillItem
import com.digicelgroup.topup.R
import java.io.Serializable

/**
 * The private constructor leaves only the companion factory usable.
 */
class AddBillFragmentDirections private constructor() {
  data class ToBillAmount(
    val billItem: BillItem,
  ) : NavDirections {
    override val actionId: Int = R.id.to_bill_amount

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(BillItem::class.java)) {
          result.putParcelable("billItem", this.billItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BillItem::class.java)) {
          result.putSerializable("billItem", this.billItem as Serializable)
        } else {
          // This is thrown on every arguments read if BillItem is neither type, since a Bundle
          // cannot hold it.
          throw UnsupportedOperationException(BillItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toBillAmount(billItem: BillItem): NavDirections = ToBillAmount(billItem)
  }
}
