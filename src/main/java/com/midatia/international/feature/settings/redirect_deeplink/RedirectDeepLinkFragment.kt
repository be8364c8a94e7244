/*
 * Reads the URI the hosting activity was started with and asks the injected helper to map it to an
 * in-app navigation action. It then either navigates to that action or shows an error alert whose
 * dismissal navigates back. The toolbar is bound to the fragment's nav controller before any
 * redirect happens.
 */
package com.midatia.international.feature.settings.redirect_deeplink

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Retrieves a Universal link and transforms it to a Deep link
 */
@AndroidEntryPoint
class RedirectDeepLinkFragment : Hilt_RedirectDeepLinkFragment(R.layout.fragment_redirect_deeplink) {

    /**
     * Hilt injects this before onViewCreated reads it.
     */
    @Inject
    lateinit var redirectDeepLinkHelper: RedirectDeepLinkHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar: MidatiaToolbar = requireView().findViewById(R.id.toolbar)
        val navController = findNavController()
        toolbar.setupWithNavController(navController)

        // The result is null when the fragment has no activity, when the intent carries no data,
        // or when the helper cannot map the URI or fails on it.
        when (val deepLinkNavAction = activity?.intent?.data?.let { redirectDeepLinkHelper.getNavigationAction(
            it
        ) }) {
            null -> showAlertError(R.string.label_something_went_wrong) { navigateBack() }
            else -> navigateTo(deepLinkNavAction, shouldPopUpToStart = true)
        }

    }

}
