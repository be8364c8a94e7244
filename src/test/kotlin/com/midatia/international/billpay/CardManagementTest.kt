/*
 * Checks the saved cards screens, opened through the PaymentMethods deep link: listing, marking
 * the default, adding a card, deleting it from its details, and editing its expiry. Each test
 * seeds cards into the fake backend with addCard, opens the list, then taps through while idling
 * the looper. Assertions read the destination id, the rows' last four digits, the DEFAULT_CARD
 * preference and the cards the backend stores. Row 0 of the list is the add-card row, so the card
 * added nth sits at position n.
 */
package com.midatia.international.billpay

import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.navigation.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 34-37: the saved cards list reached through the app's deep link, adding a card, its details and delete, and its expiry.
 */
@RunWith(RobolectricTestRunner::class)
class CardManagementTest {

    @get:Rule
    val session = AppSession()

    /**
     * Opens the list without signing in, so each test signs in first.
     */
    private fun open() = session.launchModules(NavigationAction.PaymentMethods.uri())

    private val ModulesActivity.at get() = with(session) { destination() }

    /**
     * Clicks, then idles so navigation and posted work finish before the next assertion.
     */
    private fun ModulesActivity.tap(id: Int) {
        view<View>(id).performClick()
        session.idle()
    }

    /** The list's rows: the add-card row, then the cards. */
    private val ModulesActivity.rows get() = view<RecyclerView>(R.id.recyclerViewCards)

    /**
     * Starts at 1 to skip the add-card row; item() scrolls each row into view before reading it.
     */
    private fun ModulesActivity.lastDigits() =
        (1 until rows.adapter!!.itemCount).map { rows.item(it).find<TextView>(R.id.textViewCardNumber4).text.toString() }

    private fun ModulesActivity.back() {
        onBackPressedDispatcher.onBackPressed()
        session.idle()
    }

    @Test
    fun listShowsTheBackendsCardsSetsTheDefaultAndOpensAddAndDetails() {
        session.signIn()
        session.addCard("5555555555554444", "mastercard")
        val second = session.addCard("4111111111111111")
        val activity = open()
        assertEquals(R.id.bill_pay_cards, activity.at)
        assertEquals(listOf("4444", "1111"), activity.lastDigits())

        // Tapping row 2, the second card added, stores that card's id as DEFAULT_CARD in the
        // session's preferences.
        activity.rows.item(2).find<View>(R.id.midatiaCard).performClick()
        assertEquals(second.id, session.prefs().getString("DEFAULT_CARD", ""))
        // The tapped card is marked as the main one at once, and only it.
        assertEquals(listOf(false, true), (1..2).map { activity.rows.item(it).find<View>(R.id.textViewMainLabel).isShown })

        activity.rows.item(0).find<View>(R.id.buttonAddCard).performClick()
        session.idle()
        assertEquals(R.id.add_bill_pay_card, activity.at)
        activity.back()
        // Back on the list the default card is marked as the main one.
        assertTrue(activity.rows.item(2).find<View>(R.id.textViewMainLabel).isShown)
        // The delete label opens the card's details rather than deleting; they show the expiry
        // addCard stored by default, month 12 and year 30.
        activity.rows.item(2).find<View>(R.id.textViewDeleteLabel).performClick()
        session.idle()
        assertEquals(R.id.card_details, activity.at)
        assertEquals("12/30", activity.view<TextView>(R.id.editTextExpiryDate).text.toString())
    }

    @Test
    fun addCardRefusesANumberFailingLuhnThenAddsOneThatTheListShows() {
        session.signIn()
        val activity = open()
        activity.rows.item(0).find<View>(R.id.buttonAddCard).performClick()
        session.idle()
        // The country dropdown holds the 13 entries loaded for the page, and card types were
        // fetched once.
        assertEquals(13, activity.view<AutoCompleteTextView>(R.id.editTextCountry).adapter.count)
        assertEquals(1, session.backend.requests("GET", "cards/types").size)

        activity.view<View>(R.id.editTextCardNumber).type("4111 1111 1111 1112")
        activity.view<View>(R.id.textInputExpiryDate).type("11/31")
        activity.view<View>(R.id.textInputCardHolder).type("Ann Lee")
        activity.tap(R.id.buttonAddCard)
        assertEquals(activity.getString(R.string.label_invalid_card_number), activity.view<TextInputLayout>(R.id.textInputCardNumber).error)
        // The Luhn error stops the form before any POST cards request.
        assertTrue(session.backend.requests("POST", "cards").isEmpty())

        activity.view<View>(R.id.editTextCardNumber).type("4111 1111 1111 1111")
        activity.tap(R.id.buttonAddCard)
        // Waits for the return to the list, then idles so the reloaded rows are laid out.
        session.until { activity.at == R.id.bill_pay_cards }
        session.idle()
        assertEquals(R.id.bill_pay_cards, activity.at)
        assertEquals(listOf("1111"), activity.lastDigits())
        val card = session.backend.cards().single()
        // The backend stores the card as visa, with the typed 11/31 split into month 11 and year
        // 31.
        assertEquals(listOf("4111111111111111", "visa", "11", "31", "Ann Lee"), listOf(card.fullNumber, card.cardType, card.expiryMonth, card.expiryYear, card.customerName))
    }

    @Test
    fun addCardShowsTheBackendsRefusal() {
        session.signIn()
        val activity = open()
        activity.rows.item(0).find<View>(R.id.buttonAddCard).performClick()
        session.idle()
        // BackendServer.DECLINED_CARD is the number the backend refuses.
        activity.view<View>(R.id.editTextCardNumber).type(BackendServer.DECLINED_CARD)
        activity.view<View>(R.id.textInputExpiryDate).type("11/31")
        activity.view<View>(R.id.textInputCardHolder).type("Ann Lee")
        activity.tap(R.id.buttonAddCard)
        session.until { ShadowDialog.getLatestDialog() != null }

        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        // The alert shows the backend's message followed by its code in parentheses; the user
        // stays on the add-card screen and nothing is stored.
        assertEquals("The card was declined (C: card_declined)", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(R.id.add_bill_pay_card, activity.at)
        assertTrue(session.backend.cards().isEmpty())
    }

    @Test
    fun detailsDeleteTheCardAfterItsConfirmationAndClearTheDefault() {
        session.signIn()
        session.addCard("5555555555554444", "mastercard")
        val card = session.addCard("4111111111111111")
        // commit() writes synchronously, so the default is set before the activity reads it.
        session.prefs().edit().putString("DEFAULT_CARD", card.id).commit()
        val activity = open()
        activity.rows.item(2).find<View>(R.id.textViewDeleteLabel).performClick()
        session.idle()

        activity.tap(R.id.textViewDelete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.until { activity.at == R.id.bill_pay_cards }
        session.idle()
        assertEquals(R.id.bill_pay_cards, activity.at)
        assertEquals(listOf("4444"), activity.lastDigits())
        assertEquals(listOf("card-1"), session.backend.cards().map { it.id })
        // The default is reset to an empty string, so reading it with a null fallback returns "".
        assertEquals("", session.prefs().getString("DEFAULT_CARD", null))
    }

    @Test
    fun editExpiryRefusesAPastDateThenSavesOneTheDetailsShow() {
        session.signIn()
        val card = session.addCard("4111111111111111")
        val activity = open()
        activity.rows.item(1).find<View>(R.id.textViewDeleteLabel).performClick()
        session.idle()
        // The expiry field's end icon opens the edit screen.
        activity.view<TextInputLayout>(R.id.textInputExpiryDate).find<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        session.idle()
        assertEquals(R.id.edit_card, activity.at)

        activity.view<View>(R.id.textInputExpiryDate).type("01/20")
        // 01/20 passes the date format but is in the past, so the expiry error is shown.
        activity.tap(R.id.buttonSave)
        assertEquals(activity.getString(R.string.label_expired_card), activity.view<TextInputLayout>(R.id.textInputExpiryDate).error)
        activity.view<View>(R.id.textInputExpiryDate).type("13/29")
        activity.tap(R.id.buttonSave)
        // Month 13 fails as a date, which is a separate error from expired.
        assertEquals(activity.getString(R.string.label_invalid_date), activity.view<TextInputLayout>(R.id.textInputExpiryDate).error)

        activity.view<View>(R.id.textInputExpiryDate).type("08/29")
        activity.tap(R.id.buttonSave)
        session.until { activity.at == R.id.card_details }
        session.idle()
        assertEquals(R.id.card_details, activity.at)
        assertEquals("08/29", activity.view<TextView>(R.id.editTextExpiryDate).text.toString())
        // The card instance added to the backend shows the saved month and year.
        assertEquals(listOf("08", "29"), listOf(card.expiryMonth, card.expiryYear))
    }
}
