package com.midatia.international.library.navigation.constants

/**
 * Paths of the links that open the app from outside (web pages, notifications). A link is matched when its address without
 * the query contains [Type.link], ignoring case; the paths follow the app's own deep links in NavigationAction.
 */
object DeepLinks {

    enum class Type(val link: String) {
        HELP("/help"),
        DIGITAL_CARDS("/digitalcards"),
        SEND_MONEY("/sendmoney"),
        INVITE("/invite"),
        HOME("/home"),
        MENU("/menu"),
        FREQUENT_PAYMENTS("/frequentpayments"),
        TOP_UP("/top-up"),
        PLANS_STANDARD("/plans/standard"),
        PLANS_STAY_CONNECTED("/plans/stay_connected")
    }
}
