/*
 * Holds the Swrve API key and app ID. It can only be constructed inside this module.
 */
package com.midatia.international.library.data.util

data class SwrveConfiguration internal constructor(
    val apiKey: String,
    val appId: Int
)
