/*
 * Answers whether the app may show notifications. It checks the system-level switch through
 * NotificationManagerCompat and, on Android 13 and later, the POST_NOTIFICATIONS runtime
 * permission. The package name and UID are read once at construction.
 */
package com.midatia.international.feature.home.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat

class NotificationPermissionService(
    val context: Context,
    val notificationPrefsManager: NotificationPrefsManager,
    val notificationService: NotificationService
) {
    val notificationCompatManager = NotificationManagerCompat.from(context)
    val packageName: String = context.packageName
    val appUID: Int = context.applicationInfo.uid

    /**
     * Queried on every access, so it reflects setting changes made after construction.
     */
    val areNotificationsEnabled: Boolean
        get() = notificationCompatManager.areNotificationsEnabled()

    fun hasPermission(context: Context): Boolean {
        // Before API 33 (TIRAMISU) there is no runtime notification permission, so this returns
        // true without checking. The context argument is used here, not the stored one.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED)
    }

}
