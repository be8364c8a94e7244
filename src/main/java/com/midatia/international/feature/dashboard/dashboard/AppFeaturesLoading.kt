/*
 * Loading subtype with exactly two singleton values, Show and Hide, for toggling.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.Loading

sealed class AppFeaturesLoading : Loading() {
    object Show : AppFeaturesLoading()
    object Hide : AppFeaturesLoading()
}
