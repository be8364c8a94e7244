/*
 * Builds a string-set PreferenceProperty for a key, defaulting to an empty set and reading and
 * writing through getStringSet and putStringSet.
 */
@file:JvmName("PreferencePropertyKt")

package com.midatia.international.library.data.preferences

import android.content.SharedPreferences

fun stringSet(preferences: SharedPreferences, key: String) = PreferenceProperty<Any, Set<String>>(preferences, key, setOf(),
    { d, k, v -> d.getStringSet(k, v)!! }, { e, k, v -> e.putStringSet(k, v) })
