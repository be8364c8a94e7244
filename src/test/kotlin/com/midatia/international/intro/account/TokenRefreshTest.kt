package com.midatia.international.intro.account

import android.accounts.AccountManager
import android.content.Intent
import com.midatia.international.AppSession
import com.midatia.international.MainActivity
import com.midatia.international.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 50: the authorised client refreshes an expired access token on a 401 and retries, and logs the user out on the third 401,
 * restarting the launcher task.
 */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @get:Rule
    val session = AppSession()

    private val accountManager get() = AccountManager.get(session.app)

    private fun storedToken(key: String) = accountManager.accounts.firstOrNull()?.let { accountManager.getUserData(it, key) }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheRequestRetriedWithoutTheUserSeeingIt() {
        session.signIn()
        val expired = storedToken("key_access_token")
        session.backend.expireAccessTokens()
        session.backend.clearRequests()

        val activity = session.launchMain()
        fun profiles() = session.backend.requests("GET", "users/profile").partition { it.header("authorization") == "Bearer $expired" }
        session.until(20) { profiles().let { (refused, retried) -> refused.isNotEmpty() && retried.size >= refused.size } }

        // Each request of the dashboard that met the 401 refreshes on its own.
        val refreshes = session.backend.requests("POST", "oauth/token")
        assertTrue(refreshes.isNotEmpty() && refreshes.all { it.body().contains("grant_type=refresh_token") })
        // Each profile request with the expired token was retried with a refreshed one (the screens may ask again later).
        val (refused, retried) = profiles()
        assertTrue(refused.isNotEmpty())
        assertTrue(retried.size >= refused.size)
        assertNotEquals(expired, storedToken("key_access_token"))
        assertTrue(with(session) { activity.destination() } != R.id.onboarding_start)
        assertTrue(session.prefs().getBoolean("IS_LOGGED_IN", false))
    }

    @Test
    fun theThirdUnauthorizedAnswerLogsTheUserOutKeepingTheLoginData() {
        session.signIn()
        session.prefs().edit().putBoolean("ENABLED_BIOMETRICS", true).putString("USERNAME", "user@example.com").commit()
        session.backend.expireAccessTokens()
        accountManager.setUserData(accountManager.accounts.single(), "key_refresh_token", "revoked-refresh-token")

        session.launchMain()
        session.until(20) { accountManager.accounts.isEmpty() && session.prefs().getString("USERNAME", null) == "user@example.com" }

        assertTrue(session.backend.requests("GET", "users/profile").size >= 3)
        assertEquals(0, accountManager.accounts.size)
        assertFalse(session.prefs().getBoolean("IS_LOGGED_IN", false))
        assertTrue(session.prefs().getBoolean("ENABLED_BIOMETRICS", false))
        assertEquals("user@example.com", session.prefs().getString("USERNAME", null))
        // The app is in the foreground, so the launcher task starts again.
        val restart = shadowOf(session.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
