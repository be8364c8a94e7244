/*
 * Signals the dashboard to show or hide top-up country loading.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.Loading

sealed class TopUpCountryLoading : Loading() {
    object Show : TopUpCountryLoading()
    object Hide : TopUpCountryLoading()
}
