/*
 * Turns a swipe-to-refresh gesture into a FetchRecentTransactions action with its flag set to
 * true.
 */
package com.midatia.international.feature.dashboard.dashboard

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DashboardFragmentRefreshListener constructor(private val fragment: DashboardFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.viewModel.processAction(DashboardAction.FetchRecentTransactions(true))
    }
}
