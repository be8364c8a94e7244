/*
 * Shows a URL from the navigation arguments in a JavaScript-enabled WebView under a titled
 * toolbar, while the two client classes manage the progress bar, the retry view and WebView
 * visibility. When the URL equals the configured send money URL, both the toolbar's navigation
 * button and the system back press open a confirmation bottom sheet instead of leaving directly.
 */
package com.midatia.international.feature.settings.webpage

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.ui_components.component.MidatiaBottomSheet
import com.midatia.international.library.ui_components.component.MidatiaBottomSheetModel
import com.midatia.international.library.ui_components.component.MidatiaRetryView
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WebPageFragment : Hilt_WebPageFragment(R.layout.fragment_webpage) {

    @Inject
    lateinit var environmentPreferences: EnvironmentPreferences

    /**
     * Holds the url and title. The url is compared with the send money URL by exact string
     * equality, so any difference, such as a trailing slash, skips the confirmation.
     */
    val navArgs: WebPageFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar: MidatiaToolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setupWithNavController(findNavController())
        // Set after setupWithNavController, so this listener replaces the up handling that the
        // binding installed.
        toolbar.setNavigationOnClickListener {
            if (navArgs.url == environmentPreferences.apiConfiguration.sendMoneyUrl) {
                // Ask before leaving the send money page
                toolbar.context?.let { context ->
                    val model = MidatiaBottomSheetModel(
                        R.string.label_send_money_notice_title,
                        R.layout.view_bottom_sheed_body_send_money_popup,
                        R.string.label_send_money_notice_actions_update,
                        R.string.label_send_money_notice_actions_cancel
                    )
                    // The sheet gets two actions: one does nothing and the other navigates back.
                    MidatiaBottomSheet.create(
                        context,
                        model,
                        ToolbarNoOpAction,
                        ToolbarNavigateBackAction(this)
                    ).show()
                }
            } else {
                navigateBack()
            }
        }
        toolbar.title = navArgs.title

        val webView: WebView = requireView().findViewById(R.id.webView)
        // Back key navigates inside the web history first
        webView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && webView.canGoBack()) {
                webView.goBack()
                true
            } else {
                false
            }
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true //to enable local storage
        // Both clients receive the fragment so they can find the progress bar and retry view in
        // its view, and they do nothing once that view is gone.
        webView.webViewClient = WebPageViewClient(this)
        webView.webChromeClient = WebPageChromeClient(this)
        webView.loadUrl(navArgs.url)

        val retryButton: MidatiaRetryView = requireView().findViewById(R.id.retryView)
        // Reloading starts a new page, and the view client's onPageStarted then hides the retry
        // view again.
        retryButton.buttonTryAgain.setOnClickListener { webView.loadUrl(navArgs.url) }

        if (navArgs.url == environmentPreferences.apiConfiguration.sendMoneyUrl) {
            // Because it is registered with the view lifecycle owner, the callback is removed when
            // the view is destroyed. While active, it takes the back presses that reach the
            // dispatcher, so leaving goes through the sheet's navigateBack action.
            requireActivity()
                .onBackPressedDispatcher
                .addCallback(viewLifecycleOwner) {
                    val model = MidatiaBottomSheetModel(
                        R.string.label_send_money_notice_title,
                        R.layout.view_bottom_sheed_body_send_money_popup,
                        R.string.label_send_money_notice_actions_update,
                        R.string.label_send_money_notice_actions_cancel
                    )
                    context?.let { context ->
                        MidatiaBottomSheet.create(
                            context,
                            model,
                            {},
                            { navigateBack() }
                        ).show()
                    }
                }
        }

    }

}
