/*
 * Checks how web links reach the app's screens and how the transaction history pages. openWebLink
 * asks the package manager which activity takes a browsable view intent, then builds that activity
 * with Robolectric, so the manifest's link filter is exercised too. RedirectDeepLinkHelper is also
 * called directly to map URLs to NavigationAction URIs. TransactionPageSource is built on the
 * transaction store taken from the Hilt singleton component and loads pages from transactions
 * seeded into the fake backend.
 */
package com.midatia.international.home

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.navigation.findNavController
import com.midatia.international.MainActivity
import com.midatia.international.ModulesActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.paging.PagingSource
import backend.Model
import com.midatia.international.AppSession
import com.midatia.international.R
import com.midatia.international.feature.settings.redirect_deeplink.RedirectDeepLinkHelper
import com.midatia.international.feature.user.transactions.TransactionPageSource
import com.midatia.international.library.navigation.NavigationAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.midatia.international.`DaggerInternationalApp_HiltComponents_SingletonC$SingletonCImpl` as SingletonC

/**
 * Job 48: a web link of the app's address opens ModulesActivity, which redirects it to the app's own screen; then the rules under jobs
 * 40 and 48: the external links RedirectDeepLinkHelper turns into the app's own links, and the history's paging, which reads
 * the next page from the backend's `next` link.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @get:Rule
    val session = AppSession()

    /** The modules activity opened as the system opens it for a web link of the app's address, which the manifest gives it. */
    private fun openWebLink(url: String): ModulesActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        // single() fails unless exactly one activity takes the link.
        val handler = session.app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        // Naming the handler's class makes the intent explicit for Robolectric; setup() runs the
        // activity through to resume.
        val activity = Robolectric.buildActivity(ModulesActivity::class.java, intent.setClassName(handler.packageName, handler.name)).setup().get()
        session.idle()
        return activity
    }

    @Test
    fun job48_webLinksOpenTheScreenTheirPathMapsTo() {
        session.signIn()
        val help = openWebLink("https://example.com/help")
        // The help path is shown inside this activity, as the webpage destination.
        with(session) { assertEquals(R.id.webpage, help.destination()) }

        val menu = openWebLink("https://example.com/menu?invite=true")
        // The menu link is handed on instead: MainActivity is started with the Menu(true) URI in
        // its deeplink extra, since the query asks for an invite.
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals(NavigationAction.Menu(true).uri(), started.getStringExtra("deeplink"))
    }

    @Test
    fun aWebLinkWithAnUnknownPathShowsTheErrorAndGoesBack() {
        session.signIn()
        val activity = openWebLink("https://example.com/about-us")
        with(session) { assertEquals(R.id.redirect_deeplink, activity.destination()) }
        session.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        session.idle()
        // Confirming the unknown-link alert finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun externalLinksMapToTheAppsLinksInTheHelpersOrder() {
        val helper = RedirectDeepLinkHelper(session.app)
        fun link(url: String) = helper.getNavigationAction(Uri.parse(url))?.uri()

        assertEquals(NavigationAction.WebPage(session.app.getString(R.string.label_help), session.app.getString(R.string.url_help)).uri(),
            link("https://example.com/en/HELP"))
        assertEquals(NavigationAction.SendMoneyDisclaimer().uri(), link("https://example.com/sendmoney"))
        assertEquals(NavigationAction.Menu(true).uri(), link("https://example.com/invite"))
        assertEquals(NavigationAction.Menu(true).uri(), link("https://example.com/menu?invite=true"))
        // Without invite=true the menu link gives Menu(false).
        assertEquals(NavigationAction.Menu(false).uri(), link("https://example.com/menu"))
        assertEquals(NavigationAction.FrequentPayments().uri(), link("https://example.com/frequentpayments"))
        // Help is tried before home, and the query never selects a branch.
        assertEquals(NavigationAction.WebPage(session.app.getString(R.string.label_help), session.app.getString(R.string.url_help)).uri(),
            link("https://example.com/home/help"))
        // Only the path decides: the page=/help query does not turn a home link into help.
        assertEquals(NavigationAction.Home.uri(), link("https://example.com/home?page=/help"))
        // Top-up and plan links need a country.
        assertEquals(NavigationAction.Home.uri(), link("https://example.com/top-up?country=JM"))
        assertEquals(NavigationAction.Home.uri(), link("https://example.com/plans/stay_connected?country=HT"))
        // Without a country, or with an empty one, no action is returned.
        assertNull(link("https://example.com/top-up"))
        assertNull(link("https://example.com/plans/standard?country="))
        assertNull(link("https://example.com/about-us"))
    }

    @Test
    fun historyPagesFollowTheNextLinkAndEndWithoutOne() = runBlocking {
        session.signIn()
        val uuid = session.backend.user("user@example.com").uuid
        // Seeds 20 transactions, TX0 to TX19, alternating top-up and bill-pay.
        repeat(20) { i ->
            session.backend.transactions().add(Model.Transaction().apply {
                id = "TX$i"; providerTransactionId = "p$i"; type = if (i % 2 == 0) "top-up" else "bill-pay"; date = "2026-12-01"
                receiver = "+1876555${1000 + i}"; nickname = ""; senderAmount = "10.00"; senderAmountCurrency = "USD"
                receiverAmount = "1500.00"; receiverAmountCurrency = "JMD"; status = "success"; userUuid = uuid
            })
        }
        // The store comes from the app's singleton component, so it uses the same backend client
        // as the app.
        val store = (session.app.generatedComponent() as SingletonC).provideTransactionStoreProvider.get()
        val source = TransactionPageSource(store)

        val first = source.load(PagingSource.LoadParams.Refresh(null, 15, false)) as PagingSource.LoadResult.Page
        // The first page of 15 runs newest first, TX19 down to TX5; nextKey 1 comes from the
        // backend's next link, and a refresh has no previous key.
        assertEquals((19 downTo 5).map { "TX$it" }, first.data.map { it.id })
        assertEquals(1L, first.nextKey)
        assertNull(first.prevKey)

        val last = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 15, false)) as PagingSource.LoadResult.Page
        // Appending with key 1 returns the remaining five, TX4 to TX0, and with no next link the
        // paging ends.
        assertEquals((4 downTo 0).map { "TX$it" }, last.data.map { it.id })
        assertNull(last.nextKey)

        session.backend.stop()
        // With the backend stopped, a load returns an Error result rather than throwing.
        assert(source.load(PagingSource.LoadParams.Refresh(0L, 15, false)) is PagingSource.LoadResult.Error)
    }
}
