/*
 * Exposes one preference key as a property delegate. The type-specific read and write are passed
 * in as functions, and the last value read or written is kept in memory.
 */
package com.midatia.international.library.data.preferences

import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferenceProperty<R, T>(private val sharedPreferences: SharedPreferences,
                               private val key: String,
                               private val defaultValue: T,
                               private val getter: (SharedPreferences, String, T) -> T,
                               private val setter: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor) :
    ReadOnlyProperty<R, T> {

    /**
     * Null means nothing is cached yet, so a later read goes back to the stored preferences.
     */
    private var cachedValue: T? = null

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // The value is read once and then served from memory, so writes made to this key through
        // other objects are not seen.
        if (cachedValue == null) cachedValue = getter(sharedPreferences, key, defaultValue)
        return cachedValue!!
    }

    // A null value removes the key from the preferences
    operator fun setValue(thisRef: R, property: KProperty<*>, value: T?) {
        // After a null is set, the key is removed and the cache is null, so the next read returns
        // the default.
        val editor = if (value == null) sharedPreferences.edit().remove(key) else setter(sharedPreferences.edit(), key, value)
        editor.apply()
        cachedValue = value
    }
}
