/*
 * Handles a click by navigating from the dashboard fragment to the CheckBillPay destination
 * through the shared navigateTo helper.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo

class DashboardFragmentCheckBillPayClickListener constructor(private val fragment: DashboardFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        navigateTo(fragment, NavigationAction.CheckBillPay)
    }
}
