package com.midatia.international.library.data.util

/**
 * The API environments the app can talk to, keyed by build type. The backend address is a
 * setting, not part of the code: the system property `api.url`, else the environment variable
 * `API_URL` (it must end in "/"). It is read each time a configuration is asked for, so whoever
 * starts the app can point it at their own server.
 */
object ApiEnvironments {

    val DEV: ApiConfiguration
        get() = configuration(buildType = "debug", name = "Development", googlePayEnvironment = GooglePayEnvironment.TEST)

    val UAT: ApiConfiguration
        get() = configuration(buildType = "uat", name = "UAT", googlePayEnvironment = GooglePayEnvironment.TEST)

    val PRODUCTION: ApiConfiguration
        get() = configuration(buildType = "release", name = "Production", googlePayEnvironment = GooglePayEnvironment.PRODUCTION)

    val configurations: List<ApiConfiguration>
        get() = listOf(DEV, UAT, PRODUCTION)

    private fun configuration(buildType: String, name: String, googlePayEnvironment: GooglePayEnvironment): ApiConfiguration {
        val url = System.getProperty("api.url") ?: System.getenv("API_URL") ?: "http://localhost/"
        return ApiConfiguration(
            buildType = buildType,
            name = name,
            url = url,
            sendMoneyUrl = System.getProperty("api.sendmoney.url") ?: url + "send-money/",
            swrveConfiguration = SwrveConfiguration(apiKey = "", appId = 0),
            googlePayEnvironment = googlePayEnvironment
        )
    }
}
