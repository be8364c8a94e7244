/*
 * Writes the state into _recentTransactionsState directly; dispatchRecentTransactionsState calls
 * it on Main.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State

fun DashboardViewModel.setRecentTransactionsState(state: State) {
    _recentTransactionsState.value = state
}
