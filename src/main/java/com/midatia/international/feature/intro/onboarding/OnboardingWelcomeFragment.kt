/*
 * Shows the onboarding welcome screen and moves to the start screen when its view model emits
 * GoToStart. The call-to-action button gets a listener holding this fragment. Effects are
 * collected against the view's lifecycle, and updateEffect turns the matching one into a
 * navigation action.
 */
package com.midatia.international.feature.intro.onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.applyLinearGradient
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingWelcomeFragment : Hilt_OnboardingWelcomeFragment(R.layout.fragment_onboarding_welcome) {

    /**
     * The viewModels delegate scopes this instance to this fragment, so it lasts across
     * configuration changes while the fragment exists.
     */
    val viewModel by viewModels<OnboardingViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AppCompatButton>(R.id.onboardingCta)
            .setOnClickListener(StartOnboardingClickListener(this))

        view.findViewById<TextView>(R.id.onboardingTitle).applyLinearGradient()

        // Uses viewLifecycleOwner rather than the fragment itself, so observation is tied to the
        // view's lifecycle, not the fragment's.
        observe(viewLifecycleOwner, viewModel.effect, ::updateEffect)
    }

    private fun updateEffect(effect: Effect) {
        // Any effect other than GoToStart is ignored.
        if (effect is OnboardingEffect.Navigation.GoToStart) {
            navigateTo(ActionOnlyNavDirections(R.id.to_start))
        }
    }
}
