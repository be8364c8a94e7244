package com.midatia.international.library.data.helper

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Finds the app version the store offers. Where to ask is a setting: the system property
 * `store.version.url`, else the environment variable `STORE_VERSION_URL`; the answer's body is
 * the version name.
 */
class AppUpdateManagerImpl(
    val context: Context,
    private val okHttpClient: OkHttpClient
) : AppUpdateManager {

    /**
     * The store's version name, or null when no address is set or the store has no answer.
     */
    fun getStoreVersion(): String? {
        val url = System.getProperty("store.version.url") ?: System.getenv("STORE_VERSION_URL") ?: return null
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            return response.body?.string()?.trim()?.takeIf { it.isNotEmpty() }
        }
    }
}
