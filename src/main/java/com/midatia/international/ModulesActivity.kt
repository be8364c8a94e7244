package com.midatia.international

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.midatia.international.feature.settings.redirect_deeplink.RedirectDeepLinkHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the module graph (top-up, bill pay, profile, settings, web pages); opened with the "deeplink" extra, whose destination
 * replaces the placeholder start.
 */
@AndroidEntryPoint
class ModulesActivity : Hilt_ModulesActivity() {

    lateinit var redirectDeepLinkHelper: RedirectDeepLinkHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modules)
        if (savedInstanceState == null) {
            intent.getStringExtra("deeplink")?.let { deepLink ->
                val navController = findNavController(R.id.navigation_modules_host)
                navController.navigate(
                    NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build(),
                    NavOptions.Builder().setPopUpTo(navController.graph.startDestinationId, true).build()
                )
            }
        }
    }
}
