/*
 * Checks the bill pay rules both through the app's screens and by calling ExchangeRateUtil and
 * TokenValidator directly. The UI tests sign in, seed bills or cards into the fake backend through
 * the session, and drive the screens with the helpers that open the bill pay check and reach the
 * payment method. They then read field errors, dialogs, the current destination and the requests
 * the backend recorded. The conversion and token checks need no screen, although the conversion
 * test goes on to open one.
 */
package com.midatia.international.billpay

import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.data.model.auth.ApiToken
import com.midatia.international.library.data.model.auth.CachedToken
import com.midatia.international.library.data.model.auth.TokenType
import com.midatia.international.library.data.model.bill_pay.ExchangeRate
import com.midatia.international.library.data.util.ExchangeRateUtil
import com.midatia.international.library.data.util.TokenValidator
import com.midatia.international.library.navigation.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rules bill pay rests on: card validation, currency conversion and missing rates, service token reuse and the order of
 * saved cards.
 */
@RunWith(RobolectricTestRunner::class)
class BillPayRulesTest {

    @get:Rule
    val session = AppSession()

    /**
     * The nav destination id the activity shows, read through the session's destination()
     * extension, which resolves only inside the session's scope.
     */
    private val ModulesActivity.at get() = with(session) { destination() }

    @Test
    fun cardValidationChecksLengthPerTypeLuhnExpiryCvvAndHolderInThatOrder() {
        session.signIn()
        session.addBill()
        // The add-card page is reachable only once a bill is held; toPaymentMethod pays the first
        // bill with 1000 typed as the amount and returns after cards, card types and countries
        // were fetched.
        val activity = session.toPaymentMethod()
        val page = activity.page("BillPayAddCardFragment")
        // Index 0 is the number field and 1 to 3 are expiry, CVV and holder, matching the order
        // check types into them and the order firstNotNullOfOrNull reads errors in, so check
        // reports the first failing field.
        val fields = listOf(R.id.textInputCardNumber, R.id.textInputExpiryDate, R.id.textInputCvv, R.id.textInputCardHolder)
            .map { page.view<TextInputLayout>(it) }

        /** The first field error the form shows for these entries, or null. */
        fun check(number: String, expiry: String = "12/30", cvv: String = "123", holder: String = "Ann Lee"): String? {
            // Errors are cleared first so an error set by an earlier call is never read as this
            // call's.
            fields.forEach { it.error = null }
            // Typing an empty string first resets the field before the new number goes in.
            page.view<View>(R.id.editTextCardNumber).apply { type(""); type(number) }
            listOf(expiry, cvv, holder).forEachIndexed { i, text -> fields[i + 1].type(text) }
            activity.view<View>(R.id.buttonContinue).performClick()
            // Runs the work the click posted, so errors are set before they are read.
            ShadowLooper.idleMainLooper()
            return fields.firstNotNullOfOrNull { it.error?.toString() }
        }

        // The current month as MM/yy: a card expiring this month still passes the expiry rule, so
        // the CVV rule is the one reached.
        val thisMonth = SimpleDateFormat("MM/yy", Locale.US).format(Date())
        // Length is checked per type before Luhn: a 13-digit number starting with 4 needs 16, and
        // the 14 digits typed after 3782 are reported as needing 15.
        assertEquals("16 digits required", check("4111 1111 1111 1"))
        assertEquals("15 digits required", check("3782 822463 1000"))
        // Expiry and CVV would fail too, but the number field comes first, so its Luhn error is
        // the one returned.
        assertEquals("Invalid card number", check("4111 1111 1111 1112", expiry = "01/20", cvv = ""))
        // Month 13 is refused as a date before any comparison with today.
        assertEquals("Invalid date", check("4111 1111 1111 1111", expiry = "13/30"))
        assertEquals("Expired card", check("4111 1111 1111 1111", expiry = "01/20"))
        assertEquals("3 digits required", check("4111 1111 1111 1111", expiry = thisMonth, cvv = "12"))
        // The 15-digit type wants a 4-digit CVV where the 16-digit type wanted 3.
        assertEquals("4 digits required", check("3782 822463 10005", cvv = "123"))
        assertEquals("Field cannot be empty", check("3782 822463 10005", cvv = "1234", holder = "  "))
        // None of the refused forms reached the backend's pay endpoint.
        assertTrue(session.backend.requests().none { it.path().endsWith("/pay") })

        // A number of no known type skips the Luhn check: the form lets it through to the payment.
        assertEquals(null, check("9111 1111 1111 1112"))
        session.until { session.backend.requests().any { it.path().endsWith("/pay") } }
        // The payment body carries the number's digits with the spaces removed.
        assertTrue(session.backend.requests().last { it.path().endsWith("/pay") }.body().contains("\"card_number\":\"9111111111111112\""))
    }

    @Test
    fun conversionGoesBothWaysFromTheUsdBaseAndMissingRatesStopTheAmount() {
        val usd = ExchangeRate("USD", 1.0)
        val ttd = ExchangeRate("TTD", 0.148)
        // Rates are USD per unit: 10 USD / 0.148 ≈ 67.57 TTD, and 67.57 × 0.148 ≈ 10.0 USD; the
        // 0.005 delta allows rounding to cents.
        assertEquals(67.57, ExchangeRateUtil.convert(10.0, usd, ttd), 0.005)
        assertEquals(10.0, ExchangeRateUtil.convert(67.57, ttd, usd), 0.005)
        // The same currency on both sides returns the amount unchanged.
        assertEquals(5.0, ExchangeRateUtil.convert(5.0, ttd, ttd), 0.0)
        // Converting TTD to JMD, neither of which is the USD base, is expected to throw.
        assertTrue(runCatching { ExchangeRateUtil.convert(1.0, ttd, ExchangeRate("JMD", 0.0064)) }.isFailure)

        // A TTD bill reads the international rates; without the TTD rate no amount can be entered.
        session.signIn()
        session.addBill(billerId = 201, account = "123456789")
        // The TTD rate is dropped from the backend's catalog before the screen loads, so the rates
        // response lacks it.
        session.backend.catalog().internationalRates.removeIf { it.currency == "TTD" }
        val activity = session.launchModules(NavigationAction.CheckBillPay.uri())
        activity.view<RecyclerView>(R.id.recyclerViewBill).item(0).find<View>(R.id.buttonPay).performClick()
        session.until { activity.shown(R.id.retryContainer) }
        // Exactly one rates request: the screen waits for the user's retry rather than fetching
        // again.
        assertEquals(1, session.backend.requests("GET", "bills/fx/international").size)
        assertFalse(activity.view<View>(R.id.buttonContinue).isShown)
        assertTrue(activity.view<View>(R.id.retryContainer).isShown)
    }

    /**
     * Builds a JWT whose header and payload are base64url-encoded without padding or line breaks;
     * exp is now in epoch seconds plus the argument, so -60 gives an exp one minute in the past.
     */
    private fun jwt(expiresInSeconds: Long): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return part("""{"alg":"HS256","typ":"JWT"}""") + "." + part("""{"exp":${System.currentTimeMillis() / 1000 + expiresInSeconds}}""") + ".c2ln"
    }

    @Test
    fun serviceTokensAreReusedOnlyWhileValid() {
        val validator = TokenValidator()
        val now = System.currentTimeMillis()
        // Cached now, with no lifetime given, so validity can come only from the token's exp
        // claim.
        fun jwtToken(seconds: Long) = CachedToken(now, TokenType.JWT, ApiToken(jwt(seconds), null))
        assertTrue(validator.isValid(jwtToken(600)))
        // Ten seconds of clock skew are allowed.
        assertTrue(validator.isValid(jwtToken(-5)))
        // Sixty seconds past exp is outside the ten seconds of skew.
        assertFalse(validator.isValid(jwtToken(-60)))
        // A string that does not parse as a JWT is invalid even with a lifetime of 3600.
        assertFalse(validator.isValid(CachedToken(now, TokenType.JWT, ApiToken("not-a-jwt", 3600))))

        // Midatia tokens live from the cache time plus their lifetime: cached 3,000 s ago with
        // 3,600 s left it is valid, cached 3,601 s ago it is not.
        assertTrue(validator.isValid(CachedToken(now - 3_000_000, TokenType.Midatia, ApiToken("t", 3600))))
        assertFalse(validator.isValid(CachedToken(now - 3_601_000, TokenType.Midatia, ApiToken("t", 3600))))
        // A Midatia token with no lifetime is never reused.
        assertFalse(validator.isValid(CachedToken(now, TokenType.Midatia, ApiToken("t", null))))
    }

    @Test
    fun savedCardsWithoutADefaultKeepTheBackendsOrderAndAskForACard() {
        session.signIn()
        session.addBill()
        session.addCard("5555555555554444", "mastercard")
        session.addCard("4111111111111111")
        val activity = session.toPaymentMethod()
        val cards = activity.page("BillSavedCardsFragment").view<RecyclerView>(R.id.recyclerViewCards)
        // The mastercard was added first, and with no default set the list keeps that order: 4444,
        // then 1111.
        assertEquals(listOf("4444", "1111"), (0..1).map { cards.item(it).find<TextView>(R.id.textViewCardNumber4).text.toString() })

        activity.view<View>(R.id.buttonContinue).performClick()
        session.idle()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please select a card", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // No request names a saved card, whose ids addCard builds as card-N.
        assertTrue(session.backend.requests().none { it.path().startsWith("cards/card-") })
        // The refused continue leaves the user on the payment method screen.
        assertEquals(R.id.bill_payment_method, activity.at)
    }
}
