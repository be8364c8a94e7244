/*
 * Finishes the top-up flow from the payment screen. Each UI test signs in and reaches a payment
 * method with toPayment, which chooses, reviews and purchases the TT $5.99 USD top-up. It then
 * ends the page in one of two ways. pressPageButton fetches the page's button path without
 * following its redirect and hands the Location link to the web view's client; completePage hands
 * over a link of its own. Outcomes are read from the destination, the backend's transactions and
 * purchases, shared preferences and started intents. One test rebuilds the enqueued
 * TopUpTransactionWorker from WorkManager's database and calls doWork itself, and the last feeds
 * message strings to TopUpPaymentInterface directly and then posts them to the live screen.
 */
package com.midatia.international.topup

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.midatia.international.feature.topup.payment.TopUpTransactionWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.UUID
import backend.BackendServer
import backend.Model
import com.midatia.international.AppSession
import com.midatia.international.R
import com.midatia.international.feature.topup.payment.TopUpPaymentFragment
import com.midatia.international.feature.topup.payment.TopUpPaymentInterface
import com.midatia.international.feature.topup.payment.TopUpPaymentWebViewEvent
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 17-19 and 51: paying on the stand-in payment page or with Google Pay, the status screen, the result screens and the
 * retry worker, through the choice screens against the stand-in backend; then the status polling outcomes and the page's
 * message parsing.
 */
@RunWith(RobolectricTestRunner::class)
class TopUpPaymentTest {

    @get:Rule
    val session = AppSession()

    /**
     * single() throws unless the backend holds exactly one purchase, so each test reads this only
     * before any second toPayment.
     */
    private fun purchase() = session.backend.purchases().single()


    @Test
    fun payingOnThePageEndsOnSuccessWithTheTransactionTheBackendRecorded() {
        session.signIn()
        val activity = session.toPayment("Card")
        // The returned flag is whether the web view's client took over the completion link rather
        // than letting the web view load it.
        assertTrue(session.pressPageButton(activity, "pay"))

        assertEquals(R.id.top_up_success, session.at(activity))
        val transaction = session.backend.transactions().single()
        // The recorded transaction points back to the purchase through providerTransactionId.
        assertEquals(purchase().id, transaction.providerTransactionId)
        assertEquals("successful", transaction.status)
        assertEquals(TT_NUMBER, transaction.receiver)
        // The finished top-up's country is kept in the session's preferences under TOP_UP_COUNTRY.
        assertEquals("TT", session.prefs().getString("TOP_UP_COUNTRY", null))
        assertTrue(activity.texts().contains(session.app.getString(R.string.topup_complete_success_message)))
    }

    @Test
    fun cancelledPageGoesBackToReviewAndAFailedOneEndsOnFailure() {
        session.signIn()
        val cancelled = session.toPayment("PayPal")
        assertTrue(session.pressPageButton(cancelled, "cancel"))
        assertEquals(R.id.navigation_top_up_review, session.at(cancelled))
        // A cancel records no transaction at all, which is why the failed purchase below leaves
        // exactly one.
        assertTrue(session.backend.transactions().isEmpty())

        // A second toPayment in the same test makes a new purchase and a new trip to the payment
        // page.
        val failed = session.toPayment("Card")
        assertTrue(session.pressPageButton(failed, "fail"))
        assertEquals(R.id.top_up_failure, session.at(failed))
        assertEquals("failed", session.backend.transactions().single().status)
    }

    @Test
    fun googlePayPaysThroughItsStandInAndTheReceiptThePurchase() {
        session.signIn()
        val activity = session.toPayment("Google Pay")
        // Google Pay needs no page button: picking it pays once the app has run for idle(3).
        session.idle(3)

        assertEquals(R.id.top_up_success, session.at(activity))
        val receipt = purchase().receipt
        assertEquals(BackendServer.GOOGLE_PAY_TOKEN, receipt.paymentToken)
        // The reference is "googlepay-" followed by the purchase id, so a purchase P1 would give
        // googlepay-P1.
        assertEquals("googlepay-" + purchase().id, receipt.paymentReference)
        assertEquals(Model.Purchase.Status.PAID, purchase().status)
    }

    @Test
    fun statusScreenLeadsToSuccessOrFailureAsThePurchaseEnded() {
        session.signIn()
        val activity = session.toPayment("Card")
        // The payment fragment is the primary navigation fragment of the host's child manager, and
        // it is reached only to reuse its navArgs.
        val args = (activity.supportFragmentManager.findFragmentById(R.id.navigation_modules_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as TopUpPaymentFragment
        val paymentArgs = args.navArgs.topUpPaymentArgs
        // The purchase's status is set before navigating, because that status is what the status
        // screen finds when it asks.
        purchase().status = Model.Purchase.Status.FAILED
        // The bundle keys are the status destination's argument names; the same navigation
        // repeated with PAID below checks the other branch.
        activity.findNavController(R.id.navigation_modules_host).navigate(R.id.top_up_status, bundleOf(
            "topUpPaymentArgs" to paymentArgs, "topUpType" to "topup", "purchaseId" to purchase().id, "transactionId" to "T1"))
        session.idle(2)
        assertEquals(R.id.top_up_failure, session.at(activity))

        purchase().status = Model.Purchase.Status.PAID
        activity.findNavController(R.id.navigation_modules_host).navigate(R.id.top_up_status, bundleOf(
            "topUpPaymentArgs" to paymentArgs, "topUpType" to "topup", "purchaseId" to purchase().id, "transactionId" to "T1"))
        session.idle(2)
        assertEquals(R.id.top_up_success, session.at(activity))
    }

    @Test
    fun successAddsToFavouritesAndFailureCallsCustomerCare() {
        session.signIn()
        val success = session.toPayment("Card")
        session.pressPageButton(success, "pay")
        session.click(success, R.id.buttonAddFavourites)
        // The "" default makes the check below fail rather than throw when nothing was stored.
        val favourites = session.app.getSharedPreferences("FAVOURITES_PREFERENCES", Context.MODE_PRIVATE).getString("FAVOURITES", "")!!
        // The favourite keeps the number in the international form it was given, spaces and dash
        // included.
        assertTrue(favourites.contains("\"msisdn\":\"" + TT_NUMBER + "\""))
        assertTrue(success.isFinishing)

        val failure = session.toPayment("Card")
        session.pressPageButton(failure, "fail")
        session.click(failure, R.id.phoneCta)
        val dial = shadowOf(failure).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: URI carries the spaces of the care number as %20, so they are put back before
        // comparing.
        assertEquals("tel:" + session.app.getString(R.string.label_call_customer_care_number), dial.data.toString().replace("%20", " "))
    }

    @Test
    fun refusedTransactionRecordGoesPendingAndTheWorkerRecordsItLater() {
        session.signIn()
        // With the transaction post refused, paying ends on pending and nothing is recorded until
        // the worker runs.
        session.backend.refuseNextTransactionPost()
        val activity = session.toPayment("Card")
        session.pressPageButton(activity, "pay")
        assertEquals(R.id.top_up_pending, session.at(activity))
        assertTrue(session.backend.transactions().isEmpty())

        // The work the payment screen enqueued, run as WorkManager runs it: the worker made by the app's worker factory
        // from the stored request. (WorkManager's own instance is static and outlives the application of an earlier test.)
        val workManager = WorkManagerImpl.getInstance(session.app)
        val spec = runBlocking(Dispatchers.IO) {
            workManager.getWorkInfosByTag("TopUpTransactionWorker").get()
                .map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!! }
                .single { it.input.getString("providerTransactionId") == purchase().id }
        }
        // The parameters mirror the stored work: the spec's id and input, its tag, run attempt 1
        // and generation 0.
        val parameters = WorkerParameters(UUID.fromString(spec.id), spec.input, listOf("TopUpTransactionWorker"),
            WorkerParameters.RuntimeExtras(), 1, 0, workManager.configuration.executor, workManager.workTaskExecutor,
            session.app.workerFactory, WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor),
            WorkForegroundUpdater(workManager.workDatabase, workManager.processor, workManager.workTaskExecutor))
        // createWorkerWithDefaultFallback asks the app's factory first and builds the class by
        // reflection only if the factory returns null.
        val worker = session.app.workerFactory.createWorkerWithDefaultFallback(session.app, spec.workerClassName, parameters)
        assertTrue(worker is TopUpTransactionWorker)
        // doWork is a suspend call, so runBlocking runs it; Result.success() compares equal only
        // when the output data is empty.
        assertEquals(ListenableWorker.Result.success(), runBlocking { (worker as TopUpTransactionWorker).doWork() })

        val transaction = session.backend.transactions().single()
        assertEquals(purchase().id, transaction.providerTransactionId)
        assertEquals("successful", transaction.status)
    }

    @Test
    fun statusPollingEndsOnTheCompletedStatusOrPendingWhenStillOpenOrUnreadable() {
        session.signIn()
        val open = session.toPayment("Card")
        // Not cancelled and an empty error send the app to poll the purchase status instead of
        // ending at once.
        session.completePage(open, "dia://topup-complete?purchase_cancelled=false&error=")
        // Up to 12 seconds, checked every 250 ms, that is 48 checks, while the app's IO delays run
        // in real time.
        session.waitFor(12) { session.at(open) == R.id.top_up_pending }
        assertEquals(R.id.top_up_pending, session.at(open))
        // Five status requests were made before the app settled on pending, and the transaction
        // stays in-progress.
        assertEquals(5, session.backend.requests("GET", "topups/purchases/" + purchase().id + "/status").size)
        assertEquals("in-progress", session.backend.transactions().single().status)

        val errorWins = session.toPayment("Card")
        // With an error present, the failure screen shows at once, even though purchase_cancelled
        // is true.
        session.completePage(errorWins, "dia://topup-complete?purchase_cancelled=true&error=Declined")
        assertEquals(R.id.top_up_failure, session.at(errorWins))
    }

    @Test
    fun pageMessagesAreReadByTheirTextAndDriveTheSpinner() {
        val events = mutableListOf<TopUpPaymentWebViewEvent>()
        val page = TopUpPaymentInterface { events += it }
        // Eight inputs: each known text maps to its event, "other" to Unknown and null to nothing.
        listOf("show spinner", "hide spinner", "error code new: 05", "payment created", "pay new", "pay saved", "other", null)
            .forEach { page.onEvent(it) }
        assertEquals(listOf(TopUpPaymentWebViewEvent.Loading.Show, TopUpPaymentWebViewEvent.Loading.Hide),
            events.take(2))
        // Error keeps the whole message text, code included.
        assertEquals("error code new: 05", (events[2] as TopUpPaymentWebViewEvent.Error).value)
        assertEquals(listOf(TopUpPaymentWebViewEvent.PaymentCreated, TopUpPaymentWebViewEvent.PayClicked.NewCard,
            TopUpPaymentWebViewEvent.PayClicked.SavedCard), events.subList(3, 6))
        assertEquals("other", (events[6] as TopUpPaymentWebViewEvent.Unknown).key)
        // Seven events from eight inputs, because null produced none.
        assertEquals(7, events.size)

        session.signIn()
        val activity = session.toPayment("Card")
        // The spinner is the progressContainer inside progressRetry, and it shows while the
        // payment page opens.
        val spinner = activity.findViewById<View>(R.id.progressRetry)!!.findViewById<View>(R.id.progressContainer)!!
        assertTrue(spinner.isShown)
        // postPageMessage calls the interface the web view registered, as the page's script would.
        activity.postPageMessage("hide spinner")
        session.idle(1)
        assertFalse(spinner.isShown)
        activity.postPageMessage("show spinner")
        session.idle(1)
        assertTrue(spinner.isShown)
    }
}
