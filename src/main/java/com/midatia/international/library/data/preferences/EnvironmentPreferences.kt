/*
 * Picks the API configuration from a build-type string stored in ENVIRONMENT_PREFERENCES by
 * matching it against the DEV, UAT and PRODUCTION entries of ApiEnvironments.
 */
package com.midatia.international.library.data.preferences

import android.content.Context
import com.midatia.international.library.data.util.ApiConfiguration
import com.midatia.international.library.data.util.ApiEnvironments

class EnvironmentPreferences(private val context: Context) {

    val preferences by lazy { context.getSharedPreferences("ENVIRONMENT_PREFERENCES", Context.MODE_PRIVATE) }

    // Unknown build types fall back to production
    private fun buildTypeToApiEnvironment(buildType: String): ApiConfiguration = when(buildType) {
        // DEV is checked before UAT, so if both share a build type, DEV wins.
        ApiEnvironments.DEV.buildType -> ApiEnvironments.DEV
        ApiEnvironments.UAT.buildType -> ApiEnvironments.UAT
        else -> ApiEnvironments.PRODUCTION
    }

    /**
     * This is recomputed on every access. With no stored value, the fallback is the build type
     * that "release" maps to.
     */
    val apiConfiguration get() = buildTypeToApiEnvironment(
        preferences.getString("API_CONFIG", buildTypeToApiEnvironment("release").buildType) ?: ""
    )
}
