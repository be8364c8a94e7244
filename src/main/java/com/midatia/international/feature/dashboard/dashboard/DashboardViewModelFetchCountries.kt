/*
 * Loads top-up countries, showing a loading indicator around collection and passing each list or
 * failure to the view model.
 */
package com.midatia.international.feature.dashboard.dashboard

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal suspend fun DashboardViewModel.fetchCountries() {
    // Everything above flowOn runs on ioDispatcher, including the loading and error hooks; collect
    // runs in the caller's context, and catch does not cover it.
    topUpCountryDataSource.getCountriesFlow()
        .onStart { showTopUpCountryLoading() }
        .onCompletion { hideTopUpCountryLoading() }
        .onEach { onTopUpCountriesEmitted(it) }
        .catch { handleTopUpCountriesError(it) }
        .flowOn(ioDispatcher)
        .collect { value -> emitTopUpCountries(value) }
}
