package com.midatia.international.feature.dashboard.dashboard

private fun <T> DashboardViewModel.fetchRecentTransactionsResults(results: List<T>) {
    // Any list, including an empty one, replaces the displayed transactions state.
    dispatchRecentTransactionsState(RecentTransactionState.RecentTransactions(recentTransactionList = results))
}
