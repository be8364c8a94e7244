package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.data.network.exception.NetworkError
import timber.log.Timber

/**
 * Only NetworkError is caught here, and AppFeaturesLoading.Hide is dispatched on every exit
 * through finally.
 */
internal suspend fun DashboardViewModel.fetchUserProfile() {
    try {

        // A missing or empty APP_FEATURE entry means app features are not cached yet.
        if (userPreferences.prefs.getString("APP_FEATURE", "").orEmpty().isEmpty()) {
            // Show AppFeatures Loading if the app features have not been cached yet
            dispatchLoading(AppFeaturesLoading.Show)
        }

        // Show Loading
        dispatchLoading(ProfileLoading.Show)

        // Get user profile
        val userProfile = accountStore.getUserProfile()

        // Update the state with new user profile
        dispatchState(DashboardState.Profile(profile = userProfile))

        // This is reached only after the profile state is dispatched, so a failed fetch skips
        // location features.
        processAction(DashboardAction.FetchLocationFeatures)

    } catch (e: NetworkError) {
        Timber.w(e, "Unable to fetch user")

        // Dispatch Profile Error if app features have not been cached yet
        if (userPreferences.prefs.getString("APP_FEATURE", "").orEmpty().isEmpty()) {
            // When app features are cached, the error state is not dispatched.
            dispatchState(DashboardState.Error.Profile)
        }

        // Hide Profile Loading
        dispatchLoading(ProfileLoading.Hide)
    } finally {
        // Hide AppFeatures Loading
        dispatchLoading(AppFeaturesLoading.Hide)
    }
}
