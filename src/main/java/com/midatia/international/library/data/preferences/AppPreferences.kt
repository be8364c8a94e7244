/*
 * Keeps one database identifier string in a private APP_PREFERENCES file that is opened lazily on
 * first use; a read with nothing stored gives an empty string.
 */
package com.midatia.international.library.data.preferences

import android.content.Context
import com.midatia.international.library.data.helper.EncryptionManager

class AppPreferences(private val context: Context, private val encryptionManager: EncryptionManager) {

    private val preferences by lazy { context.getSharedPreferences("APP_PREFERENCES", Context.MODE_PRIVATE) }

    var databaseUUID: String
        get() = preferences.getString("DATABASE_UDID", "") ?: ""
        set(value) = preferences.edit().putString("DATABASE_UDID", value).apply()
}
