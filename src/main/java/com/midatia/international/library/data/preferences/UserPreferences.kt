/*
 * Stores the user's profile, login flags, feature settings and an in-app review counter in a
 * private USER_PREFERENCES file that is opened lazily. Each string getter turns a missing value
 * into an empty string, and each setter writes with apply. The initials and both login flags can
 * only be written here, because this class has no getters for them.
 */
package com.midatia.international.library.data.preferences

import android.content.Context

class UserPreferences(private val context: Context) {

    val prefs by lazy { context.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE) }

    /**
     * Defaults to 5 when unset, so the first increment wraps straight to 1.
     */
    val skipInAppReviewCount: Int get() = prefs.getInt("SKIP_IN_APP_REVIEW", 5)

    var username: String
        get() = prefs.getString("USERNAME", "") ?: ""
        set(v) = prefs.edit().putString("USERNAME", v).apply()

    var passwordInitializationVector: String
        get() = prefs.getString("PASSWORD_INITIALIZATIONVECTOR", "") ?: ""
        set(v) = prefs.edit().putString("PASSWORD_INITIALIZATIONVECTOR", v).apply()

    var encryptedPassword: String
        get() = prefs.getString("ENCRYPTED_PASSWORD", "") ?: ""
        set(v) = prefs.edit().putString("ENCRYPTED_PASSWORD", v).apply()

    var profilePictureUrl: String
        get() = prefs.getString("PROFILE_PICTURE_URL", "") ?: ""
        set(v) = prefs.edit().putString("PROFILE_PICTURE_URL", v).apply()

    fun setProfileInitials(v: String) = prefs.edit().putString("PROFILE_INITIALS", v).apply()

    var enabledBiometrics: Boolean
        get() = prefs.getBoolean("ENABLED_BIOMETRICS", false)
        set(v) = prefs.edit().putBoolean("ENABLED_BIOMETRICS", v).apply()

    fun setIsUserLoggedIn(v: Boolean) = prefs.edit().putBoolean("IS_LOGGED_IN", v).apply()

    fun setIsUserLoggedInWith3rdPartyApp(v: Boolean) = prefs.edit().putBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", v).apply()

    var appFeature: String
        get() = prefs.getString("APP_FEATURE", "") ?: ""
        set(v) = prefs.edit().putString("APP_FEATURE", v).apply()

    /**
     * Each assignment replaces the whole stored set rather than merging into it.
     */
    var locationFeatures: Set<String>
        get() = prefs.getStringSet("LOCATION_FEATURE", emptySet()) ?: emptySet()
        set(v) = prefs.edit().putStringSet("LOCATION_FEATURE", v).apply()

    var regionCountryCode: String
        get() = prefs.getString("REGION_COUNTRY_CODE", "") ?: ""
        set(v) = prefs.edit().putString("REGION_COUNTRY_CODE", v).apply()

    /**
     * Writes 1 instead of removing the key, because removing it would bring back the default of 5.
     */
    fun restartInAppReviewCount() = prefs.edit().putInt("SKIP_IN_APP_REVIEW", 1).apply()

    // Counts up to 5, then starts again from 1
    fun incrementInAppReviewCount() {
        // Example: 3 becomes 4, 4 becomes 5, and 5 becomes 1. Only exactly 5 wraps, so a stored
        // value above 5 keeps increasing.
        if (skipInAppReviewCount == 5) {
            restartInAppReviewCount()
        } else {
            prefs.edit().putInt("SKIP_IN_APP_REVIEW", skipInAppReviewCount + 1).apply()
        }
    }

    var defaultCard: String
        get() = prefs.getString("DEFAULT_CARD", "") ?: ""
        set(v) = prefs.edit().putString("DEFAULT_CARD", v).apply()
}
