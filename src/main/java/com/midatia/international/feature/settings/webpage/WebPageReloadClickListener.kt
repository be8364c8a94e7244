/*
 * Reloads the WebView in the fragment's layout on click; requireView throws if the fragment has no
 * view yet.
 */
package com.midatia.international.feature.settings.webpage

import android.view.View
import android.webkit.WebView
import com.digicelgroup.topup.R

class WebPageReloadClickListener(
    private val fragment: WebPageFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.requireView().findViewById<WebView>(R.id.webView).reload()
    }
}
