/*
 * Shows a send-money disclaimer once, then opens the send-money web page. Acceptance is stored as
 * a boolean in user preferences, so later visits skip the disclaimer UI and go straight to
 * goToSendMoney. That method copies the signed-in account's access token into a WebView cookie for
 * the page's origin. Once the cookie write completes, it leaves this screen and navigates to the
 * web page destination; with no token it navigates at once.
 */
package com.midatia.international.feature.sendmoney.disclaimer

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.midatia.international.library.data.account.AndroidAccountManagerImpl
import com.midatia.international.library.data.preferences.EnvironmentPreferences
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateBack
import com.midatia.international.library.navigation.navigateTo
import com.midatia.international.library.ui_components.component.MidatiaToolbar
import com.midatia.international.library.ui_components.util.CookiesUtil
import com.digicelgroup.topup.R
import dagger.hilt.android.AndroidEntryPoint
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

@AndroidEntryPoint
class SendMoneyDisclaimerFragment :
    Hilt_SendMoneyDisclaimerFragment(R.layout.fragment_sendmoney_disclaimer) {

    @Inject
    lateinit var cookiesUtil: CookiesUtil

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var environmentPreferences: EnvironmentPreferences

    fun goToSendMoney() {
        val webPageUrl = environmentPreferences.apiConfiguration.sendMoneyUrl
        // The cookie callback can run after the fragment has been detached, so isAdded guards both
        // navigation calls. navigateBack runs first, so the disclaimer is left before the web page
        // is pushed.
        val onCookiesInjected: () -> Unit =
            {
                if (isAdded) {
                    navigateBack(this)
                    navigateTo(
                        this,
                        NavigationAction.WebPage(getString(R.string.label_send_money), webPageUrl),
                    )
                }
            }
        // This requires the account manager to be an AndroidAccountManagerImpl; any other
        // implementation makes the cast throw.
        val accessToken =
            (cookiesUtil.accountManager as AndroidAccountManagerImpl).androidAccount?.accessToken
        if (accessToken == null) {
            onCookiesInjected()
        } else {
            // The cookie is set for the URL's origin; the full URL is used if it can't be parsed
            var cookieUrl = webPageUrl
            try {
                val uri = URI(webPageUrl)
                // Only the scheme and host are kept, so any path, query and port are dropped and
                // the cookie is bound to the whole origin.
                cookieUrl = "${uri.scheme}://${uri.host}"
            } catch (e: Exception) {
            }
            // 31556926000 ms is about 365.24 days, so despite its name this value is the expiry
            // instant one year from now.
            val now = System.currentTimeMillis() + 31556926000L // 1 year
            // The US locale keeps day and month names in English on any device, and the GMT zone
            // matches the literal suffix, as cookie expiry dates require.
            val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            // path=/ makes the cookie apply to every path on the origin, not just the page's own
            // path.
            val cookie =
                "Authentication=$accessToken;path=/;" +
                    "expires=${dateFormat.format(Date(now))};" +
                    "secure=true"
            CookieManager.getInstance()
                .setCookie(cookieUrl, cookie) { onCookiesInjected() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Once the flag is set, the inflated disclaimer layout is never populated and the fragment
        // redirects immediately.
        if (userPreferences.prefs.getBoolean("SEND_MONEY_DISCLAIMER_ACCEPTED", false)) {
            goToSendMoney()
        } else {
            view.findViewById<MidatiaToolbar>(R.id.toolbar).let {
                it.setupWithNavController(NavHostFragment.findNavController(this))
                it.setTitle(R.string.label_send_money)
            }

            // The resource holds HTML markup, so it is parsed into styled text rather than shown
            // raw.
            val disclaimerContent = getString(R.string.label_send_money_disclaimer_content_android)
            view.findViewById<TextView>(R.id.textViewDisclaimer)
                .text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(disclaimerContent, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(disclaimerContent)
                }
            // Without LinkMovementMethod, anchors in the parsed HTML would render but not respond
            // to taps.
            view.findViewById<TextView>(R.id.textViewDisclaimer).movementMethod =
                LinkMovementMethod.getInstance()
            view.findViewById<TextView>(R.id.textViewDisclaimer).linksClickable = true
            view.findViewById<AppCompatButton>(R.id.buttonCancel)
                .setOnClickListener { navigateBack(this) }
            view.findViewById<AppCompatButton>(R.id.buttonAccept)
                .setOnClickListener {
                    // apply() persists the flag asynchronously, and it is set before navigating so
                    // the next visit bypasses the disclaimer.
                    userPreferences.prefs.edit()
                        .putBoolean("SEND_MONEY_DISCLAIMER_ACCEPTED", true)
                        .apply()
                    goToSendMoney()
                }
        }
    }
}
