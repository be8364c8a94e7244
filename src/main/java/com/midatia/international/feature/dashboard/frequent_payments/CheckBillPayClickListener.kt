/*
 * Click handler that sends the owning fragment to the CheckBillPay navigation action; the clicked
 * view itself is never read.
 */
package com.midatia.international.feature.dashboard.frequent_payments

import android.view.View
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo

class CheckBillPayClickListener(private val fragment: FrequentPaymentsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.navigateTo(NavigationAction.CheckBillPay)
    }
}
