/*
 * Handles the accept button of the consent dialog. It first stores general consent, then takes one
 * path toward working notifications. If permission is held and notifications are on, the dialog
 * just closes. After two or more requests, or below API 33 with notifications off, it shows a
 * settings dialog instead. Otherwise it either launches the POST_NOTIFICATIONS request or creates
 * the general channel if it is missing. When the fragment has no launcher, only the consent update
 * happens.
 */
package com.midatia.international.feature.home.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.digicelgroup.topup.R
import timber.log.Timber

public class NotificationsConsentPermissionClickListener(private val fragment: NotificationsConsentDialogFragment) : View.OnClickListener {
    public override fun onClick(view: View) {
        fragment.viewModel.run {
            // Consent is marked as both asked and granted before any permission step, so it is
            // kept even if the dialog closes early or permission is later refused.
            notificationPrefsManager.notificationConsentsRequested += "general"
            notificationPrefsManager.notificationConsents += "general"
        }

        val notificationPermissionLauncher: ActivityResultLauncher<String>? = fragment.notificationPermissionLauncher
        if (notificationPermissionLauncher != null) {
            val notificationPermissionService: NotificationPermissionService = fragment.notificationPermissionService

            val context: Context = fragment.requireContext()
            // When permission is held and notifications are enabled there is nothing left to ask.
            // When permission is held but notifications are off, the flow continues to the checks
            // below.
            if (notificationPermissionService.hasPermission(context)) {
                if (notificationPermissionService.areNotificationsEnabled) {
                    fragment.dismiss()
                    return
                }
            }

            // Because && binds tighter than ||, this reads as count >= 2 OR (notifications off AND
            // API below 33). For example, a count of 2 on API 34 ends here, while a first request
            // on API 34 goes on to the launcher.
            if (notificationPermissionService.notificationPrefsManager.numberOfPermissionRequests >= 2 ||
                !notificationPermissionService.areNotificationsEnabled &&
                android.os.Build.VERSION.SDK_INT < 33
            ) {
                fragment.dismiss()
                AlertDialog.Builder(context)
                    .setTitle(R.string.permission_pushnotifications_dialog_title)
                    .setMessage(R.string.permission_pushnotifications_dialog_body)
                    .setPositiveButton(
                        R.string.permission_pushnotifications_dialog_cta,
                        NotificationPermissionSettingsClickListener(notificationPermissionService, context)
                    )
                    .setCancelable(false)
                    .show()

                return
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

                return
            }

            // Below Android 13 no runtime permission exists, so the general channel is created instead
            val category: NotificationCategory = NotificationCategory.General
            val notificationService = notificationPermissionService.notificationService
            Timber.tag("NotificationService").i("createNotificationChannelIfAbsent => category = $category")
            // The channel is built only when no channel with id general exists, so repeated taps
            // never recreate or replace it.
            if (notificationService.notificationCompatManager.getNotificationChannel("general") == null) {
                Timber.tag("NotificationService").i(
                    "createNotificationChannelIfAbsent => notification channel for $category will be created"
                )
                val sound = Settings.System.DEFAULT_NOTIFICATION_URI
                val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
                val channelName = notificationService.context.getString(R.string.android_general_notification_channel_title)
                val channelDescription = notificationService.context.getString(R.string.android_general_notification_channel_body)
                // NotificationChannel exists only from API 26, so on older devices nothing is
                // created here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel("general", channelName, NotificationManager.IMPORTANCE_DEFAULT)
                    channel.setDescription(channelDescription)
                    channel.setGroup(null)
                    channel.setShowBadge(true)
                    channel.setSound(sound, audioAttributes)
                    channel.enableLights(true)
                    val lightColor = TypedValue()
                    // The light colour is the theme's colorPrimary, resolved through the fragment
                    // context into the data field.
                    context.theme.resolveAttribute(R.attr.colorPrimary, lightColor, true)
                    channel.setLightColor(lightColor.data)
                    channel.setVibrationPattern(null)
                    channel.enableVibration(true)
                    notificationService.notificationCompatManager.createNotificationChannel(channel)
                }
            } else {
                Timber.tag("NotificationService").i(
                    "createNotificationChannelIfAbsent => notification channel for $category already exists"
                )
            }
        }
    }
}
