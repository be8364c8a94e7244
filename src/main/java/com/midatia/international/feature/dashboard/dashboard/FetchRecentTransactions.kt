/*
 * Loads recent transactions as a flow, reporting start, completion and errors to the view model,
 * and passes each item to a collector and then to the results handler.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.model.TransactionItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal suspend fun DashboardViewModel.fetchRecentTransactions(networkDataOnly: Boolean) {
    // flowOn puts every operator above it, including catch, on ioDispatcher; only the collect
    // block runs in the caller's context.
    recentTransactionDataSource.getRecentTransactionsFlow(networkDataOnly = networkDataOnly)
        .onStart {
            // Start Loading
            fetchRecentTransactionsStart()
        }
        .onCompletion { e ->
            fetchRecentTransactionsComplete(e)
        }
        .onEach {
            DashboardViewModelRecentTransactionsCollector<TransactionItem>(this).emit(it)
        }
        .catch { e ->
            fetchRecentTransactionsError(networkDataOnly)(e)
        }
        .flowOn(ioDispatcher)
        .collect {
            fetchRecentTransactionsResults(it)
        }
}
