package com.midatia.international.feature.dashboard.dashboard

import kotlinx.coroutines.flow.FlowCollector

// Hides the recent transactions loader once a non-empty list arrives.
internal class DashboardViewModelRecentTransactionsCollector<T>(private val viewModel: DashboardViewModel) :
    FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        // Empty lists leave the loader as it is; this collector never stores or dispatches the
        // list.
        if (value.isNotEmpty()) {
            viewModel.dispatchLoading(RecentTransactionLoading.Hide)
        }
    }
}
