// Stand-in for the AppsFlyer SDK's request listener (com.appsflyer.attribution.AppsFlyerRequestListener).
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()

    fun onError(code: Int, message: String)
}
