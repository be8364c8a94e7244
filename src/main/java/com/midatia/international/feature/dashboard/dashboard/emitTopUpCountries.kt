package com.midatia.international.feature.dashboard.dashboard

fun DashboardViewModel.emitTopUpCountries(it: List<TopUpCountry>) {
    // A missing or null saved id falls back to "", so selectedCountryId is never null.
    val topUpCountryId = userPreferences.prefs
        .getString("TOP_UP_COUNTRY", "") ?: ""
    dispatchCountryState(
        TopUpCountryState.TopUpCountries(
            countries = it,
            selectedCountryId = topUpCountryId,
        )
    )
}
