/*
 * Receives string messages from JavaScript running in a WebView, maps each to a
 * TopUpPaymentWebViewEvent, and forwards it to the callback given at construction. A null message
 * is dropped.
 */
package com.midatia.international.feature.topup.payment

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

@Keep
class TopUpPaymentInterface(val onEvent: (TopUpPaymentWebViewEvent) -> Unit) {
    @JavascriptInterface
    fun onEvent(event: String?) {
        if (event != null) {
            // The substring checks run first and in order. For example, "error hide spinner"
            // becomes Loading.Hide, not Error. The last three cases need an exact match, and
            // anything else is wrapped as Unknown.
            val topUpPaymentWebViewEvent = when {
                event.contains("show spinner") -> TopUpPaymentWebViewEvent.Loading.Show
                event.contains("hide spinner") -> TopUpPaymentWebViewEvent.Loading.Hide
                event.contains("error") -> TopUpPaymentWebViewEvent.Error(event)
                event == "payment created" -> TopUpPaymentWebViewEvent.PaymentCreated
                event == "pay new" -> TopUpPaymentWebViewEvent.PayClicked.NewCard
                event == "pay saved" -> TopUpPaymentWebViewEvent.PayClicked.SavedCard
                else -> TopUpPaymentWebViewEvent.Unknown(event)
            }
            this.onEvent.invoke(topUpPaymentWebViewEvent)
        }
    }
}
