/*
 * Matches the getter shape that PreferenceProperty takes, passing the third argument through as
 * the default for getLong.
 */
package com.midatia.international.library.data.preferences

import android.content.SharedPreferences

// Reads a long preference
private object LongGetter: (SharedPreferences, String, Long) -> Long {
    override fun invoke(preferences: SharedPreferences, key: String, value: Long) = preferences.getLong(key, value)
}
