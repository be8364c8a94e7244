/*
 * Holds a NotificationManagerCompat for the given context, created once when the service is
 * constructed.
 */
package com.midatia.international.feature.home.notifications

import android.content.Context

import androidx.core.app.NotificationManagerCompat

class NotificationService(
    val context: Context
) {
    val notificationCompatManager = NotificationManagerCompat.from(context)
}
