/*
 * Declares the onboarding navigation effects. Only the nested Navigation branch extends Effect.
 */
package com.midatia.international.feature.intro.onboarding

import com.midatia.international.library.core.base.Effect

sealed class OnboardingEffect {
    sealed class Navigation : Effect() {
        object GoToStart: Navigation()
    }
}
