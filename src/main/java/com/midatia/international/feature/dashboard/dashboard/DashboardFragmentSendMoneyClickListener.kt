/*
 * Turns a click on the send money entry into a SendMoneyClicked action for the dashboard view
 * model.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

class DashboardFragmentSendMoneyClickListener constructor(private val fragment: DashboardFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.viewModel.processAction(DashboardAction.SendMoneyClicked)
    }
}
