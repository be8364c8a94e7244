/*
 * Each test gets its own backend, started and named in api.url in @Before and stopped in @After.
 * It then launches MainActivity through launch(), which sets the activity up and gives the splash
 * three seconds of looper time. destination() and click() read and drive the NavController hosted
 * at navigation_graph_dashboard. Each test decides the routing only through what it writes
 * beforehand into USER_PREFERENCES and AccountManager.
 */
package com.midatia.international

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.view.View
import androidx.navigation.findNavController
import backend.BackendServer
import keystore.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Jobs 1-3: the Application builds its graph, the splash routes by what is stored, and onboarding leads to the sign-in and
 * sign-up sheets, all from the launcher activity against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(0)
        System.setProperty("api.url", backend.baseUrl())
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun stopBackend() = backend.stop()

    private val app get() = RuntimeEnvironment.getApplication() as InternationalApp

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        return activity
    }

    private fun MainActivity.destination() = findNavController(R.id.navigation_graph_dashboard).currentDestination?.id

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        // One second of looper time lets the navigation started by the click settle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun applicationInjectsItsFieldsAndConfiguresWorkManagerWithItsFactory() {
        assertNotNull(app.analyticsManager)
        assertNotNull(app.userPreferences)
        // The factory WorkManager is configured with must be the same instance the app holds.
        assertEquals(app.workerFactory, app.workManagerConfiguration.workerFactory)
    }

    @Test
    fun firstRunGoesFromSplashToWelcomeAndWelcomeToStart() {
        val activity = launch()
        assertEquals(R.id.onboarding_welcome, activity.destination())

        activity.click(R.id.onboardingCta)
        assertEquals(R.id.onboarding_start, activity.destination())
        // getBoolean defaults to true here, so the check passes only if the click stored false,
        // not if the key is missing.
        assertEquals(false, app.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE).getBoolean("ONBOARDING", true))
    }

    @Test
    fun afterOnboardingTheSplashGoesToStartWhoseButtonsOpenTheSheets() {
        // commit() writes synchronously, so the flag is stored before the activity is built.
        app.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("ONBOARDING", false).commit()
        val activity = launch()
        assertEquals(R.id.onboarding_start, activity.destination())

        activity.click(R.id.onboardingSignIn)
        assertEquals(R.id.sign_in, activity.destination())
        // Popping returns to onboarding_start; idleMainLooper() with no duration runs only the
        // tasks already due.
        activity.findNavController(R.id.navigation_graph_dashboard).popBackStack()
        ShadowLooper.idleMainLooper()

        activity.click(R.id.onboardingSignUp)
        assertEquals(R.id.sign_up, activity.destination())
    }

    @Test
    fun signedInUserGoesFromSplashToHome() {
        // The account is added with no password and no user data; together with IS_LOGGED_IN, it
        // is all this test stores.
        AccountManager.get(app).addAccountExplicitly(Account("user@example.com", app.getString(R.string.authenticator_account_type)), null, null)
        app.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("IS_LOGGED_IN", true).commit()
        val navController = launch().findNavController(R.id.navigation_graph_dashboard)
        // Home opens the notifications consent sheet over itself while nothing was consented.
        assertEquals(R.id.home, navController.previousBackStackEntry?.destination?.id)
        assertEquals(R.id.notifications_consent, navController.currentDestination?.id)
    }
}
