/*
 * Groups one environment's API settings: build type, name, endpoint URLs, and Swrve and Google Pay
 * setup.
 */
package com.midatia.international.library.data.util

data class ApiConfiguration(
    val buildType: String,
    val name: String,
    val url: String,
    val sendMoneyUrl: String,
    val swrveConfiguration: SwrveConfiguration,
    val googlePayEnvironment: GooglePayEnvironment,
)
