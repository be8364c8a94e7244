/*
 * Models each in-app destination as a subtype whose uri() builds a deep-link string under the
 * digicelintl scheme, with arguments in the query. Objects cover fixed screens and classes carry
 * arguments. Navigator sends HomeNavigation subtypes to the main activity and the rest to the
 * modules activity, when that activity is set and not already current.
 */
package com.midatia.international.library.navigation

import java.net.URLEncoder

sealed class NavigationAction {

    /**
     * Navigator parses this string into a NavDeepLinkRequest or passes it as the deeplink intent
     * extra.
     */
    abstract fun uri(): String

    object Home : NavigationAction(), HomeNavigation {
        override fun uri() = "digicelintl://home/"
    }

    class Uri(val rawUri: String) : NavigationAction() {

        override fun uri() = rawUri

    }

    class Menu(val openInvitePopUpOnLoad: Boolean) : NavigationAction(), HomeNavigation {
        override fun uri() = "digicelintl://menu/?invite=${openInvitePopUpOnLoad}"
    }

    data class WebPage(val title: String, val url: String) : NavigationAction() {
        /**
         * Both values are percent-encoded, so a url holding ? or & stays one parameter instead of
         * splitting the query.
         */
        override fun uri() =
            "digicelintl://webpage?title=${android.net.Uri.encode(title)}&url=${android.net.Uri.encode(url)}"
    }

    class TopUpChoosePlan(
        val countryCode: String,
        val phoneNumber: String = "",
        val type: String,
        val productId: String = "",
        val topupType: String = "",
        val isTaxEnabled: Boolean = false,
        val isQuickTopUp: Boolean = false
    ) : NavigationAction() {
        /**
         * Values are inserted unencoded. Defaults yield empty parameters such as
         * phoneNumber=&productId=, and Booleans print as true or false.
         */
        override fun uri() =
            "digicelintl://top-up-choose/?country=$countryCode&type=$type&phoneNumber=$phoneNumber&productId=$productId&topUpType=$topupType&isTaxEnabled=$isTaxEnabled&isQuickTopUp=$isQuickTopUp"
    }

    object TransactionHistory : NavigationAction(), HomeNavigation {
        override fun uri() = "digicelintl://history/"
    }

    data class FavouriteTransactionDetails(val msisdn: String, val productId: String) : NavigationAction(),
        HomeNavigation {
        /**
         * URLEncoder applies form encoding, so "+1 876" becomes %2B1+876; productId is inserted as
         * is.
         */
        override fun uri() =
            "digicelintl://favourite-transaction-details?msisdn=${URLEncoder.encode(msisdn, "utf-8")}&productId=${productId}&previousDestination=transaction"
    }

    data class TopUpTransactionDetails(val transactionId: String) : NavigationAction(), HomeNavigation {
        override fun uri() =
            "digicelintl://top-up-transaction-details?transactionId=$transactionId&topUpType=''&previousDestination=transaction"
    }

    object CheckBillPay : NavigationAction() {
        override fun uri() = "digicelintl://billpay/"
    }

    /**
     * The saved cards list (payment methods), under the same scheme as [Home].
     */
    object PaymentMethods : NavigationAction() {
        override fun uri() = Home.uri().replace("home/", "cards/")
    }

    data class BillPayTransactionDetails(val transactionId: String) : NavigationAction(), HomeNavigation {
        override fun uri() =
            "digicelintl://bill-pay-transaction-details?transactionId=$transactionId&topUpType=''&previousDestination=transaction"
    }

    object UserProfile : NavigationAction() {
        override fun uri() = "digicelintl://myprofile/"
    }

    object EditProfile : NavigationAction() {
        /**
         * Shares UserProfile's URI, so both resolve to the same destination.
         */
        override fun uri() = UserProfile.uri()
    }

    object ChangePassword : NavigationAction() {
        override fun uri() = "digicelintl://changepassword/"
    }

    object AutoPay : NavigationAction() {
        override fun uri() = "digicelintl://auto-pay"
    }

    object About : NavigationAction() {
        override fun uri() = "digicelintl://about/"
    }

    class SendMoneyDisclaimer : NavigationAction() {
        override fun uri() = "digicelintl://sendmoneydisclaimer/"
    }

    class FrequentPayments : NavigationAction(), HomeNavigation {
        override fun uri() = "digicelintl://frequentpayments/"
    }

}
