/*
 * Shows the loader only while no transaction list is held in state, so refreshing existing results
 * shows no loader.
 */
package com.midatia.international.feature.dashboard.dashboard

internal suspend fun DashboardViewModel.fetchRecentTransactionsStart() {
    if (_recentTransactionsState.value !is RecentTransactionState.RecentTransactions) {
        dispatchLoading(RecentTransactionLoading.Show)
    }
}
