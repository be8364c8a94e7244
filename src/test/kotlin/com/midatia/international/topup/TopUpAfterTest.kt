/*
 * Opens top-up receipts and favourite details inside the home screen's nested navigation host, as
 * the dashboard does. It checks the buttons that toggle a favourite, buy again and remove an
 * auto-pay, then the matching rules of FavouritesManagerImpl. Transactions and auto-pays are
 * seeded in the backend, or favourites in the favourites store, before the activity starts. After
 * each tap the tests idle and read views, started intents and backend requests. Buying again
 * leaves MainActivity with a deeplink intent, which is either checked or passed to launchModules.
 */
package com.midatia.international.topup

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.Model
import com.midatia.international.AppSession
import com.midatia.international.MainActivity
import com.midatia.international.ModulesActivity
import com.midatia.international.R
import com.midatia.international.feature.dashboard.dashboard.DashboardFragment
import com.midatia.international.feature.home.home.HomeFragment
import com.midatia.international.library.data.helper.FavouritesManagerImpl
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.navigation.NavigationAction
import com.midatia.international.library.navigation.navigateTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 20-22: the top-up receipt and a favourite's details opened from home as the dashboard and history open them, buying
 * again, and auto-pay; then how favourites are matched.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpAfterTest {

    @get:Rule
    val session = AppSession()

    /**
     * Walks two hosts: the dashboard graph host holds exactly one HomeFragment, whose pagerHome
     * host holds the dashboard screens; single() fails if there is not exactly one.
     */
    private fun homeHost(main: MainActivity): NavHostFragment {
        val outer = main.supportFragmentManager.findFragmentById(R.id.navigation_graph_dashboard) as NavHostFragment
        val home = outer.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        return home.childFragmentManager.findFragmentById(R.id.pagerHome) as NavHostFragment
    }

    /** Opens [action] from the dashboard through Navigator, as its list taps do; answers the sheet it shows. */
    private fun openFromDashboard(main: MainActivity, action: NavigationAction): Fragment {
        val host = homeHost(main)
        // navigateTo is called on the DashboardFragment itself, so the navigation goes through the
        // same host as its list taps.
        host.childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single().navigateTo(action)
        session.idle(3)
        // Once the session has idled, the newest fragment in the pager host is the screen just
        // opened.
        return host.childFragmentManager.fragments.last()
    }

    private fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        // Lets the work started by the click run before the test reads its result.
        session.idle(2)
    }

    private fun Fragment.shown(id: Int) = requireView().findViewById<android.widget.TextView>(id)!!.text.toString()

    /**
     * A new manager on each call, so the list comes from what is stored rather than from any
     * manager the screens hold.
     */
    private fun favourites() = FavouritesManagerImpl(session.app).storedFavourites

    private fun transaction(status: String) = Model.Transaction().apply {
        id = "TX900"; providerTransactionId = "P900"; type = "top-up"; date = "2026-12-01"; receiver = "+18685550123"
        nickname = "TT-TU-5-TAX"; senderAmount = "6.34"; senderAmountCurrency = "USD"; receiverAmount = "33.75"
        receiverAmountCurrency = "TTD"; this.status = status; userUuid = session.backend.user("user@example.com").uuid
    }.also { session.backend.transactions().add(it) }

    @Test
    fun receiptShowsTheTransactionTogglesTheFavouriteAndTopsUpAgain() {
        session.signIn()
        transaction("successful")
        val main = session.launchMain()
        val receipt = openFromDashboard(main, NavigationAction.TopUpTransactionDetails("TX900"))

        // A successful backend status shows the successful label, and the favourite button offers
        // add because nothing is stored yet.
        assertEquals(session.app.getString(R.string.transaction_details_status_successful), receipt.shown(R.id.textViewTransactionStatus))
        assertEquals(session.app.getString(R.string.transaction_details_actions_favourite_add), receipt.shown(R.id.buttonSecondary))
        // Adding stores the receiver's number as the favourite and flips the button label to
        // remove.
        receipt.tap(R.id.buttonSecondary)
        assertEquals("+18685550123", favourites().single().msisdn)
        assertEquals(session.app.getString(R.string.transaction_details_actions_favourite_remove), receipt.shown(R.id.buttonSecondary))

        // Top up again starts ModulesActivity with a deeplink to choosing a top-up in the
        // receiver's country, TT.
        receipt.tap(R.id.buttonPrimary)
        val again = shadowOf(main).nextStartedActivity
        assertEquals(ModulesActivity::class.java.name, again.component!!.className)
        assertTrue(again.getStringExtra("deeplink")!!.contains("top-up-choose/?country=TT"))
    }

    @Test
    fun favouriteDetailsBuyAgainAsAQuickTopUp() {
        session.signIn()
        FavouritesManagerImpl(session.app).addToFavourites(FavouriteTransaction("+18685550123", "TT", "topup", "TT-TU-5-TAX", true, null, "$6.34 USD"))
        val main = session.launchMain()
        val details = openFromDashboard(main, NavigationAction.FavouriteTransactionDetails("+18685550123", "TT-TU-5-TAX"))

        assertEquals("$6.34 USD", details.shown(R.id.textViewAmountPaidValue))
        // Buy again is checked by opening its deeplink in ModulesActivity, which lands on the
        // top-up review.
        details.tap(R.id.buttonPrimary)
        val buy = shadowOf(main).nextStartedActivity
        val modules = session.launchModules(buy.getStringExtra("deeplink")!!)
        assertEquals(R.id.navigation_top_up_review, session.at(modules))
        // The review shows $5.00 USD, not the $6.34 USD stored with the favourite.
        assertEquals("$5.00 USD", modules.shown(R.id.textViewPayment))
    }

    @Test
    fun autoPaysAreListedAndDeletedAfterConfirmation() {
        session.signIn()
        // Owned by the signed-in user, so the auto-pay list shows this row.
        session.backend.autoPays().add(Model.AutoPay().apply {
            id = "AP7"; displayName = "$10 Top-up"; mobileNumber = "+18685550123"; interval = "30"; productType = "topup"
            userUuid = session.backend.user("user@example.com").uuid
        })
        val activity = session.launchModules(NavigationAction.AutoPay.uri())
        val rows = activity.rows(R.id.recyclerViewAutoPays)
        assertTrue(texts(rows.single()).containsAll(listOf("$10 Top-up")))

        rows.single().findViewById<View>(R.id.buttonRemove)!!.performClick()
        session.idle(1)
        // Removing asks first; the dialog's first text is the remove auto-pay label.
        assertEquals(session.app.getString(R.string.label_remove_auto_pay), shownDialog()!!.texts().first())
        (shownDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        session.idle(3)
        // Confirming sends one DELETE for AP7 and empties the backend list, and the list is hidden
        // once no auto-pays remain.
        assertTrue(session.backend.autoPays().isEmpty())
        assertEquals(1, session.backend.requests("DELETE", "topups/autopays/AP7").size)
        assertFalse(activity.isShown(R.id.recyclerViewAutoPays))
    }

    @Test
    fun favouritesMatchByNumberAndProductOnly() {
        val manager = FavouritesManagerImpl(session.app)
        manager.addToFavourites(FavouriteTransaction("+18685550123", "TT", "topup", "TT-TU-5", false, null, "$5.99 USD"))
        // Same number and product code still match when every other value differs; changing either
        // of those two breaks the match.
        assertTrue(manager.isFavourited(FavouriteTransaction("+18685550123", "JM", "plan", "TT-TU-5", true)))
        assertFalse(manager.isFavourited(FavouriteTransaction("+18685550123", "TT", "topup", "TT-TU-10", false)))
        assertFalse(manager.isFavourited(FavouriteTransaction("+18765550123", "TT", "topup", "TT-TU-5", false)))

        // Adding a matching favourite again replaces the stored one, so only the newer amount
        // remains.
        manager.addToFavourites(FavouriteTransaction("+18685550123", "TT", "topup", "TT-TU-5", true, "30", "$6.34 USD"))
        assertEquals(listOf("$6.34 USD"), manager.storedFavourites.map { it.amount })
        // Removal matches the same way, so a favourite with a blank country and type still removes
        // the stored one.
        manager.removeFavourite(FavouriteTransaction("+18685550123", "", "", "TT-TU-5", false))
        assertTrue(manager.storedFavourites.isEmpty())
    }
}
