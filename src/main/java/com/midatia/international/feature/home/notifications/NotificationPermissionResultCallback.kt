/*
 * Receives the answer to the notification permission request and counts every answer in the shared
 * prefs manager. It stores the current time when permission is granted and -1 when it is refused,
 * then runs the matching callback.
 */
package com.midatia.international.feature.home.notifications

import androidx.activity.result.ActivityResultCallback

class NotificationPermissionResultCallback(
    private val service: NotificationPermissionService,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(isGranted: Boolean) {
        service.notificationPrefsManager.run {
            numberOfPermissionRequests++
            if (isGranted) {
                permissionTimestamp = System.currentTimeMillis()

                onGranted()
            } else {
                permissionTimestamp = -1L

                onDenied?.invoke()
            }
        }
    }
}
