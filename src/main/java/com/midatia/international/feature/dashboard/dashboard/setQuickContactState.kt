/*
 * Writes the state into _topUpQuickContactsState directly; dispatchQuickContactState calls it from
 * the main dispatcher.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State

fun DashboardViewModel.setQuickContactState(
    state: TopUpQuickContactState,
) {
    _topUpQuickContactsState.value = state
}
