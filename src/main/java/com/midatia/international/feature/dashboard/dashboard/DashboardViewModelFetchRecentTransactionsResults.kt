/*
 * Publishes the fetched transactions, wrapped unchanged, as the recent transactions state, and
 * this includes an empty list.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.model.TransactionItem

internal fun DashboardViewModel.fetchRecentTransactionsResults(results: List<TransactionItem>) {
    dispatchRecentTransactionsState(RecentTransactionState.RecentTransactions(transactions = results))
}
