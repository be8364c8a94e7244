/*
 * Streams quick contacts, publishing each list as view state on ioDispatcher and then storing it
 * in topUpQuickContacts on the collecting coroutine.
 */
package com.midatia.international.feature.dashboard.dashboard

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

internal suspend fun DashboardViewModel.fetchQuickContacts() {
    topUpQuickContactDataSource.getQuickContactsFlow()
        .onEach { topUpQuickContactList ->
            dispatchQuickContactState(
                TopUpQuickContactState.TopUpQuickContacts(
                    topUpQuickContactList
                )
            )
        }.catch { error ->
            Timber.w(error, "Error fetching top up quick contacts")
        }
        .flowOn(ioDispatcher)
        .collect { value -> topUpQuickContacts = value }
}
