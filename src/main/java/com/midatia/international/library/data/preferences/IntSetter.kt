/*
 * Matches the setter shape that PreferenceProperty takes: it puts the int into the given editor
 * and returns that editor, leaving apply or commit to the caller.
 */
package com.midatia.international.library.data.preferences

import android.content.SharedPreferences

// Writes an int preference
private object IntSetter: (SharedPreferences.Editor, String, Int) -> SharedPreferences.Editor {
    override fun invoke(preferences: SharedPreferences.Editor, key: String, value: Int) = preferences.putInt(key, value)
}
