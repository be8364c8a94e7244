/*
 * Click handler for the onboarding start screen that navigates to the debug settings destination
 * through the shared navigateTo helper, using an argument-free action.
 */
package com.midatia.international.feature.intro.onboarding

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import com.midatia.international.library.navigation.navigateTo
import com.digicelgroup.topup.R

class DebugSettingsClickListener(private val fragment: OnboardingStartFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        navigateTo(fragment, ActionOnlyNavDirections(R.id.to_debug_settings))
    }
}
