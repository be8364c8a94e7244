/*
 * Matches the setter shape that PreferenceProperty takes: it puts the long into the given editor
 * and returns that editor, leaving apply or commit to the caller.
 */
package com.midatia.international.library.data.preferences

import android.content.SharedPreferences

// Writes a long preference
private object LongSetter: (SharedPreferences.Editor, String, Long) -> SharedPreferences.Editor {
    override fun invoke(preferences: SharedPreferences.Editor, key: String, value: Long) =
        preferences.putLong(key, value)
}
