/*
 * Navigation outcomes the splash view model can emit. Only the nested Navigation class extends
 * Effect, so its three objects are what get dispatched.
 */
package com.midatia.international.feature.intro.splash

import com.midatia.international.library.core.base.Effect

sealed class SplashEffect {

    sealed class Navigation : Effect() {

        object GoToDashBoard : Navigation()

        object GoToOnboardingWelcome : Navigation()

        object GoToOnboardingStart : Navigation()
    }
}
