/*
 * Hosts the main screen: a bottom navigation bar driving a nested NavHostFragment, a one-time deep
 * link from the activity intent, and a check that may open the notification consent screen.
 * onViewCreated binds the bar, swaps its listeners, tries the deep link and then launches the
 * consent check.
 */
package com.midatia.international.feature.home.home

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.feature.home.notifications.NotificationsConsentViewModel
import com.midatia.international.library.navigation.navigateTo
import com.digicelgroup.topup.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home) {

    private val notificationsConsentViewModel: NotificationsConsentViewModel by viewModels()

    /**
     * Read lazily from the hosting activity's intent under the "deeplink" extra; null if there is
     * no activity, intent or extra.
     */
    private val deeplink: String? by lazy {
        activity?.intent?.getStringExtra("deeplink")
    }

    /**
     * Set after the deep link is followed, so a later view rebuild in the same fragment instance
     * does not navigate again.
     */
    private var deeplinkHandled = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val navController = view.findViewById<FragmentContainerView>(R.id.pagerHome).getFragment<NavHostFragment>().navController
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setupWithNavController(navController)

        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemReselectedListener(NavReselectNoOpListener)

        // Replaces the selection listener that setupWithNavController installed, so taps navigate
        // by item id with an empty bundle and no options.
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)
            .setOnNavigationItemSelectedListener(NavControllerItemSelectedListener(navController))
        //Stop bottomNavigation auto apply tint theme
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation).itemIconTintList = null



        try {
            // Follows the link only on a fresh start without saved state; a URI the graph cannot
            // match throws and is logged instead of crashing.
            deeplink?.takeIf { !deeplinkHandled && savedInstanceState == null }?.let {
                deeplinkHandled = true
                navController.navigate(Uri.parse(it))
            }
        } catch (e: Exception) {
            Timber.w(e, "NavHostFragment cannot handle this link")
        }

        lifecycleScope.launchWhenCreated {
            val viewModel = notificationsConsentViewModel
            val consentGiven = viewModel.notificationPrefsManager.notificationConsents.contains("general") &&
                viewModel.areNotificationsAllowed()
            // Ask for consent only when it was neither given nor requested and notifications are off
            val shouldAskConsent = !(consentGiven ||
                viewModel.notificationPrefsManager.notificationConsentsRequested.contains("general") ||
                viewModel.areNotificationsAllowed())
            if (shouldAskConsent) {
                navigateTo(
                    ActionOnlyNavDirections(R.id.to_notifications_consent),
                )
            }
        }
    }
}
