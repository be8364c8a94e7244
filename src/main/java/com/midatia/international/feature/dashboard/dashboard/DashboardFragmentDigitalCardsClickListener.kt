/*
 * Turns a click on the digital cards entry into a DigitalCardsClicked action for the dashboard
 * view model.
 */
package com.midatia.international.feature.dashboard.dashboard

import android.view.View

class DashboardFragmentDigitalCardsClickListener constructor(private val fragment: DashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.processAction(DashboardAction.DigitalCardsClicked)
    }
}
