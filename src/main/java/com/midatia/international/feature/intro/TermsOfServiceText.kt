/*
 * Turns a text view into a localized sentence with tappable Terms of Service and Privacy Policy
 * links: each label is wrapped in an anchor to its resource URL, and the anchors fill the format
 * string, which is then parsed as HTML.
 */
package com.midatia.international.feature.intro

import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import com.digicelgroup.topup.R
import com.google.android.material.textview.MaterialTextView

fun MaterialTextView.setTermsOfServiceAndPrivacyPolicy() {
    val termsOfServiceUrl = context.getString(R.string.url_terms_of_service)
    val privacyPolicyUrl = context.getString(R.string.url_privacy_policy)

    val tosHtml =
        "<a href=\"$termsOfServiceUrl\">" + context.getString(R.string.label_terms_of_service) + "</a>"
    val privacyHtml =
        "<a href=\"$privacyPolicyUrl\">" + context.getString(R.string.label_privacy_policy) + "</a>"

    movementMethod = LinkMovementMethod.getInstance()
    val html = context.getString(R.string.label_terms_and_privacy_policy, tosHtml, privacyHtml)
    // API 24 and later use the flags overload, where 0 is legacy mode; older versions only have
    // the one-argument form.
    @Suppress("DEPRECATION")
    text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html, 0) else Html.fromHtml(html)
}
