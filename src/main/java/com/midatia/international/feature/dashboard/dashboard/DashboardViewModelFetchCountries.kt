package com.midatia.international.feature.dashboard.dashboard

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

private suspend fun DashboardViewModel.fetchCountries() {
    // Everything above flowOn runs on ioDispatcher; onCompletion sits above catch, so it still
    // receives the failure.
    topUpCountryDataSource.getCountriesFlow()
        .onStart { fetchCountriesStart() }
        .onCompletion { fetchCountriesCompletion(it) }
        .onEach { fetchCountriesEach(it) }
        .catch { fetchCountriesError(it) }
        .flowOn(ioDispatcher)
        .collect { value -> fetchCountriesCollect(value) }
}
