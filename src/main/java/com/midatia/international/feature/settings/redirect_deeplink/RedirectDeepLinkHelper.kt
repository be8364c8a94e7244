/*
 * Maps an incoming link URI to a NavigationAction by stripping its query string and checking,
 * without regard to case, whether the remaining text contains each known link type in a fixed
 * order. Some types also read query parameters from the original URI. An unknown link and any
 * thrown exception both give null, which the caller treats as an error.
 */
package com.midatia.international.feature.settings.redirect_deeplink

import android.content.Context
import android.net.Uri
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.constants.DeepLinks
import com.digicelgroup.topup.R
import timber.log.Timber

class RedirectDeepLinkHelper(
    private val context: Context
) {

    /**
     * Branches are tested top to bottom, and the first one whose link text appears anywhere in the
     * URL wins. Reordering them can change the action for a URL that contains two link texts.
     */
    fun getNavigationAction(data: Uri) : NavigationAction? {

        return try {

            val urlWithoutParams = data.toString().let {
                val paramsIndex = it.indexOf("?")
                if (paramsIndex >= 0) it.substring(0, paramsIndex) else it
            }

            when {

                urlWithoutParams.contains(DeepLinks.Type.HELP.link, true) -> {
                    NavigationAction.WebPage(
                        title = context.getString(R.string.label_help),
                        url = context.getString(R.string.url_help)
                    )
                }
                urlWithoutParams.contains(DeepLinks.Type.DIGITAL_CARDS.link, true) -> {
                    NavigationAction.WebPage(
                        title = context.getString(R.string.label_digital_cards),
                        url = context.getString(R.string.url_digital_cards)
                    )
                }
                urlWithoutParams.contains(DeepLinks.Type.SEND_MONEY.link, true) -> {
                    NavigationAction.SendMoneyDisclaimer()
                }
                urlWithoutParams.contains(DeepLinks.Type.INVITE.link, true) -> {
                    NavigationAction.Menu(openInvitePopUpOnLoad = true)
                }
                urlWithoutParams.contains(DeepLinks.Type.HOME.link, true) -> {
                    NavigationAction.Home
                }
                urlWithoutParams.contains(DeepLinks.Type.MENU.link, true) -> {
                    // The invite popup opens only when the invite parameter is exactly the
                    // lowercase string true; a missing or different value gives false.
                    NavigationAction.Menu(
                        openInvitePopUpOnLoad =
                            data.getQueryParameter("invite") == "true"
                    )
                }
                urlWithoutParams.contains(DeepLinks.Type.FREQUENT_PAYMENTS.link, true) -> {
                    NavigationAction.FrequentPayments()
                }
                // These three types need a non-blank country parameter; without one, the URL falls
                // through to the later branches and ends as null.
                urlWithoutParams.contains(DeepLinks.Type.TOP_UP.link, true) &&
                        data.getQueryParameter("country").isNullOrBlank().not() -> {
                    NavigationAction.Home
                }
                urlWithoutParams.contains(DeepLinks.Type.PLANS_STANDARD.link, true) &&
                        data.getQueryParameter("country").isNullOrBlank().not() -> {
                    NavigationAction.Home
                }
                urlWithoutParams.contains(DeepLinks.Type.PLANS_STAY_CONNECTED.link, true) &&
                        data.getQueryParameter("country").isNullOrBlank().not() -> {
                    NavigationAction.Home
                }
                else -> null

            }

        } catch (e: Exception) {
            // Returning null here leads the fragment to show its generic error alert rather than
            // letting the exception escape.
            Timber.w(e, "Error getting navigation action from DeepLink: $data")
            null
        }

    }

}
