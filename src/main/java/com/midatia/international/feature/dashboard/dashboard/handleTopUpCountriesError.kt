/*
 * Logs a failed top-up countries fetch as a warning, then dispatches the FetchTopUpCountries error
 * state.
 */
package com.midatia.international.feature.dashboard.dashboard

import timber.log.Timber

fun DashboardViewModel.handleTopUpCountriesError(it: Throwable) {
    Timber.w(it, "Error fetching top up countries")
    dispatchCountryState(TopUpCountryState.Error.FetchTopUpCountries)
}
