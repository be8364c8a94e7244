/*
 * Tests the menu tab of MainActivity and what it opens in ModulesActivity, namely about, help and
 * other web pages, the profile, history, change password and send money, plus biometrics and
 * logout. Links the menu opens are checked through the deeplink extra of the next started
 * activity; screens under test are launched directly with session.launchModules and a
 * NavigationAction link. The 411dp by 1600dp screen lays out many list rows at once, which
 * clickMenuItem needs because it searches only attached rows. The backend's user record is the
 * shared state: tests set it before launching and read it back after a save to see what the app
 * sent.
 */
package com.midatia.international.home

import android.accounts.AccountManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Switch
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import backend.Model
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.midatia.international.AppSession
import com.midatia.international.MainActivity
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.library.navigation.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 23, 38-43 and 49 from the app's start, signed in: the menu tab and what it opens, the profile, history, about,
 * change password, web page and send money screens that Navigator opens in ModulesActivity through the app's deep links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class MenuTest {

    @get:Rule
    val session = AppSession()

    /**
     * A getter, so each access asks the backend afresh and reflects the record after saves.
     */
    private val user get() = session.backend.user("user@example.com")

    /**
     * Profile fields are set after signIn and before launch so the menu header loads them, and
     * consent is marked as asked so no sheet covers the tabs.
     */
    private fun start(): MainActivity {
        session.signIn()
        user.firstName = "Ann"
        user.lastName = "Lee"
        user.phoneNumber = "+18765550000"
        session.app.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit()
            .putStringSet("notification_consents_requested", setOf("general")).commit()
        return session.launchMain()
    }

    /** The menu tab of a user who turned biometric sign in on. */
    private fun menuWithBiometricsOn(): MainActivity = start().also {
        // The preferences are written before switching to the menu tab, and the switch then shows
        // their stored true.
        session.prefs().edit().putString("USERNAME", "user@example.com").putBoolean("ENABLED_BIOMETRICS", true).commit()
        it.tab(R.id.menu)
    }

    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = id
        // Two idle passes let the tab navigation and the menu's loading finish.
        session.idle(2)
    }

    private fun MainActivity.inner() = Navigation.findNavController(this, R.id.pagerHome)

    private fun MainActivity.clickMenuItem(label: Int) {
        // Only attached children of the RecyclerView are searched, so the row must be laid out on
        // screen; first() throws when no row's name equals the label text.
        val list = findViewById<RecyclerView>(R.id.recyclerViewMenu)!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewName)?.text == getString(label) }.performClick()
        session.idle()
    }

    /** The deep link of the next activity started, asserting it is ModulesActivity. */
    private fun MainActivity.nextModulesLink(): String {
        // Robolectric's nextStartedActivity removes the intent it returns, so successive calls
        // check successive starts in order.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(ModulesActivity::class.java.name, intent.component?.className)
        return intent.getStringExtra("deeplink")!!
    }

    private fun ModulesActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun ModulesActivity.type(layout: Int, text: String) {
        // Sets the text through the layout's edit text; the !! throws if the layout has none.
        findViewById<TextInputLayout>(layout)!!.editText!!.setText(text)
    }

    @Test
    fun job38_menuShowsTheUserAndOpensAboutHelpAndFrequentPayments() {
        val activity = start()
        activity.tab(R.id.menu)
        // The header fills in asynchronously; up to 15 extra idle passes run only while the
        // initials are still empty.
        repeat(15) { if (activity.findViewById<TextView>(R.id.textViewNameInitials)!!.text.isEmpty()) session.idle() }
        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.textViewUserName)!!.text.toString())
        assertEquals("+18765550000", activity.findViewById<TextView>(R.id.textViewPhoneNumber)!!.text.toString())
        // The initials are the first letters of the first and last names.
        assertEquals("AL", activity.findViewById<TextView>(R.id.textViewNameInitials)!!.text.toString())

        activity.clickMenuItem(R.string.label_about)
        assertEquals(NavigationAction.About.uri(), activity.nextModulesLink())
        activity.clickMenuItem(R.string.label_help)
        // Help opens the generic web page link, so only its webpage?title= part is checked.
        assertTrue(activity.nextModulesLink().contains("webpage?title="))
        activity.findViewById<View>(R.id.buttonEditProfile)!!.performClick()
        assertEquals(NavigationAction.UserProfile.uri(), activity.nextModulesLink())

        // Job 23: frequent payments lead to the bill pay check and the auto top-ups.
        activity.clickMenuItem(R.string.label_frequent_payment)
        // Frequent payments stays inside the home graph, while its two entries each start
        // ModulesActivity.
        assertEquals(R.id.frequent_payments, activity.inner().currentDestination?.id)
        activity.findViewById<View>(R.id.textViewMyBills)!!.performClick()
        assertEquals(NavigationAction.CheckBillPay.uri(), activity.nextModulesLink())
        activity.findViewById<View>(R.id.textViewAutoTopUp)!!.performClick()
        assertEquals(NavigationAction.AutoPay.uri(), activity.nextModulesLink())
    }

    @Test
    fun job38_inviteDeepLinkOpensTheShareSheet() {
        start()
        // Menu(true) makes the menu invite: the activity starts a chooser that wraps a share
        // intent whose text contains the invite URL string.
        val activity = org.robolectric.Robolectric.buildActivity(MainActivity::class.java,
            Intent(session.app, MainActivity::class.java).putExtra("deeplink", NavigationAction.Menu(true).uri())).setup().get()
        session.idle(3)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.url_invite_a_friend)))
    }

    @Test
    fun job39_profileEditIsSavedAndShownAgainAndABadDateOfBirthIsRefused() {
        session.signIn()
        user.firstName = "Ann"
        user.lastName = "Lee"
        val screen = session.launchModules(NavigationAction.UserProfile.uri())
        assertEquals("Ann", screen.findViewById<TextView>(R.id.editTextFirstName)!!.text.toString())

        // Under 18: the backend refuses the date, and the field shows why.
        screen.findViewById<TextView>(R.id.editTextDateOfBirth)!!.text = "01/01/2020"
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        assertNotNull(screen.findViewById<TextInputLayout>(R.id.textInputDateOfBirth)!!.error)
        // The refused date is not stored, so the user's date of birth stays null.
        assertNull(user.dateOfBirth)

        screen.findViewById<TextView>(R.id.editTextFirstName)!!.text = "Anna"
        screen.findViewById<TextView>(R.id.editTextDateOfBirth)!!.text = "14/03/1990"
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        assertEquals("Anna", user.firstName)
        // The field takes the date with slashes while the backend keeps it with dashes; reopening
        // the screen shows it with slashes again.
        assertEquals("14-03-1990", user.dateOfBirth)

        val again = session.launchModules(NavigationAction.UserProfile.uri())
        assertEquals("Anna", again.findViewById<TextView>(R.id.editTextFirstName)!!.text.toString())
        assertEquals("14/03/1990", again.findViewById<TextView>(R.id.editTextDateOfBirth)!!.text.toString())
    }

    @Test
    fun job40_historyPagesThroughMoreTransactionsThanOnePageHolds() {
        val activity = start()
        // Twenty transactions exceed one page of 15, matching the n=15 query, so scrolling to the
        // end must load page 1 after page 0.
        repeat(20) { i ->
            session.backend.transactions().add(Model.Transaction().apply {
                id = "TX$i"; providerTransactionId = "p$i"; type = "top-up"; date = "2026-12-01"; receiver = "+1876555${1000 + i}"
                nickname = ""; senderAmount = "10.00"; senderAmountCurrency = "USD"; receiverAmount = "1500.00"
                receiverAmountCurrency = "JMD"; status = "success"; userUuid = user.uuid
            })
        }
        activity.tab(R.id.history)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTransactions)!!
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        session.idle(2)
        // Keeps only the backend's GET transactions requests with n=15, and their page parameters
        // must be exactly 0 then 1.
        val pages = session.backend.requests("GET", "transactions").map { it.query() }
            .filter { it.contains("n=15") }
        assertEquals(listOf("0", "1"), pages.map { q -> Regex("page=(\\d+)").find(q)!!.groupValues[1] })
        // Counts items with the last item's view type, so items of other types are not counted; at
        // least 20 means both pages were appended.
        val rows = (0 until list.adapter!!.itemCount).count { list.adapter!!.getItemViewType(it) == list.adapter!!.getItemViewType(list.adapter!!.itemCount - 1) }
        assertTrue("rows $rows", rows >= 20)
    }

    @Test
    fun job41_aboutShowsTheVersionAndOpensTheTerms() {
        session.signIn()
        val screen = session.launchModules(NavigationAction.About.uri())
        assertTrue(screen.text(R.id.textViewVersion).contains("1.0.0"))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewAbout)!!
        // The first row opens the terms inside the same screen as its webpage destination.
        list.getChildAt(0).performClick()
        session.idle()
        with(session) { assertEquals(R.id.webpage, screen.destination()) }
    }

    @Test
    fun job42_changePasswordWorksWithTheRightCurrentPasswordOnly() {
        session.signIn()
        val screen = session.launchModules(NavigationAction.ChangePassword.uri())
        screen.type(R.id.textInputCurrentPassword, "Wrong0ne!")
        screen.type(R.id.textInputNewPassword, "NewPassw0rd!")
        screen.type(R.id.textInputNewPasswordConfirmation, "NewPassw0rd!")
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        // A wrong current password makes the backend refuse the change; its message is shown in an
        // alert and the stored password stays the one used to sign in.
        assertEquals("The current password is incorrect", session.alert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        session.alert().dismiss()
        assertEquals("Passw0rd!", user.password)

        screen.type(R.id.textInputCurrentPassword, "Passw0rd!")
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        assertEquals("NewPassw0rd!", user.password)
        // Signing in again with the new password shows the backend accepted the change.
        session.signIn(password = "NewPassw0rd!")
    }

    @Test
    fun job49_sendMoneyShowsTheDisclaimerOnceThenTheWebPageWithTheSessionCookie() {
        session.signIn()
        val screen = session.launchModules(NavigationAction.SendMoneyDisclaimer().uri())
        with(session) { assertEquals(R.id.send_money_disclaimer, screen.destination()) }
        // Accepting the disclaimer moves to the web page at the backend's send-money path and sets
        // an Authentication cookie for the backend host.
        screen.findViewById<View>(R.id.buttonAccept)!!.performClick()
        session.idle(2)
        with(session) { assertEquals(R.id.webpage, screen.destination()) }
        val sendMoneyUrl = session.backend.baseUrl() + "send-money/"
        assertEquals(sendMoneyUrl, shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("http://127.0.0.1")?.contains("Authentication=") == true)

        // A second launch goes straight to the web page, so the acceptance is remembered.
        val again = session.launchModules(NavigationAction.SendMoneyDisclaimer().uri())
        session.idle()
        with(session) { assertEquals(R.id.webpage, again.destination()) }
    }

    @Test
    fun job43_webPageDialsTelLinksAndAsksBeforeLeavingSendMoney() {
        session.signIn()
        val url = session.backend.baseUrl() + "send-money/"
        val screen = session.launchModules(NavigationAction.WebPage("Send money", url).uri())
        val web = screen.findViewById<android.webkit.WebView>(R.id.webView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The client is called with a hand-made request for a tel: link, which it turns into an
        // ACTION_DIAL start.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("tel:18765550000")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).nextStartedActivity.action)

        // Back on the send-money page stays on the webpage destination and shows a confirmation
        // dialog.
        screen.onBackPressedDispatcher.onBackPressed()
        session.idle()
        with(session) { assertEquals(R.id.webpage, screen.destination()) }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aWebPageLinkKeepsItsTitleAndTheWholeAddress() {
        session.signIn()
        // The address carries a query with two parameters, which must reach the WebView unchanged
        // through the deep link, with the title kept alongside.
        val url = session.backend.baseUrl() + "help/?topic=cards&lang=en"
        val screen = session.launchModules(NavigationAction.WebPage("Send money", url).uri())
        assertEquals(url, shadowOf(screen.findViewById<android.webkit.WebView>(R.id.webView)!!).lastLoadedUrl)
        assertEquals("Send money", screen.text(R.id.textViewTitle))
    }

    @Test
    fun profileChecksRefuseABadEmailOnTheFieldAndShowTheBackendsNameError() {
        session.signIn()
        user.firstName = "Ann"
        user.lastName = "Lee"
        val screen = session.launchModules(NavigationAction.UserProfile.uri())

        screen.findViewById<TextView>(R.id.editTextEmail)!!.text = "not-an-email"
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle()
        assertEquals(screen.getString(R.string.label_please_enter_a_valid_email), screen.findViewById<TextInputLayout>(R.id.textInputEmail)!!.error)
        // An invalid email is caught on the field before any request, so no POST users/profile is
        // recorded.
        assertTrue(session.backend.requests("POST", "users/profile").isEmpty())

        screen.findViewById<TextView>(R.id.editTextEmail)!!.text = "user@example.com"
        // Digits in the last name pass the screen's checks but the backend refuses them; its
        // message lands on the last name field and the stored name stays unchanged.
        screen.findViewById<TextView>(R.id.editTextLastName)!!.text = "L33"
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        assertEquals("Use letters only, up to 50 characters", screen.findViewById<TextInputLayout>(R.id.textInputLastName)!!.error)
        assertEquals("Lee", user.lastName)

        // Typing in the country field filters it, and the row picked there is the country saved.
        screen.findViewById<TextView>(R.id.editTextLastName)!!.text = "Lee"
        val country = screen.findViewById<AutoCompleteTextView>(R.id.editTextCountry)!!
        (country.adapter as ArrayAdapter<*>).filter.filter("Hai")
        session.until { country.adapter.count == 1 }
        country.onItemClickListener.onItemClick(null, country, 0, 0L)
        screen.findViewById<View>(R.id.buttonSave)!!.performClick()
        session.idle(2)
        assertEquals("HT", user.codeAlpha2)
    }

    @Test
    fun job38_biometricsSwitchOffersToTurnThemOffAndFollowsTheAnswer() {
        val activity = menuWithBiometricsOn()
        val switch = activity.findViewById<Switch>(R.id.bio_metrics_toggle)!!
        assertTrue(switch.isChecked)

        // Tapping the switch opens a confirmation sheet instead of changing the stored setting.
        switch.performClick()
        session.idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.settings_disable_biometrics_header), sheet.findViewById<TextView>(R.id.textTitle)!!.text.toString())
        // Until the sheet is answered the switch shows the stored choice.
        assertTrue(switch.isChecked)
        // Confirming turns ENABLED_BIOMETRICS off and unchecks the switch.
        sheet.findViewById<View>(R.id.btnPositive)!!.performClick()
        session.idle()
        assertFalse(session.prefs().getBoolean("ENABLED_BIOMETRICS", true))
        assertFalse(switch.isChecked)
    }

    @Test
    fun job44_logoutFromTheConfirmSignsOutKeepingTheLoginDataAndGoesBackToTheStart() {
        val activity = menuWithBiometricsOn()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)!!
        // Logout is taken to be the last attached menu row.
        list.getChildAt(list.childCount - 1).performClick()
        session.idle()
        // Confirming removes the app's account and clears IS_LOGGED_IN but keeps USERNAME, then
        // the activity returns to the onboarding start.
        session.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.idle(3)
        assertEquals(0, AccountManager.get(session.app).getAccountsByType(session.app.getString(R.string.authenticator_account_type)).size)
        assertEquals(false, session.prefs().getBoolean("IS_LOGGED_IN", false))
        assertEquals("user@example.com", session.prefs().getString("USERNAME", ""))
        with(session) { assertEquals(R.id.onboarding_start, activity.destination()) }
    }
}
