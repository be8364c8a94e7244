// Stand-in for the Swrve SDK's push de-duplicator (com.swrve.sdk.SwrvePushSidDeDuper): remembers each push's "_sid" in the app's
// preferences and tells a repeat.
package com.swrve.sdk

import android.content.Context

object SwrvePushSidDeDuper {
    private const val PREFERENCES = "swrve_push_sids"

    @JvmStatic
    fun isDupe(context: Context, data: Map<String, String?>): Boolean {
        val sid = data["_sid"] ?: return false
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (preferences.contains(sid)) {
            return true
        }
        preferences.edit().putBoolean(sid, true).apply()
        return false
    }
}
