/*
 * Handles the positive button of the settings dialog. It counts the tap as one more permission
 * request, then opens the system notification settings screen for this app. The extras it sends
 * depend on the platform level.
 */
package com.midatia.international.feature.home.notifications

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings

class NotificationPermissionSettingsClickListener(
    private val service: NotificationPermissionService,
    private val context: Context
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        service.notificationPrefsManager.numberOfPermissionRequests++

        val intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the package goes under the Settings extra constant, and NEW_TASK
                // lets the activity start from whatever context was passed in.
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, service.packageName)
            } else {
                // Below API 26 the package and uid are sent under the plain string keys
                // app_package and app_uid instead.
                Intent()
                    .setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("app_package", service.packageName)
                    .putExtra("app_uid", service.appUID)
            }

        context.startActivity(intent)
    }
}
