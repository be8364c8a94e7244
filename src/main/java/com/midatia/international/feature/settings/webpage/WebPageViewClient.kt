/*
 * Reacts to WebView navigation and load events for a WebPageFragment. Tel and mailto links leave
 * the WebView for dialing or an email app. A page start shows the progress bar and clears the
 * retry view, a finish hides the progress bar, and a main-frame error swaps the WebView for the
 * retry view.
 */
package com.midatia.international.feature.settings.webpage

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midatia.international.library.navigation.constants.UriType
import com.midatia.international.library.ui_components.component.MidatiaProgressView
import com.midatia.international.library.ui_components.component.MidatiaRetryView
import com.midatia.international.library.ui_components.actionDial
import com.midatia.international.library.ui_components.showAlertError
import com.digicelgroup.topup.R
import timber.log.Timber

class WebPageViewClient(private val fragment: WebPageFragment) : WebViewClient() {

    /**
     * Returning true tells the WebView the app handled the URL and it must not load it; false lets
     * it load normally. A null request becomes an empty string and takes the else branch.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: ""
        when {
            // Enum constant names are matched as prefixes without regard to case, so "tel:123"
            // matches TEL.
            url.startsWith(
                prefix = UriType.TEL.name,
                ignoreCase = true
            ) -> fragment.actionDial(url)
            url.startsWith(
                prefix = UriType.MAILTO.name,
                ignoreCase = true
            ) -> {
                try {
                    val mailTo = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_SENDTO, mailTo)
                    fragment.requireActivity().startActivity(intent)
                } catch (e: Exception) {
                    fragment.showAlertError(fragment.getString(R.string.label_app_not_installed_or_disabled))
                }
            }
            else -> {
                Timber.w("Type not found")
                return false
            }
        }
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.view?.findViewById<MidatiaProgressView>(R.id.progressBar)?.isGone = true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        fragment.view?.findViewById<MidatiaProgressView>(R.id.progressBar)?.isVisible = true
        fragment.view?.findViewById<MidatiaRetryView>(R.id.retryView)?.isGone = true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        Timber.e("Failed to load url ${request?.url} with error ${error?.description}")
        // Failures of sub-resources are only logged, and a null request still counts as a
        // main-frame error.
        if (request?.isForMainFrame == false) return
        fragment.view?.findViewById<MidatiaRetryView>(R.id.retryView)?.isVisible = true
        view?.isGone = true

    }

}
