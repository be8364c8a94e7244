/*
 * When the back key is released and the WebView has history, goes back one page and consumes the
 * key. In all other cases it returns false so the event is handled normally.
 */
package com.midatia.international.library.ui_components.extension

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView

class WebViewBackKeyListener(
    val webView: WebView
) : View.OnKeyListener {

    override fun onKey(
        view: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean =
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event?.action == KeyEvent.ACTION_UP) && webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
}
