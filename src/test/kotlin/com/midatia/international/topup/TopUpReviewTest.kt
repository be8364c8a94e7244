/*
 * Checks the review and payment-method screens reached through openTopUp and chooseTopUp, reading
 * alerts with closeAlert and the backend's purchases, requests, cards, auto-pays and upsells. Two
 * tests seed the backend before opening the flow (a saved card, an auto-pay), and one changes the
 * upsells' codes partway through. In each case, what the app fetches after the change decides what
 * the screens show. closeAlert returns the alert's texts and presses OK, so index 1 is the message
 * under its title.
 */
package com.midatia.international.topup

import backend.Model
import com.midatia.international.AppSession
import com.midatia.international.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 15-16 (review with promo code and purchase, payment method) through the choice screens against the stand-in backend;
 * then how the purchase errors the backend answers are shown.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpReviewTest {

    @get:Rule
    val session = AppSession()

    /**
     * A getter, so each use reads the session's app at that moment.
     */
    private val app get() = session.app

    @Test
    fun promoCodeIsCheckedByTheBackendAndPurchaseListsThePaymentOptions() {
        session.signIn()
        val activity = session.openTopUp("TT", TT_NUMBER)
        session.chooseTopUp(activity, "$5.99 USD")
        assertEquals(TT_NUMBER, activity.shown(R.id.textViewPhoneNumber))

        session.enterPromoCode(activity, "WRONG1")
        // A wrong code gives an Error alert, and the right one gives a confirmation without a
        // title.
        assertEquals(listOf("Error", "The promo code is not valid", "OK"), session.closeAlert())
        session.enterPromoCode(activity, "WELCOME10")
        assertEquals(listOf("Promo code applied", "OK"), session.closeAlert())
        assertEquals("WELCOME10", activity.shown(R.id.textViewPromoCodeDescription))

        session.click(activity, R.id.buttonContinue)
        session.idle(2)
        assertEquals(R.id.navigation_top_up_payment_method, session.at(activity))
        val purchase = session.backend.purchases().single()
        assertEquals("TT-TU-5", purchase.product.withoutTax.id)
        // The purchase carries the number stripped of spaces and dashes: "+1 868-555-0123" becomes
        // "+18685550123".
        assertEquals("+18685550123", purchase.mobileNumber)
        assertEquals("WELCOME10", purchase.promoCode)
        // There are two validation posts, one per code typed; Continue's purchase adds none.
        assertEquals(2, session.backend.requests("POST", "topups/validate_promo").size)
    }

    @Test
    fun paymentMethodsListSavedCardsThenTheOtherOptionsAndLeadToThePaymentPage() {
        session.signIn()
        // The card belongs to the signed-in user and is added before openTopUp, so the method list
        // fetched later includes it.
        session.backend.cards().add(Model.Card().apply {
            id = "card-7"; fullNumber = "4111111111111111"; cardNumber = "XXXXXXXXXXXX1111"; cardType = "visa"
            expiryMonth = "09"; expiryYear = "28"; icon = "/images/cards/visa.png"; userUuid = session.backend.user("user@example.com").uuid
        })
        val activity = session.openTopUp("TT", TT_NUMBER)
        session.chooseTopUp(activity, "$5.99 USD")
        session.click(activity, R.id.buttonContinue)
        session.idle(2)

        assertEquals(listOf("Saved cards", "Visa", "**** **** **** 1111", "Other", "Card", "PayPal", "Google Pay"),
            activity.rows(R.id.viewRecycler).flatMap { texts(it) })
        session.tapRow(activity, R.id.viewRecycler, "Card")
        assertEquals(R.id.top_up_payment, session.at(activity))
        val purchase = session.backend.purchases().single()
        // Tapping Card loads baseUrl + "payment/" + purchase id + "?method=card"; a purchase P1
        // would load …payment/P1?method=card.
        assertEquals(session.backend.baseUrl() + "payment/" + purchase.id + "?method=card", shadowOf(activity.paymentWebView()).lastLoadedUrl)
    }

    @Test
    fun purchaseErrorsShowInvalidAccountAutoPayExistingAndRefusedUpsellCode() {
        session.signIn()
        // A JM flow given a TT number runs through review, and the backend refuses the number when
        // the purchase is posted.
        val wrongNumber = session.openTopUp("JM", TT_NUMBER)
        session.click(wrongNumber, R.id.buttonTopUp)
        session.click(wrongNumber, R.id.buttonContinue)
        session.tapInDialog(R.id.buttonNegative)
        session.pickAddon(wrongNumber, "1 GB Data Add-on")
        session.click(wrongNumber, R.id.buttonContinue)
        assertTrue(session.closeAlert()[1].startsWith("The mobile number +18685550123 cannot be topped up with this product"))
        // After OK on that alert, the activity finishes.
        assertTrue(wrongNumber.isFinishing)

        // An existing top-up auto-pay for the same number, every 7 days, makes the 7-day auto
        // top-up below clash with it.
        session.backend.autoPays().add(Model.AutoPay().apply {
            id = "AP1"; displayName = "$5 Top-up"; mobileNumber = "+18685550123"; interval = "7"; productType = "topup"
            userUuid = session.backend.user("user@example.com").uuid
        })
        val autoPay = session.openTopUp("TT", TT_NUMBER)
        session.tapRow(autoPay, R.id.recyclerview, "$5.99 USD")
        session.click(autoPay, R.id.autoTopUp7Days)
        session.click(autoPay, R.id.buttonContinue)
        // The first Continue leaves the choice screen for review, and the second posts the
        // purchase.
        session.click(autoPay, R.id.buttonContinue)
        assertEquals(app.getString(R.string.error_topup_autopayalreadyexists_body), session.closeAlert()[1])

        val upsell = session.openTopUp("TT", TT_NUMBER)
        session.click(upsell, R.id.buttonContinue)
        // The codes change after the offer was shown but before it is accepted, so review holds a
        // code the backend then refuses.
        session.backend.catalog().upsells.forEach { it.promoCode = "EXPIRED" }
        session.tapInDialog(R.id.buttonPositive)
        session.closeAlert()
        session.click(upsell, R.id.buttonContinue)
        assertEquals(app.getString(R.string.error_promo_invalidpromocode_body), session.closeAlert()[1])
        // After the refusal, the promo code link shows again so a code can be entered.
        assertTrue(upsell.isShown(R.id.textViewPromoCode))
    }
}
