/*
 * Drives the account jobs end to end on a Robolectric main activity against the backend held by
 * session. Each test seeds the backend or device, starts at the onboarding start screen through
 * AccountScreens, types into and taps the sheet on top, and waits with session.until for the
 * backend round trip. It then checks the navigation destination, the AccountManager accounts, the
 * stored preferences and the requests the backend recorded. The FingerprintSensor shadow replaces
 * BiometricPrompt, so a test can wait for the app's prompt and answer it. AccountScreens'
 * extension helpers come into scope through with(screens).
 */
package com.midatia.international.intro.account

import android.accounts.AccountManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import backend.BackendServer
import com.midatia.international.AppSession
import com.midatia.international.MainActivity
import com.midatia.international.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 4-7 from the app's start against the stand-in backend: sign in (password, Facebook, biometrics), the biometrics offer,
 * sign up (e-mail form, Google) and forgot password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FingerprintSensor::class])
class AccountJobsTest {

    @get:Rule
    val session = AppSession()

    /**
     * Built on the same session, so its helpers act on the same app and backend as the test.
     */
    private val screens = AccountScreens(session)

    /**
     * FingerprintSensor keeps its prompt in a companion object, which outlives each test; clearing
     * it first stops a prompt left by an earlier test from making FingerprintSensor.prompting true
     * at once.
     */
    @Before
    fun resetSensor() = FingerprintSensor.reset()

    /**
     * Id of the dashboard graph's current destination, or null before the graph has one; tests
     * compare it with destination ids to learn where the app went.
     */
    private fun MainActivity.destination() = findNavController(R.id.navigation_graph_dashboard).currentDestination?.id

    /**
     * The device account stored under this e-mail, or null when there is none; singleOrNull also
     * gives null if two accounts share the name.
     */
    private fun account(email: String) = AccountManager.get(session.app).accounts.singleOrNull { it.name == email }

    @Test
    fun signInWithPasswordRefusesAnEmptyFieldShowsAWrongPasswordAndOffersBiometrics() = with(screens) {
        // The only user the backend knows, so both the wrong password and the right one are judged
        // against it.
        session.backend.addUser("user@example.com", "Passw0rd!")
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignIn)

        activity.type(R.id.textInputSignInEmail, "user@example.com")
        activity.tap(R.id.ctaSignIn)
        session.until(20) { activity.errorCard() != null }
        // With only the e-mail filled in, the card joins the login error title and the
        // missing-password text with ": ", and no token request is made.
        assertEquals(session.app.getString(R.string.onboarding_login_error_title) + ": " +
            session.app.getString(R.string.label_please_enter_your_password), activity.errorCard())
        assertTrue(session.backend.requests("POST", "oauth/token").isEmpty())

        activity.type(R.id.textInputSignInPassword, "wrong-password")
        activity.tap(R.id.ctaSignIn)
        // This message comes from the backend's refusal, not from a string resource, so the wait
        // checks only that the card contains it.
        session.until(20) { activity.errorCard()?.contains("The user credentials were incorrect.") == true }
        assertTrue(activity.errorCard()!!.contains("The user credentials were incorrect."))
        // A refused sign-in must not add a device account.
        assertEquals(null, account("user@example.com"))

        activity.type(R.id.textInputSignInPassword, "Passw0rd!")
        activity.tap(R.id.ctaSignIn)
        // A successful password sign-in stops on the biometrics offer rather than going home.
        session.until(20) { activity.destination() == R.id.navigation_biometrics }
        assertEquals(R.id.navigation_biometrics, activity.destination())
        assertTrue(accountStore.isUserLoggedIn())
        // The default of true makes this fail if the key was never written, so it proves that the
        // app stored false.
        assertEquals(false, session.prefs().getBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", true))
    }

    @Test
    fun signInWithFacebookGoesThroughTheStandInToHome() = with(screens) {
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignIn)
        activity.tap(R.id.ctaSignInFacebook)
        // The app opened the provider's screen for a result; answering it with RESULT_OK makes the
        // app post the provider's token to oauth/social.
        activity.confirmSocialAccount()
        session.until(20) { activity.reachedHome() }

        val social = session.backend.requests("POST", "oauth/social").single().body()
        // The JSON body names facebook as provider_key and carries the token that the backend
        // issues for social sign-in.
        assertTrue(social.contains("\"provider_key\":\"facebook\"") && social.contains(BackendServer.socialToken()))
        assertTrue(activity.reachedHome())
        assertTrue(account(BackendServer.socialEmail()) != null)
        // The default of false proves that true was written for a third-party sign-in.
        assertEquals(true, session.prefs().getBoolean("IS_LOGGED_IN_WITH_3RD_PARTY", false))
    }

    @Test
    fun biometricsEnabledAfterSignInStoreThePasswordEncryptedAndSignInAfterLogout() = with(screens) {
        // Makes BiometricManager report that a strong biometric can authenticate before the app
        // checks the device.
        enrollFingerprint()
        session.backend.addUser("user@example.com", "Passw0rd!")
        var activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignIn)
        activity.type(R.id.textInputSignInEmail, "user@example.com")
        activity.type(R.id.textInputSignInPassword, "Passw0rd!")
        activity.tap(R.id.ctaSignIn)
        session.until(20) { activity.destination() == R.id.navigation_biometrics }
        activity.tap(R.id.ctaBiometricEnable)
        session.until(20) { FingerprintSensor.prompting }
        // Enabling opens the prompt; touch answers it with the prompt's own crypto object, after
        // which the password is stored and must not appear as plain text.
        FingerprintSensor.touch()
        session.until(20) { activity.reachedHome() }

        assertTrue(activity.reachedHome())
        val prefs = session.prefs()
        assertEquals(true, prefs.getBoolean("ENABLED_BIOMETRICS", false))
        assertEquals("user@example.com", prefs.getString("USERNAME", null))
        // The stored value must be neither blank nor contain the typed password, so only an
        // encrypted form passes.
        assertFalse(prefs.getString("ENCRYPTED_PASSWORD", "")!!.isBlank() || prefs.getString("ENCRYPTED_PASSWORD", "")!!.contains("Passw0rd"))

        // After this logout, the relaunch still signs in by fingerprint, so the user name and
        // encrypted password survive it.
        runBlocking { accountStore.logout(true) }
        // Clearing the recorded requests leaves only the fingerprint sign-in's token request for
        // the single() check below.
        session.backend.clearRequests()
        activity = session.launchMain()
        session.click(activity, R.id.onboardingSignIn)
        // Opening sign-in with biometrics enabled starts the prompt by itself, with no tap on the
        // sign-in button.
        session.until(20) { FingerprintSensor.prompting }
        FingerprintSensor.touch()
        session.until(20) { activity.reachedHome() }

        // The decrypted password is posted form-encoded, so its "!" appears as %21.
        assertTrue(session.backend.requests("POST", "oauth/token").single().body().contains("password=Passw0rd%21"))
        assertTrue(activity.reachedHome())
    }

    @Test
    fun signUpWithEmailSignsTheNewUserInAndReachesHome() = with(screens) {
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignUp)
        activity.tap(R.id.ctaSignUpForm)
        // tap idles the looper, so the navigation to the form has already happened.
        assertEquals(R.id.sign_up_form, activity.destination())
        activity.type(R.id.textInputSignUpFormEmail, "new.user@example.com")
        activity.type(R.id.textInputSignUpFormPassword, "Secret123")
        activity.tap(R.id.ctaSignUpFormRegister)
        session.until(20) { activity.destination() == R.id.navigation_biometrics }

        // The backend holds the new user with the password exactly as typed.
        assertEquals("Secret123", session.backend.user("new.user@example.com").password)
        assertEquals(R.id.navigation_biometrics, activity.destination())
        assertTrue(accountStore.isUserLoggedIn())
        // Not now leaves biometrics off and goes straight home, with no wait needed.
        activity.tap(R.id.ctaBiometricNotNow)
        assertTrue(activity.reachedHome())
        assertEquals(false, session.prefs().getBoolean("ENABLED_BIOMETRICS", false))
    }

    @Test
    fun signUpWithGoogleGoesThroughTheStandInToHome() = with(screens) {
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignUp)
        activity.tap(R.id.ctaSignGoogle)
        activity.confirmSocialAccount()
        session.until(20) { activity.reachedHome() }

        val social = session.backend.requests("POST", "oauth/social").single().body()
        // Same path as the Facebook sign-in, but with google as the provider key.
        assertTrue(social.contains("\"provider_key\":\"google\"") && social.contains(BackendServer.socialToken()))
        assertTrue(activity.reachedHome())
        assertTrue(account(BackendServer.socialEmail()) != null)
    }

    @Test
    fun forgotPasswordSendsTheEmailPrefilledFromTheSignInSheet() = with(screens) {
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignIn)
        activity.type(R.id.textInputSignInEmail, "user@example.com")
        // The sign-in sheet hands its typed e-mail to the forgot-password screen, which shows it
        // already filled in.
        activity.tap(R.id.ctaSignInForgotPassword)
        assertEquals(R.id.forgot_password, activity.destination())
        assertEquals("user@example.com", activity.field(R.id.textInputForgotPasswordEmail))

        activity.tap(R.id.ctaForgotPasswordContinue)
        // The confirmation dialog appears only after the backend answers, so the wait polls the
        // type of the latest dialog.
        session.until(20) { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(listOf("user@example.com"), session.backend.forgotPasswordRequests())
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(session.app.getString(R.string.label_reset_email_sent), alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Dismissing the confirmation returns the user to the sign-in screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.idle()
        assertEquals(R.id.sign_in, activity.destination())
    }
}
