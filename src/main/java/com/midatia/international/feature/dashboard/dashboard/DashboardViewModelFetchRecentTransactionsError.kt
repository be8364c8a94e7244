/*
 * Builds a handler for failed recent transaction fetches that logs the error and sends a dashboard
 * error effect.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.feature.user.getNetworkErrorResId
import timber.log.Timber

internal fun DashboardViewModel.fetchRecentTransactionsError(networkDataOnly: Boolean) =
    { e: Throwable ->
        Timber.w(e, "Error fetching recent transactions")
        dispatchEffect(
            if (networkDataOnly) DashboardEffect.Error.RefreshRecentTransactions(e.getNetworkErrorResId())
            else DashboardEffect.Error.FetchRecentTransactions
        )
    }
