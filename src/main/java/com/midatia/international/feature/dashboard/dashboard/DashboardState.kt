/*
 * Dashboard screen state: either a loaded UserProfile or a profile error that carries no details.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.UserProfile

sealed class DashboardState : State() {
    data class Profile(val profile: UserProfile) : DashboardState()

    sealed class Error : DashboardState() {
        object Profile : Error()
    }
}
