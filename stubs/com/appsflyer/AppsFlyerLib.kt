// Stand-in for the AppsFlyer attribution SDK's entry point (com.appsflyer.AppsFlyerLib): only the members the app calls. It sends
// nothing anywhere; it records what it is given so tests can read it, and answers each event as sent.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLib private constructor() {

    /** The customer user id last set. */
    var customerUserId: String? = null
        private set

    /** Each event as (name, values). */
    val events: MutableList<Pair<String, Map<String, Any>>> = mutableListOf()

    /** Each uninstall-tracking token handed over. */
    val uninstallTokens: MutableList<String> = mutableListOf()

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun logEvent(context: Context, name: String, values: Map<String, Any>?, listener: AppsFlyerRequestListener?) {
        events.add(name to (values ?: emptyMap()))
        listener?.onSuccess()
    }

    fun updateServerUninstallToken(context: Context, token: String) {
        uninstallTokens.add(token)
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
