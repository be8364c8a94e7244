/*
 * Marks recent transaction loading complete and ignores the throwable, whether it is null or not.
 */
package com.midatia.international.feature.dashboard.dashboard

internal fun DashboardViewModel.fetchRecentTransactionsComplete(e: Throwable?) {
    dispatchLoading(RecentTransactionLoading.Complete)
}
