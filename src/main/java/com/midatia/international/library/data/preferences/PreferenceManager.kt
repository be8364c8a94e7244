/*
 * Lets a subclass declare var x by prefs.int("key", 0), where every read goes to SharedPreferences
 * and every write is queued with apply.
 */
package com.midatia.international.library.data.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of a preferences file: subclasses declare their values as properties delegated to [prefs].
 */
abstract class PreferenceManager(context: Context, name: String) {
    /**
     * Opened once per instance in MODE_PRIVATE, and all the delegates below read and write this
     * object.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

fun SharedPreferences.int(key: String, defaultValue: Int): ReadWriteProperty<Any, Int> = object : ReadWriteProperty<Any, Int> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getInt(key, defaultValue)

    // apply updates memory at once and writes to disk in the background, reporting no failure.
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = edit().putInt(key, value).apply()
}

fun SharedPreferences.long(key: String, defaultValue: Long): ReadWriteProperty<Any, Long> = object : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getLong(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) = edit().putLong(key, value).apply()
}

/**
 * An absent set reads as empty.
 */
fun SharedPreferences.stringSet(key: String): ReadWriteProperty<Any, Set<String>> = object : ReadWriteProperty<Any, Set<String>> {
    // The result is copied with toSet, since the set that getStringSet returns must not be
    // modified.
    override fun getValue(thisRef: Any, property: KProperty<*>): Set<String> = getStringSet(key, null)?.toSet() ?: emptySet()

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Set<String>) = edit().putStringSet(key, value).apply()
}
