/*
 * Checks the validation and error paths beneath the account jobs. It tries the sign-up form with
 * inputs that each break a rule, signs in against a refusing and then a stopped backend, and
 * requests a profile with no account on the device. The screen tests start from the onboarding
 * screen through AccountScreens and read the error card as "title: body". The last test calls the
 * app's AccountStore directly and counts the requests the backend recorded.
 */
package com.midatia.international.intro.account

import com.midatia.international.AppSession
import com.midatia.international.R
import com.midatia.international.library.data.network.exception.NetworkError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules under the account jobs: the sign-up form's e-mail and password checks, how sign-in and sign-up errors reach the
 * error card, and a token refresh without any account.
 */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    @get:Rule
    val session = AppSession()

    private val screens = AccountScreens(session)

    /**
     * Resolves a string resource through the application, so the expected texts follow the app's
     * own resources.
     */
    private fun text(id: Int) = session.app.getString(id)

    @Test
    fun signUpFormRefusesWhatTheEmailAndPasswordRulesRejectAndShowsTheBackendsRefusal() = with(screens) {
        // The address is taken beforehand, so only the final attempt is refused by the backend.
        session.backend.addUser("taken@example.com", "Secret123")
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignUp)
        activity.tap(R.id.ctaSignUpForm)
        val title = text(R.string.onboarding_register_error_title)

        // Retypes both fields on every attempt, so earlier values never carry over, then waits for
        // the exact card text before asserting it.
        fun register(email: String, password: String, expected: String) {
            activity.type(R.id.textInputSignUpFormEmail, email)
            activity.type(R.id.textInputSignUpFormPassword, password)
            activity.tap(R.id.ctaSignUpFormRegister)
            session.until(20) { activity.errorCard() == "$title: $expected" }
            assertEquals("$title: $expected", activity.errorCard())
            session.idle(5) // the error card hides five seconds after each error
        }
        // A missing @, seven characters, letters only and an empty e-mail are each refused with a
        // resource text.
        register("user.example.com", "Secret123", text(R.string.label_please_enter_a_valid_email))
        register("user@example.com", "Secret1", text(R.string.label_password_requirements))
        register("user@example.com", "onlyletters", text(R.string.label_password_requirements))
        register("", "12345678", text(R.string.label_invalid_email_and_password))
        // None of the four refused forms reached the backend's users endpoint.
        assertTrue(session.backend.requests("POST", "users").isEmpty())

        // This refusal text comes from the backend's answer.
        register("taken@example.com", "Secret123", "An account with this e-mail address already exists")
        // After the refusal, the app stays on the sign-up form.
        assertEquals(R.id.sign_up_form, with(session) { activity.destination() })
    }

    @Test
    fun signInShowsTheOAuthRefusalWithItsCodeAndNoConnectionWhenTheBackendIsGone() = with(screens) {
        session.backend.addUser("user@example.com", "Passw0rd!")
        val activity = startAtOnboarding()
        session.click(activity, R.id.onboardingSignIn)
        activity.type(R.id.textInputSignInEmail, "nobody@example.com")
        activity.type(R.id.textInputSignInPassword, "Passw0rd!")
        activity.tap(R.id.ctaSignIn)
        session.until(20) { activity.errorCard() != null }
        // An unknown e-mail gets the backend's OAuth message, with its error code appended as "(C:
        // invalid_grant)".
        assertEquals("${text(R.string.onboarding_login_error_title)}: The user credentials were incorrect. (C: invalid_grant)",
            activity.errorCard())

        session.idle(5) // the error card hides five seconds after each error
        // Once the backend is stopped, the same tap cannot connect, and the card shows the
        // no-connection resource instead of a backend message.
        session.backend.stop()
        activity.tap(R.id.ctaSignIn)
        session.until(20) { activity.errorCard() != null }
        assertEquals("${text(R.string.onboarding_login_error_title)}: ${text(R.string.label_no_internet_connection)}", activity.errorCard())
    }

    @Test
    fun anUnauthorizedAnswerWithoutAnyAccountIsNotRetried() = with(screens) {
        // Runs with no sign-in first; runCatching captures the thrown error so that its type can
        // be checked.
        val error = runCatching { runBlocking { accountStore.getUserProfile() } }.exceptionOrNull()

        assertTrue(error is NetworkError.Http.Unauthorized)
        // One profile request and no token request: with no account there is nothing to refresh,
        // so the 401 is not retried.
        assertEquals(1, session.backend.requests("GET", "users/profile").size)
        assertTrue(session.backend.requests("POST", "oauth/token").isEmpty())
    }
}
