/*
 * Styles and drives the splash screen. While it is started, the system bars are purple for status
 * and red for navigation with dark status styling. On stop, light bars with transparent status and
 * white navigation colors are restored for the screens that follow. Once the view exists, it
 * observes the view model's effects and maps each of the three navigation effects to a move: to
 * the onboarding welcome screen, the onboarding start screen, or home.
 */
package com.midatia.international.feature.intro.splash

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import com.midatia.international.library.core.extension.observe
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.darkStatusBar
import com.midatia.international.library.ui_components.lightNavigationBar
import com.midatia.international.library.ui_components.lightStatusBar
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment(R.layout.fragment_splash) {

    private val viewModel: SplashViewModel by viewModels()

    override fun onStart() {
        super.onStart()
        val window = requireActivity().window
        darkStatusBar()
        // Drop the light navigation bar flag so the bar icons stay light on the red background
        requireActivity().window
            .apply {
                // The light navigation bar flag exists only from API 26 (O), so older versions
                // leave the visibility bits unchanged.
                decorView.systemUiVisibility =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) decorView.systemUiVisibility
                        .and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()) else decorView.systemUiVisibility
            }
        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.purple)
        window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.red)
    }

    /**
     * Undoes the onStart styling so the next screen does not inherit the splash colors. It sets
     * light bars, a transparent status bar and a white navigation bar.
     */
    override fun onStop() {
        super.onStop()
        val window = requireActivity().window
        lightStatusBar()
        lightNavigationBar()
        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.white)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observation is tied to the view lifecycle owner rather than the fragment, so handling
        // follows the lifetime of the view.
        observe(viewLifecycleOwner, viewModel.effect) { effect ->
            when (effect) {
                is SplashEffect.Navigation.GoToOnboardingWelcome -> {
                    val directions =
                        ActionOnlyNavDirections(R.id.to_onboarding_welcome)
                    navigateTo(this, directions)
                }

                is SplashEffect.Navigation.GoToOnboardingStart -> {
                    val directions =
                        ActionOnlyNavDirections(R.id.to_onboarding_start)
                    navigateTo(this, directions)
                }

                is SplashEffect.Navigation.GoToDashBoard -> {
                    // Unlike the onboarding branches, the dashboard is reached through the shared
                    // NavigationAction.Home, with true as the extra argument.
                    navigateTo(this, NavigationAction.Home, true)
                }
            }
        }
    }
}
