package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State

/**
 * The dashboard's quick action tiles; FetchLocationFeatures carries the features enabled for the
 * user's location.
 */
sealed class QuickActions : State() {
    data class FetchLocationFeatures(val features: List<String>) : QuickActions()
}
