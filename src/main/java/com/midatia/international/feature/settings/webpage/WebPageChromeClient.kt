/*
 * Decides when the WebView becomes visible during loading, using the retry view that the view
 * client shows on errors as the signal to keep it hidden.
 */
package com.midatia.international.feature.settings.webpage

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.view.isVisible
import com.midatia.international.library.ui_components.component.MidatiaRetryView
import com.digicelgroup.topup.R

class WebPageChromeClient(
    private val fragment: WebPageFragment
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        val retryButton = fragment.view?.findViewById<MidatiaRetryView>(R.id.retryView)
        // While the retry view shows, each progress update forces the WebView hidden. A hidden
        // WebView is revealed only once progress reaches 90, and a visible one is never hidden by
        // this branch.
        if (retryButton?.isVisible == true) {
            view?.isVisible = false
        } else {
            if (view?.isVisible == false) {
                view.isVisible =
                    newProgress >= 90 //transition to visible after 90% loading is completed
            }
        }
    }

}
