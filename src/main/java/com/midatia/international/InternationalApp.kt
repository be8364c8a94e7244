/*
 * Holds the injected services and builds WorkManager's configuration from the injected worker
 * factory each time WorkManager asks for it.
 */
package com.midatia.international

import android.app.Activity
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.midatia.international.feature.home.notifications.NotificationPermissionService
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.preferences.UserPreferences
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: its base injects the fields below; WorkManager is configured with the worker factory; navigation finds the
 * two activities here.
 */
@HiltAndroidApp
class InternationalApp : Hilt_InternationalApp(), Configuration.Provider {

    lateinit var analyticsManager: AnalyticsManagerImpl

    /**
     * Must be set before WorkManager first reads its configuration, because reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var workerFactory: HiltWorkerFactory

    lateinit var userPreferences: UserPreferences

    lateinit var notificationPermissionService: NotificationPermissionService

    /**
     * The type is nullable, but the field always holds a class here.
     */
    val mainActivity: Class<out Activity>? = MainActivity::class.java

    val modulesActivity: Class<out Activity>? = ModulesActivity::class.java

    /**
     * A new Configuration is built on every read.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
