/*
 * Drives MainActivity under Robolectric as a signed-in user and checks the home tabs, the
 * notification consent sheet, the dashboard, the update prompt, the phone field, the contacts
 * permission and the recent-transaction data source against the session's backend. Most tests call
 * session.signIn, then either start, which marks consent as already asked unless told otherwise,
 * or an activity built by hand with a deeplink extra. They then idle the main looper through
 * session.idle or session.until before asserting. State is shared through the notification_prefs
 * file, session.prefs() and the backend's user and transaction lists, which tests seed before
 * launching.
 */
package com.midatia.international.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import backend.Model
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.midatia.international.AppSession
import com.midatia.international.MainActivity
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.topup.tapInDialog
import com.midatia.international.library.ui_components.component.MidatiaCountryPhoneView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.midatia.international.`DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl` as SingletonC
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows

/**
 * Jobs 8, 9, 11 and 46 from the app's start, signed in: the home shell and its tabs, the notifications consent sheet, the
 * dashboard against the stand-in backend and the app update prompt; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val session = AppSession()

    /**
     * Opens the preference file the consent code reads, so tests can seed or inspect
     * notification_consents_requested, notification_consents and the permission request counters.
     */
    private fun notificationPrefs() = session.app.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE)

    /** Signed in, with the consent already asked so that the sheet stays closed unless [askConsent]. */
    private fun start(askConsent: Boolean = false): MainActivity {
        session.signIn()
        // The consent key must be written before launchMain so the sheet finds it already asked on
        // the first open; commit is used rather than apply so the write finishes before the
        // activity starts.
        if (!askConsent) notificationPrefs().edit().putStringSet("notification_consents_requested", setOf("general")).commit()
        return session.launchMain()
    }

    /**
     * Resolves the nested NavController hosted in R.id.pagerHome, whose destinations are the home
     * tabs such as dashboard, history and menu, apart from the activity's outer graph.
     */
    private fun MainActivity.inner() = Navigation.findNavController(this, R.id.pagerHome)

    /**
     * Looks among the dashboard graph host's child fragments for a DialogFragment whose dialog is
     * currently showing, and returns null once it is dismissed, which the Maybe later check relies
     * on; the !! throws if the dashboard host is not attached.
     */
    private fun MainActivity.consentSheet(): DialogFragment? =
        supportFragmentManager.findFragmentById(R.id.navigation_graph_dashboard)!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }

    /**
     * Of all dialogs Robolectric has recorded as shown, keeps a BottomSheetDialog that is still
     * showing and contains R.id.buttonContinue, so other bottom sheets without that button are not
     * taken for the update prompt.
     */
    private fun updateSheet() = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>()
        .firstOrNull { it.isShowing && it.findViewById<View>(R.id.buttonContinue) != null }

    /**
     * Waits for the phone view's supported countries first, because a number typed before they
     * load cannot be matched to a country; the final idle lets validation and the continue
     * button's enabled state catch up.
     */
    private fun MainActivity.typeNumber(number: String) {
        session.until { findViewById<MidatiaCountryPhoneView>(R.id.countryPhoneView)!!.supportedCountries.isNotEmpty() }
        findViewById<TextView>(R.id.editTextPhoneNumber)!!.text = number
        session.idle()
    }

    /**
     * Builds a transaction owned by the test user whose ids derive from the receiver, so
     * transaction("+18765551234", "10.00") has id TX-+18765551234, the value the cache test
     * asserts later.
     */
    private fun transaction(receiver: String, amount: String) = Model.Transaction().apply {
        id = "TX-$receiver"; providerTransactionId = "p-$receiver"; type = "top-up"; date = "2026-12-01"; this.receiver = receiver
        nickname = ""; senderAmount = amount; senderAmountCurrency = "USD"; receiverAmount = amount; receiverAmountCurrency = "JMD"
        status = "success"; userUuid = session.backend.user("user@example.com").uuid
    }

    @Test
    fun job8_bottomNavigationSwitchesTabsAndTheDeepLinkExtraOpensItsTab() {
        // Without a deep link the inner graph opens on the dashboard tab.
        val activity = start()
        assertEquals(R.id.dashboard, activity.inner().currentDestination?.id)
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
        // Setting selectedItemId behaves like a tap on the bar: its listener navigates the inner
        // graph, and the following idle lets that navigation finish.
        bottom.selectedItemId = R.id.history
        session.idle()
        assertEquals(R.id.history, activity.inner().currentDestination?.id)

        // A second activity started with the Menu(false) link must open straight on the menu tab;
        // three idle passes give the link reading and nested navigation time to settle.
        val linked = Robolectric.buildActivity(MainActivity::class.java,
            Intent(session.app, MainActivity::class.java).putExtra("deeplink", NavigationAction.Menu(false).uri())).setup().get()
        session.idle(3)
        assertEquals(R.id.menu, linked.inner().currentDestination?.id)
    }

    @Test
    fun job9_consentSheetYesRecordsConsentAndAsksPermissionMaybeLaterOnlyRecordsTheAsk() {
        // With askConsent true, notification_consents_requested is left unset, so the sheet shows
        // as the home screen opens.
        val activity = start(askConsent = true)
        activity.consentSheet()!!.requireDialog().findViewById<View>(R.id.ctaNotificationsConsentYes)!!.performClick()
        session.idle()
        assertEquals(setOf("general"), notificationPrefs().getStringSet("notification_consents", null))
        // Yes records general as consented and also asks the system for POST_NOTIFICATIONS.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))

        // Clearing the whole file resets the ask, so the fresh launch shows the sheet again.
        notificationPrefs().edit().clear().commit()
        val again = session.launchMain()
        again.consentSheet()!!.requireDialog().findViewById<View>(R.id.ctaNotificationsConsentMaybeLater)!!.performClick()
        session.idle()
        // Maybe later closes the sheet and records only the request; the consents set stays empty.
        assertNull(again.consentSheet())
        assertEquals(setOf("general"), notificationPrefs().getStringSet("notification_consents_requested", null))
        assertEquals(emptySet<String>(), notificationPrefs().getStringSet("notification_consents", emptySet()))
    }

    @Test
    fun job11_dashboardShowsFeaturesAndRecentTransactionsAndContinuesToTheTopUpChoice() {
        session.signIn()
        // The user has bill-pay as the only location feature, so send money and digital cards must
        // end up hidden.
        session.backend.user("user@example.com").userLocationFeatures = mutableListOf("bill-pay")
        session.backend.transactions().add(transaction("+18765551234", "10.00"))
        // start calls signIn again; the backend data seeded above is already in place when the
        // dashboard first loads.
        val activity = start()
        // The layout shows every feature until the profile's features arrive.
        session.until {
            activity.findViewById<View>(R.id.actionButtonBillPay)!!.visibility == View.VISIBLE &&
                activity.findViewById<View>(R.id.actionButtonSendMoney)!!.visibility == View.GONE
        }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.actionButtonBillPay)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.actionButtonSendMoney)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.actionButtonDigitalCards)!!.visibility)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerViewRecentTransactions)!!.adapter!!.itemCount)
        assertEquals("+18765551234", activity.findViewById<TextView>(R.id.textViewReceiver)!!.text.toString())

        // An 11-digit number the field accepts, as listed in the phone-field test below;
        // typeNumber waits for the country list before entering it.
        activity.typeNumber("18765551234")
        val continueButton = activity.findViewById<View>(R.id.buttonTopUpContinue)!!
        assertTrue(continueButton.isEnabled)
        continueButton.performClick()
        session.idle()
        // Continue hands over to ModulesActivity with a deep link carrying country JM,
        // type=preferred and the number, which appears formatted as 876-555-1234; the link itself
        // is the assertion message.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ModulesActivity::class.java.name, started.component?.className)
        val deepLink = started.getStringExtra("deeplink")!!
        assertTrue(deepLink, deepLink.contains("country=JM&type=preferred&phoneNumber="))
        assertTrue(deepLink, deepLink.contains("876-555-1234"))

        // Bill pay on the dashboard starts ModulesActivity with the CheckBillPay link instead of
        // navigating inside the home graph.
        activity.findViewById<View>(R.id.actionButtonBillPay)!!.performClick()
        session.idle()
        assertEquals(NavigationAction.CheckBillPay.uri(), shadowOf(activity).nextStartedActivity.getStringExtra("deeplink"))

        // An incomplete number is refused on the field.
        activity.typeNumber("1876555")
        // Too few digits disable continue and make the field's error message visible.
        assertFalse(continueButton.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorMessage)!!.visibility)
    }

    @Test
    fun job45_afterFiveSkipsTheBillPayReceiptAsksForAReviewAndWithoutOneTheCountStartsAgain() {
        // The receipt is for a transaction of type bill-pay held by the backend, so the deep link
        // below can load it by id.
        session.signIn()
        val paid = transaction("+18765551234", "25.00").apply { type = "bill-pay" }
        session.backend.transactions().add(paid)
        // SKIP_IN_APP_REVIEW starts at 5, so this receipt is the one at which a review is asked.
        session.prefs().edit().putInt("SKIP_IN_APP_REVIEW", 5).commit()
        // Marking consent as asked keeps the consent sheet from opening over the receipt.
        notificationPrefs().edit().putStringSet("notification_consents_requested", setOf("general")).commit()
        // The receipt as the bill payment ends on it (the purchase flow's receipt), in the home graph.
        val link = NavigationAction.BillPayTransactionDetails(paid.id).uri().replace("=transaction", "=purchase-flow")
        // The activity is built directly so the link is in its start intent; three idles let the
        // nested home graph reach the receipt destination.
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(session.app, MainActivity::class.java).putExtra("deeplink", link)).setup().get()
        session.idle(3)
        assertEquals(R.id.bill_pay_receipt_details, activity.inner().currentDestination?.id)
        // The receipt is a DialogFragment three fragment managers deep: the dashboard graph host,
        // its first child, then the pagerHome host; first() throws if it has not opened.
        val receipt = activity.supportFragmentManager.findFragmentById(R.id.navigation_graph_dashboard)!!.childFragmentManager
            .fragments.first().childFragmentManager.findFragmentById(R.id.pagerHome)!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().first()
        receipt.requireDialog().findViewById<View>(R.id.buttonHome)!!.performClick()
        session.idle()
        // No Play Store here, so no review comes back: the skip is counted, wrapping 5 to 1, and home ends the activity.
        assertEquals(1, session.prefs().getInt("SKIP_IN_APP_REVIEW", 0))
        // Home on this receipt finishes MainActivity instead of navigating back.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun job46_updatePromptShowsOnceWhenTheStoreVersionIsNewerAndContinueOpensTheStore() {
        // The store version URL is read from a system property aimed at the backend's
        // store/version endpoint; the finally block clears it so later tests see no override.
        System.setProperty("store.version.url", session.backend.baseUrl() + "store/version")
        try {
            session.backend.setStoreVersion("1.0.0")
            // A store version equal to the installed one shows no prompt and leaves
            // APP_UPDATE_REQUESTED false.
            start()
            assertNull(updateSheet())
            assertFalse(session.prefs().getBoolean("APP_UPDATE_REQUESTED", false))

            // Versions compare part by part as numbers: 1.00 is the installed 1.0.0.
            session.backend.setStoreVersion("1.00")
            session.launchMain()
            assertNull(updateSheet())

            // 1.2.0 is newer than the installed 1.0.0, so this launch shows the prompt and sets
            // APP_UPDATE_REQUESTED.
            session.backend.setStoreVersion("1.2.0")
            val activity = session.launchMain()
            val sheet = updateSheet()!!
            assertTrue(session.prefs().getBoolean("APP_UPDATE_REQUESTED", false))
            sheet.findViewById<View>(R.id.buttonContinue)!!.performClick()
            session.idle()
            // The market intent is found on the application's shadow rather than the activity's.
            assertEquals("market", shadowOf(session.app).nextStartedActivity.data?.scheme)
        } finally {
            System.clearProperty("store.version.url")
        }
    }

    @Test
    fun countryPickedFromTheListWritesItsDiallingPrefix() {
        val activity = start()
        // An empty number waits for the country list and clears the field, so after the pick the
        // field holds only the chosen prefix.
        activity.typeNumber("")
        activity.findViewById<View>(R.id.countryContainer)!!.performClick()
        session.idle()
        // The country list opens as a popup whose content is a ListView; clicking position 1 picks
        // the second row, whose prefix +1 868 the field then holds, trimmed of trailing space.
        val countries = shadowOf(session.app).latestPopupWindow.contentView as ListView
        countries.performItemClick(countries, 1, 0L)
        session.idle()
        assertEquals("+1 868", activity.findViewById<TextView>(R.id.editTextPhoneNumber)!!.text.toString().trim())
    }

    @Test
    fun phoneFieldAcceptsOnlyValidNumbersOfTheSupportedCountries() {
        val activity = start()
        val continueButton = activity.findViewById<View>(R.id.buttonTopUpContinue)!!
        // number -> accepted (and the country it selects), from the backend's countries JM, TT, HT, BB
        val cases = listOf(
            "18765551234" to true,  // Jamaica
            "18687654321" to true,  // Trinidad and Tobago
            "50934567890" to true,  // Haiti
            "12125551234" to false, // a valid US number, but no top-up country
            "1876555" to false,     // too short for Jamaica
            "50912" to false,
        )
        // Each number replaces the last one through typeNumber, so the button state reflects only
        // the current case, and the number is the assertion message that names a failing case.
        for ((number, valid) in cases) {
            activity.typeNumber(number)
            assertEquals(number, valid, continueButton.isEnabled)
        }
    }

    @Test
    fun consentAfterTwoRefusedRequestsOffersTheSettingsInsteadOfAskingAgain() {
        val activity = start(askConsent = true)
        val sheet = activity.consentSheet()!!
        // The first Yes starts a real permission request, which is recorded on the activity's
        // shadow.
        sheet.requireDialog().findViewById<View>(R.id.ctaNotificationsConsentYes)!!.performClick()
        session.idle()
        // The system answers no: each answer counts as one request.
        val request = shadowOf(activity).lastRequestedPermission
        // The denial is delivered by calling onRequestPermissionsResult with the recorded request
        // code, so the app's own result handler runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        session.idle()
        assertEquals(1, notificationPrefs().getInt("notification_number_of_permission_requests", 0))
        // One denial leaves the request counter at 1 and the permission timestamp stored as -1.
        assertEquals(-1L, notificationPrefs().getLong("notification_permission_timestamp", 0))

        // With the counter at 2, another Yes must not request again, which assertSame checks by
        // finding the very same recorded request; an AlertDialog pointing to the settings is shown
        // instead.
        notificationPrefs().edit().putInt("notification_number_of_permission_requests", 2).commit()
        sheet.requireDialog().findViewById<View>(R.id.ctaNotificationsConsentYes)!!.performClick()
        session.idle()
        assertSame(request, shadowOf(activity).lastRequestedPermission)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(session.app.getString(R.string.permission_pushnotifications_dialog_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun contactsAskedBeforeAreAskedAgainWhileTheSystemStillMayElseTheSettingsOpen() {
        session.prefs().edit().putBoolean("CONTACT_PERMISSIONS_REQUESTED", true).commit()
        val activity = start()
        // The contact picker is the end icon of the phone TextInputLayout.
        val pickContact = activity.findViewById<View>(R.id.textInputPhoneNumber)!!
            .findViewById<View>(com.google.android.material.R.id.text_input_end_icon)!!
        // Refused with "don't ask again": the system shows no rationale, so only the settings can grant it.
        pickContact.performClick()
        session.idle()
        // With no rationale allowed, the positive button opens the app details settings and no
        // permission is requested.
        session.tapInDialog(R.id.btnPositive)
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity).lastRequestedPermission)

        // Once the system may show a rationale again, the same path requests READ_CONTACTS instead
        // of opening the settings.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        pickContact.performClick()
        session.idle()
        session.tapInDialog(R.id.btnPositive)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
    }

    @Test
    fun recentTransactionsComeFromTheCacheFirstThenFromTheBackendWhichReplacesTheCache() = runBlocking {
        session.signIn()
        // The Hilt singleton component is cast to its generated class to reach the DAO and data
        // source providers directly, without any screen.
        val component = session.app.generatedComponent() as SingletonC
        val dao = component.provideRecentTransactionDaoProvider.get()
        // A cached row is stored before the flow runs so its first emission comes from the cache.
        dao.insertAll(listOf(RecentTransactionEntity(id = "cached", type = TransactionType.TopUp, date = "2026-11-01",
            receiver = "18761234567", nickname = "", senderAmount = "5.00", senderAmountCurrency = "USD", receiverAmount = "700.00",
            receiverAmountCurrency = "JMD", providerTransactionId = "p-cached", status = TransactionStatus.SUCCESS)))
        session.backend.transactions().add(transaction("+18765551234", "10.00"))
        val source = component.provideRecentTransactionDataSourceProvider.get()

        // toList collects until the flow completes: first the cached list, then the backend's,
        // after which the DAO holds only the backend's row.
        val emitted = source.getRecentTransactionsFlow(false).toList().map { list -> list.map { it.id } }
        assertEquals(listOf(listOf("cached"), listOf("TX-+18765551234")), emitted)
        assertEquals(listOf("TX-+18765551234"), dao.getAll().map { it.id })

        // Without the backend: the cache alone is shown, unless only network data is wanted.
        session.backend.stop()
        // With the backend stopped, the flow emits only the cache, which now holds the earlier
        // backend row.
        assertEquals(listOf(listOf("TX-+18765551234")), source.getRecentTransactionsFlow(false).toList().map { list -> list.map { it.id } })
        // Asking for network data only makes the flow fail, so collecting it throws.
        assertThrows(Exception::class.java) { runBlocking { source.getRecentTransactionsFlow(true).toList() } }
        // assertThrows returns a Throwable, so an explicit Unit keeps runBlocking, and with it the
        // test method, returning Unit as JUnit requires.
        Unit
    }
}
