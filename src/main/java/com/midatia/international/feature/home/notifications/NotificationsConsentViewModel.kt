/*
 * Reports notifications as allowed only when the system switch is on and the runtime permission
 * check passes, using the service's stored context for that check.
 */
package com.midatia.international.feature.home.notifications

import androidx.lifecycle.ViewModel

class NotificationsConsentViewModel(
    val notificationPrefsManager: NotificationPrefsManager,
    private val notificationPermissionService: NotificationPermissionService
) : ViewModel() {

    fun areNotificationsAllowed(): Boolean {
        return notificationPermissionService.areNotificationsEnabled
                && notificationPermissionService.hasPermission(notificationPermissionService.context)
    }

}
