/*
 * Matches the getter shape that PreferenceProperty takes, passing the third argument through as
 * the default for getInt.
 */
package com.midatia.international.library.data.preferences

import android.content.SharedPreferences

// Reads an int preference
private object IntGetter: (SharedPreferences, String, Int) -> Int {
    override fun invoke(preferences: SharedPreferences, key: String, value: Int) = preferences.getInt(key, value)
}
