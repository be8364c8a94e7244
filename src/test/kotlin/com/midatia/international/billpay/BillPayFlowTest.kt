/*
 * Each test signs in through AppSession, which gives it a fresh backend. It seeds bills or cards
 * straight into the backend, opens ModulesActivity on the bill-pay deep link and steps through the
 * screens. The checks cover both the destination shown and what the backend recorded. Every action
 * is followed by session.idle() or session.until(), so the app's coroutines and the backend's
 * replies on other threads can finish before the next assertion.
 */
package com.midatia.international.billpay

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.navigation.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 24-33: the bill pay flow opened as the dashboard's bill pay button opens it, signed in, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class BillPayFlowTest {

    @get:Rule
    val session = AppSession()

    private fun open() = session.launchModules(NavigationAction.CheckBillPay.uri())

    /**
     * AppSession declares destination() as a member extension, so it can only be called inside
     * with(session).
     */
    private val ModulesActivity.at get() = with(session) { destination() }

    /**
     * Gives one second of looper time after each click; longer waits use session.until.
     */
    private fun ModulesActivity.tap(id: Int) {
        view<View>(id).performClick()
        session.idle()
    }

    private fun ModulesActivity.text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Fills the four card fields. The number may contain spaces, since the stored fullNumber is
     * later checked without them.
     */
    private fun Fragment.fillCard(number: String, expiry: String = "12/30", cvv: String = "123", holder: String = "Ann Lee") {
        view<View>(R.id.editTextCardNumber).type(number)
        view<View>(R.id.textInputExpiryDate).type(expiry)
        view<View>(R.id.textInputCvv).type(cvv)
        view<View>(R.id.textInputCardHolder).type(holder)
    }

    @Test
    fun checkForBillsOpensAddBillWithoutBillsAndTheListWithThem() {
        session.signIn()
        // With no bills, the deep link lands on add_bill instead of the list.
        assertEquals(R.id.add_bill, open().at)

        session.addBill(nickname = "Home power")
        // Setting currency to null on the bill returned here makes it the one left out of the list
        // below.
        session.addBill(billerId = 102, account = "12345678").currency = null
        // This is a second launch after the first one already fetched the token, so the request
        // count below covers both opens.
        val activity = open()
        assertEquals(R.id.bills, activity.at)
        // The bill without a currency is dropped.
        assertEquals(1, activity.view<RecyclerView>(R.id.recyclerViewBill).adapter!!.itemCount)
        // The bill-pay token (a JWT) was fetched once and reused.
        assertEquals(1, session.backend.requests("POST", "bills/token").size)
    }

    @Test
    fun billsListPaysDeletesAfterItsDialogAndAddsAnother() {
        session.signIn()
        val kept = session.addBill(nickname = "Home power")
        session.addBill(billerId = 102, account = "12345678", nickname = "Water")
        val activity = open()
        assertFalse(activity.shown(R.id.textViewEmptyBills))
        val list = activity.view<RecyclerView>(R.id.recyclerViewBill)
        // Row 1 is the Water bill, and its delete is confirmed through the dialog's positive
        // button.
        list.item(1).find<View>(R.id.buttonDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the backend holds one bill, then idles once more so the list can redraw from
        // the reply.
        session.until { session.backend.bills().size == 1 }
        session.idle()
        assertEquals(listOf(kept.id), session.backend.bills().map { it.id })
        assertEquals(1, list.adapter!!.itemCount)

        list.item(0).find<View>(R.id.buttonPay).performClick()
        session.idle()
        assertEquals(R.id.bill_amount, activity.at)
        // Back from bill_amount returns to the bills list, whose add button opens add_bill.
        activity.onBackPressedDispatcher.onBackPressed()
        session.idle()
        activity.tap(R.id.buttonAddBill)
        assertEquals(R.id.add_bill, activity.at)
        val biller = activity.view<AutoCompleteTextView>(R.id.editTextBiller)
        // Calls the biller field's item-click listener directly for position 1, with a null parent
        // view.
        biller.onItemClickListener.onItemClick(null, biller, 1, 0L)
        session.idle()
        activity.view<View>(R.id.textInputAccountNumber).type("87654321")
        activity.view<View>(R.id.textInputNickName).type("Water")
        activity.tap(R.id.buttonNextAction)
        session.idle()
        // Added from the list, the new bill is listed with the others.
        assertEquals(R.id.bills, activity.at)
        assertEquals(2, activity.view<RecyclerView>(R.id.recyclerViewBill).adapter!!.itemCount)
    }

    @Test
    fun addBillRefusesAMissingBillerThenAddsTheChosenOneAndGoesToItsAmount() {
        session.signIn()
        val activity = open()
        activity.view<View>(R.id.textInputAccountNumber).type("1234567890")
        activity.view<View>(R.id.textInputNickName).type("Home power")
        // Account and nickname are filled but no biller is picked, so Next shows the biller error
        // and sends no POST to bills.
        activity.tap(R.id.buttonNextAction)
        assertEquals(activity.getString(R.string.label_please_select_biller), activity.view<TextInputLayout>(R.id.textInputBiller).error)
        assertTrue(session.backend.requests("POST", "bills").isEmpty())

        // Jamaica is preselected with its three billers; the country list offers the other country's biller.
        val biller = activity.view<AutoCompleteTextView>(R.id.editTextBiller)
        assertEquals(3, biller.adapter.count)
        // Opens the country popup. Item 1 is the other country, whose single biller replaces the
        // list, and item 0 brings back Jamaica's three billers.
        activity.tap(R.id.countryContainer)
        (shadowOf(session.app).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 0L)
        session.until { biller.adapter.count == 1 }
        assertEquals("Bay Electric Company", biller.adapter.getItem(0))
        activity.tap(R.id.countryContainer)
        (shadowOf(session.app).latestPopupWindow.contentView as ListView).performItemClick(null, 0, 0L)
        session.until { biller.adapter.count == 3 }
        // After switching away and back, the account and nickname typed earlier are still sent,
        // together with the biller at row 0, billerId 101.
        biller.onItemClickListener.onItemClick(null, biller, 0, 0L)
        session.idle()
        activity.tap(R.id.buttonNextAction)

        assertEquals(R.id.bill_amount, activity.at)
        val bill = session.backend.bills().single()
        assertEquals(listOf(101L, "1234567890", "Home power"), listOf(bill.billerId, bill.accountNumber, bill.nickname))
        assertEquals("Island Power and Light", activity.text(R.id.textViewBiller))
    }

    @Test
    fun addBillSendsThePickedBillerOfTheFilteredListAndNoneLeftFromAnotherCountry() {
        session.signIn()
        val activity = open()
        val biller = activity.view<AutoCompleteTextView>(R.id.editTextBiller)
        fun pickCountry(position: Int) {
            activity.tap(R.id.countryContainer)
            (shadowOf(session.app).latestPopupWindow.contentView as ListView).performItemClick(null, position, 0L)
        }
        // This first pick is cleared later by the country switch.
        biller.onItemClickListener.onItemClick(null, biller, 0, 0L)
        session.idle()
        activity.view<View>(R.id.textInputAccountNumber).type("1234567890")
        activity.view<View>(R.id.textInputNickName).type("Home power")
        // Another country's billers clear the pick: a name typed without picking it sends no biller.
        pickCountry(1)
        session.until { biller.adapter.count == 1 }
        biller.setText("Bay Electric Company")
        activity.tap(R.id.buttonNextAction)
        assertTrue(session.backend.requests("POST", "bills").isEmpty())
        assertEquals(activity.getString(R.string.label_please_select_biller), activity.view<TextInputLayout>(R.id.textInputBiller).error)

        // Typing filters the suggestions, and the row picked there is the biller sent.
        pickCountry(0)
        session.until { biller.adapter.count == 3 }
        (biller.adapter as ArrayAdapter<*>).filter.filter("Harbour")
        session.until { biller.adapter.count == 1 }
        biller.onItemClickListener.onItemClick(null, biller, 0, 0L)
        session.idle()
        activity.tap(R.id.buttonNextAction)
        assertEquals(103L, session.backend.bills().single().billerId)
    }

    @Test
    fun addBillWithoutCountriesOffersARetry() {
        session.signIn()
        // Empties the backend's bill-pay country list before the activity opens, so add_bill has
        // no countries to load.
        session.backend.catalog().billPayCountries.clear()
        val activity = open()
        assertTrue(activity.shown(R.id.retryContainer))
    }

    @Test
    fun amountConvertsBothWaysWithTheBackendsRates() {
        session.signIn()
        session.addBill()
        val activity = open()
        // Pays the only bill from the list; the amount screen is ready once its continue button is
        // shown.
        activity.view<RecyclerView>(R.id.recyclerViewBill).item(0).find<View>(R.id.buttonPay).performClick()
        session.until { activity.shown(R.id.buttonContinue) }
        // The Jamaica rate is fetched once, and its label reads 156.25 JMD per dollar.
        assertEquals(1, session.backend.requests("GET", "bills/fx/jamaica").size)
        assertEquals("156.25 JMD", activity.text(R.id.textViewLocalExchangeRate))
        activity.tap(R.id.buttonContinue)
        // Continuing with no amount keeps the screen open and shows the error on the amount field.
        assertEquals("Enter an amount greater than zero", activity.view<TextInputLayout>(R.id.textInputPaymentAmount).error)

        // Typed digits are read as hundredths: 1000 becomes 10.00, and 10.00 times 156.25 gives
        // 1,562.50 in the other field.
        activity.view<View>(R.id.editTextLocalAmount).type("1000")
        assertEquals("$1,562.50", activity.text(R.id.editTextBillAmount))
        // The other direction: 312500 becomes 3,125.00, and 3,125.00 divided by 156.25 gives
        // 20.00.
        activity.view<View>(R.id.editTextBillAmount).type("312500")
        assertEquals("$20.00", activity.text(R.id.editTextLocalAmount))
    }

    @Test
    fun reviewShowsTheAmountsFeeAndTotalThenGoesToThePaymentMethod() {
        session.signIn()
        session.addBill()
        val activity = open()
        activity.view<RecyclerView>(R.id.recyclerViewBill).item(0).find<View>(R.id.buttonPay).performClick()
        session.until { activity.shown(R.id.buttonContinue) }
        activity.view<View>(R.id.editTextLocalAmount).type("1000")
        activity.tap(R.id.buttonContinue)

        assertEquals(R.id.bill_review, activity.at)
        // 10.00 USD converts to 1,562.50 JMD, and the 2.50 fee is added to give a total of 12.50
        // USD.
        assertEquals(
            listOf("\$10.00 USD", "1,562.50 JMD", "\$2.50 USD", "\$12.50 USD"),
            listOf(R.id.textViewLocalAmount, R.id.textViewAmount, R.id.textViewFeeAmount, R.id.textViewTotalAmount).map { activity.text(it) }
        )
        activity.tap(R.id.buttonContinue)
        assertEquals(R.id.bill_payment_method, activity.at)
    }

    @Test
    fun payingWithANewSavedCardEndsOnTheReceiptOfTheRecordedTransaction() {
        session.signIn()
        session.addBill()
        val activity = session.toPaymentMethod()
        // Without saved cards the add-card page is shown.
        val page = activity.page("BillPayAddCardFragment")
        page.fillCard("4111 1111 1111 1111")
        // Ticking save makes the backend store the card, which cards().single() checks below.
        page.view<CheckBox>(R.id.checkBoxSaveCards).isChecked = true
        activity.tap(R.id.buttonContinue)
        // Waits for the destination to change, then idles so the receipt can load its details.
        session.until { activity.at != R.id.bill_payment_method }
        session.idle()

        assertEquals(R.id.bill_pay_receipt, activity.at)
        // The number typed with spaces is stored without them.
        assertEquals("4111111111111111", session.backend.cards().single().fullNumber)
        val payment = session.backend.billPayments().single()
        val transaction = session.backend.transactions().single()
        // The transaction pairs the 12.50 total paid with the 1562.50 received, under the
        // payment's reference.
        assertEquals(
            listOf("bill-pay", payment.transactionReference, "Island Power and Light", "12.50", "1562.50"),
            listOf(transaction.type, transaction.providerTransactionId, transaction.receiver, transaction.senderAmount, transaction.receiverAmount)
        )

        // Job 32: the receipt's details are the transaction the backend recorded.
        activity.tap(R.id.buttonShowDetails)
        assertEquals(payment.transactionReference, activity.text(R.id.textViewTransactionIdValue))
        assertEquals("\$12.50 USD", activity.text(R.id.textViewTotalValue))
        activity.tap(R.id.buttonHome)
        // Home finishes ModulesActivity instead of navigating inside it.
        assertTrue(activity.isFinishing)

        // The saved card is offered the next time.
        val cards = session.toPaymentMethod().page("BillSavedCardsFragment").view<RecyclerView>(R.id.recyclerViewCards)
        // A second trip to the payment method opens on the saved-cards page, whose first card
        // shows the last four digits.
        assertEquals("1111", cards.item(0).find<TextView>(R.id.textViewCardNumber4).text.toString())
    }

    @Test
    fun aNewCardTheBackendAlreadyHoldsIsStillPaidWith() {
        session.signIn()
        session.addBill()
        session.addCard("4111111111111111")
        val activity = session.toPaymentMethod()
        // With a saved card present, the saved list is shown first, and buttonAddCards switches to
        // the add-card page.
        activity.tap(R.id.buttonAddCards)
        val page = activity.page("BillPayAddCardFragment")
        page.fillCard("4111 1111 1111 1111")
        page.view<CheckBox>(R.id.checkBoxSaveCards).isChecked = true
        activity.tap(R.id.buttonContinue)
        session.until { activity.at != R.id.bill_payment_method }
        session.idle()

        // The backend refuses the duplicate with source code 03, and the payment goes on.
        assertEquals(R.id.bill_pay_receipt, activity.at)
        // A single refused POST to cards leaves the backend with one card and one payment.
        assertEquals(1, session.backend.requests("POST", "cards").size)
        assertEquals(1, session.backend.cards().size)
        assertEquals(1, session.backend.billPayments().size)
    }

    @Test
    fun savedCardsListTheDefaultFirstAndPayWithItsCvv() {
        session.signIn()
        session.addBill()
        session.addCard("5555555555554444", "mastercard")
        // This card is added second but made the default through DEFAULT_CARD, so it must be
        // listed before the card added first.
        val default = session.addCard("4111111111111111")
        session.prefs().edit().putString("DEFAULT_CARD", default.id).commit()
        val activity = session.toPaymentMethod()

        val cards = activity.page("BillSavedCardsFragment").view<RecyclerView>(R.id.recyclerViewCards)
        assertEquals(listOf("1111", "4444"), (0..1).map { cards.item(it).find<TextView>(R.id.textViewCardNumber4).text.toString() })
        activity.tap(R.id.buttonContinue)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val cvv = dialog.findViewById<TextInputLayout>(R.id.textInputCvv)!!
        // A two-digit CVV keeps the dialog open with an error, while three digits go through.
        cvv.type("32")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing && cvv.error != null)
        cvv.type("321")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.until { activity.at != R.id.bill_payment_method }
        session.idle()

        assertEquals(R.id.bill_pay_receipt, activity.at)
        // Paying with a saved card fetches that card's full record once, by id.
        assertEquals(1, session.backend.requests("GET", "cards/${default.id}").size)
        val pay = session.backend.requests().last { it.path().endsWith("/pay") }.body()
        // The pay request must carry the full card number and the CVV entered in the dialog; the
        // request body serves as the assertion's failure message.
        assertTrue(pay, pay.contains("\"card_number\":\"4111111111111111\"") && pay.contains("\"cvv\":\"321\""))
    }

    @Test
    fun addCardInTheFlowLoadsTypesAndCountriesAndRefusesANumberFailingLuhn() {
        session.signIn()
        session.addBill()
        val activity = session.toPaymentMethod()
        val page = activity.page("BillPayAddCardFragment")
        // The add-card page loads the backend's 13 card countries, and its card types come from a
        // single GET.
        assertEquals(13, page.view<AutoCompleteTextView>(R.id.editTextCountry).adapter.count)
        assertEquals(1, session.backend.requests("GET", "cards/types").size)

        // 4111 1111 1111 1112 fails the Luhn check, so the number field shows its error and no
        // payment is made.
        page.fillCard("4111 1111 1111 1112")
        activity.tap(R.id.buttonContinue)
        assertEquals(activity.getString(R.string.label_invalid_card_number), page.view<TextInputLayout>(R.id.textInputCardNumber).error)
        assertTrue(session.backend.billPayments().isEmpty())
    }

    @Test
    fun aDeclinedCardEndsOnTheFailureDialogWhoseCloseGoesBack() {
        session.signIn()
        session.addBill()
        val activity = session.toPaymentMethod()
        activity.page("BillPayAddCardFragment").fillCard(BackendServer.DECLINED_CARD)
        activity.tap(R.id.buttonContinue)
        session.until { activity.at != R.id.bill_payment_method }
        session.idle()

        assertEquals(R.id.bill_pay_failure, activity.at)
        // The failure screen's root background must be the billpay_dialog_background colour, read
        // from the fragment on screen.
        assertEquals(activity.getColor(R.color.billpay_dialog_background), (activity.screen().requireView().background as ColorDrawable).color)
        // A declined payment leaves no bill payment and no transaction in the backend.
        assertTrue(session.backend.billPayments().isEmpty() && session.backend.transactions().isEmpty())
        activity.tap(R.id.buttonClose)
        // Close returns to the payment method screen instead of leaving the flow.
        assertEquals(R.id.bill_payment_method, activity.at)
    }
}
