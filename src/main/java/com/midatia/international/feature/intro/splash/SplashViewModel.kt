/*
 * Chooses where the app goes after the splash screen. On creation it launches a coroutine in the
 * view model scope that logs a session start event and waits two seconds. It then emits exactly
 * one navigation effect, chosen from the login state and then the onboarding preference.
 */
package com.midatia.international.feature.intro.splash

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.Action
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.data.store.AccountStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val accountStore: AccountStore,
    private val analyticsManager: AnalyticsManagerImpl,
    private val userPreferences: UserPreferences,
) : BaseViewModel<Action>() {

    init {
        viewModelScope.launch {
            analyticsManager.event("session.start")
            delay(2_000)
            dispatchEffect(
                when {
                    // Login is checked first, so a signed-in user reaches the dashboard whatever
                    // the onboarding flag holds.
                    accountStore.isUserLoggedIn() -> SplashEffect.Navigation.GoToDashBoard
                    // A missing ONBOARDING key defaults to true, so a fresh install shows the
                    // welcome screen. After StartOnboardingClickListener stores false, signed-out
                    // users go straight to the start screen.
                    userPreferences.prefs.getBoolean("ONBOARDING", true) -> SplashEffect.Navigation.GoToOnboardingWelcome
                    else -> SplashEffect.Navigation.GoToOnboardingStart
                }
            )
        }
    }
}
