/*
 * Dispatches TopUpCountryLoading.Show; hideTopUpCountryLoading or onTopUpCountriesEmitted can
 * later dispatch Hide.
 */
package com.midatia.international.feature.dashboard.dashboard

fun DashboardViewModel.showTopUpCountryLoading() =
    dispatchLoading(TopUpCountryLoading.Show)
