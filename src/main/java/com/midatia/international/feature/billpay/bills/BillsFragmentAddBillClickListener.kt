/*
 * On click, navigates from the bills fragment to the add-bill flow, passing
 * AddBillPreviousDestination.Bills as the previous destination argument of the generated
 * direction.
 */
package com.midatia.international.feature.billpay.bills

import android.view.View
import com.midatia.international.feature.billpay.flow.add_bill.AddBillPreviousDestination
import com.midatia.international.library.navigation.navigateTo

internal class BillsFragmentAddBillClickListener(private val fragment: BillsFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.navigateTo(BillsFragmentDirections.toAddBill(AddBillPreviousDestination.Bills))
    }
}
