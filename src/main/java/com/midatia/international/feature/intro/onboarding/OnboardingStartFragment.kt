/*
 * Builds the onboarding start screen. It attaches listeners to the sign-in, sign-up and
 * debug-settings buttons, each given this fragment, and applies a gradient to the title. It holds
 * no view model and observes nothing. Any action after a tap comes from the listeners alone.
 */
package com.midatia.international.feature.intro.onboarding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.midatia.international.library.ui_components.applyLinearGradient
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingStartFragment : Fragment(R.layout.fragment_onboarding_start) {

   override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The listener is attached even though the button is set to GONE at the end of this
        // method.
        requireView().findViewById<AppCompatButton>(R.id.ctaOpenDebugSettings)
            .setOnClickListener(DebugSettingsClickListener(this))

        requireView().findViewById<AppCompatButton>(R.id.onboardingSignIn)
            .setOnClickListener(SignInClickListener(this))

        requireView().findViewById<AppCompatButton>(R.id.onboardingSignUp)
            .setOnClickListener(SignUpClickListener(this))

        requireView().findViewById<TextView>(R.id.onboardingTitle).applyLinearGradient()

       // Hidden after wiring, so the debug-settings button takes no space and cannot be tapped
       // while GONE.
       requireView().findViewById<AppCompatButton>(R.id.ctaOpenDebugSettings).visibility = View.GONE
    }

}
