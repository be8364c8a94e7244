/*
 * Dispatches the fetched top-up countries, together with the country code saved in preferences, as
 * one TopUpCountries state.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.model.TopUpCountry

fun DashboardViewModel.emitTopUpCountries(it: List<TopUpCountry>) {
    // A missing key and a null stored value both give an empty code, never null.
    val topUpCountryId = userPreferences.prefs
        .getString("TOP_UP_COUNTRY", "") ?: ""
    dispatchCountryState(
        TopUpCountryState.TopUpCountries(
            topUpCountries = it,
            topUpCountryCode = topUpCountryId,
        )
    )
}
