/*
 * Replaces a transaction matched by id in the shown list, dispatches the edited list, then saves
 * its status; a missing id or any exception becomes an error effect.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.model.TransactionItem
import com.digicelgroup.topup.R
import timber.log.Timber

internal suspend fun DashboardViewModel.updateTransaction(
    transactions: List<TransactionItem>,
    transactionItem: TransactionItem
) {
    try {
        val transactionsCopy = transactions.toMutableList()
        // If ids are [a, b, c] and b is updated, index is 1; -1 means not found.
        val index = transactions.indexOfFirst { it.id == transactionItem.id }

        if (index >= 0) {
            transactionsCopy[index] = transactionItem
            dispatchRecentTransactionsState(
                RecentTransactionState.RecentTransactions(
                    transactions = transactionsCopy
                )
            )
            // Runs after the dispatch, so if it throws, the list already shows the change.
            recentTransactionDataSource.updateTransactionStatus(transactionItem.id, transactionItem.status)
        } else {
            dispatchEffect(DashboardEffect.Error.TransactionNotFound(R.string.label_something_went_wrong))
        }
    } catch (e: Exception) {
        Timber.w(e, "Error updating transaction")
        dispatchEffect(DashboardEffect.Error.UpdateTransaction(R.string.label_something_went_wrong))
    }
}
