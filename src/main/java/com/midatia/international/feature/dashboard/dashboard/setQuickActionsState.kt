/*
 * Writes the state into _quickActions directly; dispatchQuickActions calls it from the main
 * dispatcher.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State

fun DashboardViewModel.setQuickActionsState(state: QuickActions) {
    _quickActions.value = state
}
