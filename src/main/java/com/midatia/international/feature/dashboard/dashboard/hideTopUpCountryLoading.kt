/*
 * Dispatches TopUpCountryLoading.Hide through dispatchLoading, ending the top-up country loading
 * state.
 */
package com.midatia.international.feature.dashboard.dashboard

fun DashboardViewModel.hideTopUpCountryLoading() =
    dispatchLoading(TopUpCountryLoading.Hide)
