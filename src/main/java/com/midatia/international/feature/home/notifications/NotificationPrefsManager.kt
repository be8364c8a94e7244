/*
 * Typed properties backed by the notification_prefs preference file, each delegated through a
 * PreferenceManager helper.
 */
package com.midatia.international.feature.home.notifications

import android.content.Context

import com.midatia.international.library.data.preferences.PreferenceManager
import com.midatia.international.library.data.preferences.int
import com.midatia.international.library.data.preferences.long
import com.midatia.international.library.data.preferences.stringSet

class NotificationPrefsManager(
    context: Context
) : PreferenceManager(context, "notification_prefs") {
    /**
     * -1L is returned until a timestamp has been stored.
     */
    var permissionTimestamp by prefs.long("notification_permission_timestamp", -1L)
    /**
     * Starts at 0 until a count is written.
     */
    var numberOfPermissionRequests by prefs.int("notification_number_of_permission_requests", 0)
    /**
     * Requested consents and granted consents are kept as separate string sets under their own
     * keys.
     */
    var notificationConsentsRequested by prefs.stringSet("notification_consents_requested")
    var notificationConsents by prefs.stringSet("notification_consents")
}
