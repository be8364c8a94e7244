/*
 * Loads the top-up country list from topUpStore and publishes it as ProductCountries state, with
 * the loader shown during the call. A NetworkError becomes an error state carrying its message
 * resource.
 */
package com.midatia.international.feature.topup.choose

import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.network.exception.NetworkError
import timber.log.Timber

internal suspend fun TopUpChoosePlanViewModel.fetchCountries() {
    try {
        dispatchLoading(DefaultLoading.Show)
        val countries = topUpStore.getCountries()
        dispatchState(TopUpChoosePlanState.ProductCountries(countries))
    } catch (e: NetworkError) {
        Timber.w(e, "Error fetching top up countries")
        dispatchState(TopUpChoosePlanState.Error.FetchTopUpCountries(e.errorResId))
    } finally {
        // Runs on success and on failure, so the loader is always dismissed.
        dispatchLoading(DefaultLoading.Hide)
    }
}
