/*
 * Dispatches Hide only when the country list has entries; an empty list leaves the loading state
 * unchanged.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.model.TopUpCountry

fun DashboardViewModel.onTopUpCountriesEmitted(it: List<TopUpCountry>) {
    if (it.isNotEmpty())
        dispatchLoading(TopUpCountryLoading.Hide)
}
