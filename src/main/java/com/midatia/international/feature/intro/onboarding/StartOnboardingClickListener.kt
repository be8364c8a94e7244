/*
 * On click, commits the ONBOARDING preference as false at once, so later splash screens skip the
 * welcome step. It then emits the effect that moves to the start screen.
 */
package com.midatia.international.feature.intro.onboarding

import android.view.View
import androidx.core.content.edit

class StartOnboardingClickListener(private val fragment: OnboardingWelcomeFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.viewModel.run {
            userPreferences.prefs.edit(true) { putBoolean("ONBOARDING", false) }
            dispatchEffect(OnboardingEffect.Navigation.GoToStart)
        }
    }
}
