package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TopUpCountry

/**
 * This holds either the fetched countries with their code or a single fetch error.
 */
sealed class TopUpCountryState: State() {

    sealed class Error : TopUpCountryState() {
        /**
         * Carries no detail, so the cause of the failure is not kept in state.
         */
        object FetchTopUpCountries: Error()
    }

    /**
     * Top up countries along with the top up country code
     */
    data class TopUpCountries(
        val topUpCountries: List<TopUpCountry>,
        val topUpCountryCode: String
    ) : TopUpCountryState()
}
