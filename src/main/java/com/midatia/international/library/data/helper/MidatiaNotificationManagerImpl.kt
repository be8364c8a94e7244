package com.midatia.international.library.data.helper

import android.content.Context

/**
 * The app's notification manager, made with the application context.
 */
class MidatiaNotificationManagerImpl(
    private val context: Context
) : MidatiaNotificationManager
