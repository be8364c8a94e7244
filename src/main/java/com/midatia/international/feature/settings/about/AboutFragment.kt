/*
 * Builds the About screen from three parts: a toolbar tied to the nav controller, a version label
 * from BuildInfo, and the fixed AboutItems.items list. Tapping an item opens its URL resource in a
 * white-styled Custom Tab through CustomTabsUtil. A fallback lambda navigates to the in-app web
 * page destination with the same URL. The adapter lives as long as the fragment and is detached
 * from the RecyclerView when the view is destroyed. Each view creation logs the "screen.about"
 * analytics event.
 */
package com.midatia.international.feature.settings.about

import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.midatia.international.feature.user.event
import com.midatia.international.library.core.util.BuildInfo
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.setDivider
import com.midatia.international.library.ui_components.util.CustomTabsUtil
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment(R.layout.fragment_about) {

    @Inject
    lateinit var buildInfo: BuildInfo

    @Inject
    lateinit var analyticManager: AnalyticsManagerImpl

    /**
     * Created once per fragment instance and reused when the view is recreated; requireContext()
     * is only called on tap, while attached.
     */
    private val aboutAdapter by lazy {
        AboutAdapter { aboutItem ->
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setSecondaryToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setShowTitle(true)
                .build()
            // The trailing lambda opens the same URL as an in-app web page; CustomTabsUtil decides
            // when that happens.
            CustomTabsUtil.openCustomTab(
                requireContext(),
                customTabsIntent,
                getString(aboutItem.url)
            ) {
                navigateTo(
                    this,
                    NavigationAction.WebPage(
                        getString(R.string.label_about),
                        getString(aboutItem.url)
                    ),
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<MidatiaToolbar>(R.id.toolbar)
            .apply {
                setupWithNavController(NavHostFragment.findNavController(this@AboutFragment))
                setTitle(R.string.label_about)
            }
        // The version view is looked up as nullable, so a layout without it simply shows no
        // version.
        view.findViewById<MaterialTextView?>(R.id.textViewVersion)
            ?.apply {
                // label_version is a format string with versionName as its single argument.
                text = getString(
                    R.string.label_version,
                    buildInfo.versionName,
                )
            }
        view.findViewById<RecyclerView>(R.id.recyclerViewAbout)
            .let { recyclerView ->
                aboutAdapter.submitList(AboutItems.items)
                recyclerView.adapter = aboutAdapter
                recyclerView.setDivider(R.drawable.divider_about)
            }
        // This runs on every onViewCreated, so returning to the screen logs the event again.
        analyticManager.event("screen.about")
    }

    override fun onDestroyView() {
        // The fragment-scoped adapter would otherwise keep the destroyed RecyclerView reachable;
        // this must run before super, while the view still exists.
        view?.findViewById<RecyclerView>(R.id.recyclerViewAbout)?.adapter = null
        super.onDestroyView()
    }
}
