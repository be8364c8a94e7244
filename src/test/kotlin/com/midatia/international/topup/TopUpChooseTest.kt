/*
 * Drives the top-up choice screens under Robolectric through the AppSession rule. Each test signs
 * in first, then opens the flow with openTopUp, which launches the TopUpChoosePlan link for a
 * country, a number, an optional product id and a quick flag. It acts through the package's
 * helpers (tapRow, chooseTopUp, tapInDialog, pickAddon) and reads views with shown, isShown and
 * rows. Outcomes are checked both on screen and in session.backend's requests, purchases and
 * catalog; a catalog edit is seen by the openTopUp that follows it.
 */
package com.midatia.international.topup

import com.midatia.international.AppSession
import com.midatia.international.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 12-14 (choosing a top-up or plan, the upsell offer, add-ons) from the top-up link the dashboard opens, against the
 * stand-in backend; then the rules they rest on: the plans' order, the tax rules and quick top-up id matching.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpChooseTest {

    @get:Rule
    val session = AppSession()

    /**
     * With no product id and quick false, openTopUp lands on the choose-plan list. The $5.99 row
     * with a 30-day auto top-up then goes from Continue straight to review, with no dialog in
     * between.
     */
    @Test
    fun numberLeadsToItsCountrysTopUpsAndAnAutoTopUpReachesReview() {
        session.signIn()
        val activity = session.openTopUp("TT", TT_NUMBER)

        // The products call carries just the country given to openTopUp, and single() also fails
        // if the screen fetched it more than once.
        assertEquals("country=TT", session.backend.requests("GET", "topups/products").single().query())
        val rows = activity.rows(R.id.recyclerview).map { texts(it) }
        // The first visible text of each row is its price, so this checks both the four TT
        // products and their order.
        assertEquals(listOf("$5.99 USD", "$10.99 USD", "$21.49 USD", "$31.49 USD"), rows.map { it.first() })
        assertTrue(rows[1].contains("Most popular"))

        session.tapRow(activity, R.id.recyclerview, "$5.99 USD")
        session.click(activity, R.id.autoTopUp30Days)
        session.click(activity, R.id.buttonContinue)

        assertEquals(R.id.navigation_top_up_review, session.at(activity))
        // The row read $5.99 USD while the review's payment line reads $5.00 USD, so the two are
        // different figures.
        assertEquals("$5.00 USD", activity.shown(R.id.textViewPayment))
        assertEquals("Auto top-up of 30 enabled", activity.shown(R.id.checkBoxAutoTopUpReview))
    }

    @Test
    fun upsellOfferDeclinedKeepsTheProductAndAcceptedTakesTheOfferWithItsCode() {
        session.signIn()
        val activity = session.openTopUp("TT", TT_NUMBER)
        session.chooseTopUp(activity, "$10.99 USD")

        assertEquals(listOf("Get more for less", "Double your credit for $9 more", "Yes, upgrade", "No, thanks"), shownDialog()!!.texts())
        session.tapInDialog(R.id.buttonNegative)
        assertEquals(R.id.navigation_top_up_review, session.at(activity))
        assertEquals("$10.00 USD", activity.shown(R.id.textViewPayment))

        // Back returns to the choice screen with $10.99 USD still selected, so Continue raises the
        // same offer again without another row tap.
        activity.onBackPressedDispatcher.onBackPressed()
        session.idle(1)
        session.click(activity, R.id.buttonContinue)
        session.idle(2)
        session.tapInDialog(R.id.buttonPositive)
        // Accepting doubles the payment from $10.00 to $20.00 USD and applies the offer's promo
        // code, which shows through its description.
        assertEquals("$20.00 USD", activity.shown(R.id.textViewPayment))
        assertEquals("Discount applied", activity.shown(R.id.textViewPromoCodeDescription))
    }

    /**
     * For JM, the $5.99 USD choice leads to the add-on list rather than straight to review.
     */
    @Test
    fun addOnChosenFromTheListIsAddedToTheReview() {
        session.signIn()
        val activity = session.openTopUp("JM", JM_NUMBER)
        session.chooseTopUp(activity, "$5.99 USD")

        assertEquals(R.id.addons, session.at(activity))
        assertEquals(listOf(listOf("1 GB Data Add-on", "$3.00 USD", "465.00 JMD")), activity.rows(R.id.recyclerview).map { texts(it) })
        // pickAddon taps the row and then the Continue button of the dialog that opens.
        session.pickAddon(activity, "1 GB Data Add-on")

        assertEquals(R.id.navigation_top_up_review, session.at(activity))
        assertEquals("1 GB Data Add-on", activity.shown(R.id.textViewAddonDescription))
        assertEquals("$10.33 USD", activity.shown(R.id.textViewTotalAmount))
        // The purchase is charged the total the review shows.
        session.click(activity, R.id.buttonContinue)
        session.idle(2)
        assertEquals("10.33", session.backend.purchases().single().amount)
    }

    /**
     * Row texts include the group headings, so Stay Connected and Standard appear among the plan
     * names.
     */
    @Test
    fun plansAreGroupedStayConnectedFirstThenByPopularity() {
        session.signIn()
        val first = session.openTopUp("JM", JM_NUMBER)
        assertEquals(listOf("Stay Connected", "30 Day Plan", "Standard", "7 Day Plan"), first.rows(R.id.recyclerview).map { texts(it).first() })

        val catalog = session.backend.catalog()
        // Giving the 30-day plan the 7-day plan's type puts both plans in one group.
        catalog.product("JM-PL-30D").planType = catalog.product("JM-PL-7D").planType
        val second = session.openTopUp("JM", JM_NUMBER)
        // Only the Standard group is left, with 30 Day Plan still ahead of 7 Day Plan.
        assertEquals(listOf("Standard", "30 Day Plan", "7 Day Plan"), second.rows(R.id.recyclerview).map { texts(it).first() })
    }

    /**
     * The product Continue picks is read from whose add-ons the app requests: the -TAX id while
     * the fees box is as it opened, and the plain id once the box is clicked.
     */
    @Test
    fun taxIsChosenWithTheFeesBoxExceptWhereItIsHiddenButIncluded() {
        session.signIn()
        val activity = session.openTopUp("BB", BB_NUMBER)
        assertTrue(activity.isShown(R.id.checkBoxFees))
        session.click(activity, R.id.buttonContinue)
        assertEquals(1, session.backend.requests("GET", "topups/products/BB-TU-10-TAX/addons").size)
        assertTrue(activity.isShown(R.id.containerTax))

        activity.onBackPressedDispatcher.onBackPressed()
        session.idle(1)
        session.click(activity, R.id.checkBoxFees)
        session.click(activity, R.id.buttonContinue)
        assertEquals(1, session.backend.requests("GET", "topups/products/BB-TU-10/addons").size)
        assertFalse(activity.isShown(R.id.containerTax))

        // TT shows no fees box, yet its review still has the tax block.
        val hidden = session.openTopUp("TT", TT_NUMBER)
        assertFalse(hidden.isShown(R.id.checkBoxFees))
        session.click(hidden, R.id.buttonContinue)
        // Continue with no row tapped raises a dialog here, and its negative button declines it
        // before review.
        session.tapInDialog(R.id.buttonNegative)
        assertTrue(hidden.isShown(R.id.containerTax))
    }

    /**
     * A quick top-up skips the list when the id matches a plan, either id of a top-up, or ids
     * joined by ';' where the first is the top-up and the rest are add-ons.
     */
    @Test
    fun quickTopUpMatchesPlansFirstThenTopUpsByEitherIdAndTakesTheRestAsAddOns() {
        session.signIn()
        val plan = session.openTopUp("JM", JM_NUMBER, "JM-PL-7D", quick = true)
        assertEquals(R.id.navigation_top_up_review, session.at(plan))
        assertEquals("7 Day Plan", plan.shown(R.id.textViewBodyMain))

        val withTax = session.openTopUp("BB", BB_NUMBER, "BB-TU-5-TAX", quick = true)
        assertEquals("$5.00 USD", withTax.shown(R.id.textViewPayment))
        // Matching BB-TU-5-TAX keeps the tax block, so the taxed id chose the taxed product.
        assertTrue(withTax.isShown(R.id.containerTax))

        val withAddon = session.openTopUp("JM", JM_NUMBER, "JM-TU-5;JM-AD-DATA1", quick = true)
        assertEquals(R.id.navigation_top_up_review, session.at(withAddon))
        // JM-AD-DATA1 after the ';' becomes the add-on, and review is reached with no add-on
        // screen on the way.
        assertEquals("1 GB Data Add-on", withAddon.shown(R.id.textViewAddonDescription))

        val unknown = session.openTopUp("JM", JM_NUMBER, "JM-XX-1", quick = true)
        // An id that matches nothing leaves the quick top-up on the choose-plan list.
        assertEquals(R.id.navigation_top_up_choose_plan, session.at(unknown))
    }
}
