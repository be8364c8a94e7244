/*
 * Signals the dashboard to show or hide profile loading.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.Loading

sealed class ProfileLoading : Loading() {
    object Show : ProfileLoading()
    object Hide : ProfileLoading()
}
