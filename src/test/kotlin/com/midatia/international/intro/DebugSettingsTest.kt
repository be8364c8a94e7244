package com.midatia.international.intro

import android.content.Context
import android.content.DialogInterface
import androidx.navigation.findNavController
import com.jakewharton.processphoenix.ProcessPhoenix
import com.midatia.international.AppSession
import com.midatia.international.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/**
 * Job 47: the debug settings (its entry stays hidden on the start screen) store the chosen API environment and restart the
 * app through ProcessPhoenix before ending the process.
 */
@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {

    @get:Rule
    val session = AppSession()

    /** Stands for the process end that the restart asks for, so that the test's JVM goes on. */
    private class ExitRefused : SecurityException()

    @Suppress("DEPRECATION")
    @Test
    fun choosingAnEnvironmentStoresItAndRestartsTheApp() {
        session.prefs().edit().putBoolean("ONBOARDING", false).commit()
        val activity = session.launchMain()
        activity.findNavController(R.id.navigation_graph_dashboard).navigate(R.id.to_debug_settings)
        session.idle()
        session.click(activity, R.id.apiConfig)
        session.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.idle()

        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ExitRefused()
            override fun checkPermission(perm: Permission) = Unit
        })
        try {
            session.alert().listView.performItemClick(null, 1, 1L)
        } catch (expected: ExitRefused) {
        } finally {
            System.setSecurityManager(previous)
        }

        val stored = session.app.getSharedPreferences("ENVIRONMENT_PREFERENCES", Context.MODE_PRIVATE).getString("API_CONFIG", null)
        assertEquals("uat", stored)
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
