/*
 * Polls the purchase status of a top-up and turns the answer into effects for the screen.
 * fetchTopUpStatus shows loading and asks the store up to five times, waiting five seconds after
 * each pending answer. It emits a status effect as soon as the answer is terminal, or Pending once
 * the attempts run out. A NetworkError becomes a generic error effect, and loading is hidden on
 * every exit.
 */
package com.midatia.international.feature.topup.status

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.TopUpStoreImpl
import com.digicelgroup.topup.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TopUpStatusViewModel @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val topUpStore: TopUpStoreImpl
) : BaseViewModel<Action>() {

    /**
     * This must run in a coroutine. In the worst case it suspends for four delays, about 20
     * seconds, plus the time of five store calls.
     */
    suspend fun fetchTopUpStatus(purchaseId: String, transactionId: String) {
        try {
            dispatchLoading(DefaultLoading.Show)

            // Check the purchase status up to 5 times - once every 5 seconds
            var loop = 0
            // The comparison uses the value before the increment, so the body sees loop values 1
            // through 5 and runs at most five times.
            while (loop++ < 5) {
                val topUpStatus = topUpStore.getPurchaseStatus(purchaseId)
                when (topUpStatus.status) {
                    TransactionStatus.SUCCESS -> {
                        dispatchEffect(TopUpStatusEffect.PurchaseStatus.Success(transactionId))
                        break
                    }
                    TransactionStatus.FAILURE -> {
                        dispatchEffect(TopUpStatusEffect.PurchaseStatus.Failure(R.string.label_something_went_wrong))
                        break
                    }
                    TransactionStatus.PENDING -> {
                        // On the fifth pending answer, Pending is emitted without a delay, and the
                        // loop ends because 5 < 5 fails. For example, PENDING, PENDING, SUCCESS
                        // gives two delays (10 s) and then Success.
                        if (loop == 5) {
                            dispatchEffect(TopUpStatusEffect.PurchaseStatus.Pending)
                        } else {
                            delay(DELAY_MS)
                        }
                    }
                    TransactionStatus.ERROR -> {
                        dispatchEffect(TopUpStatusEffect.PurchaseStatus.Error(R.string.label_something_went_wrong))
                        break
                    }
                    TransactionStatus.UNKNOWN -> {
                        Timber.w("Top-up confirmation returned unknown purchase status")
                        dispatchEffect(TopUpStatusEffect.PurchaseStatus.Unknown(R.string.label_something_went_wrong))
                        break
                    }
                }
            }
        } catch (e: NetworkError) {
            // Only NetworkError is caught here. Any other exception propagates to the caller after
            // the finally block has run.
            Timber.w(e, "Error fetching top up status")
            dispatchEffect(TopUpStatusEffect.Error.Generic(e.errorResId))
        } finally {
            // This runs after a break, an exception, or cancellation during delay, so the loading
            // indicator is always hidden.
            dispatchLoading(DefaultLoading.Hide)
        }
    }

    companion object {
        /**
         * This evaluates to 5000 milliseconds between polls.
         */
        private val DELAY_MS = TimeUnit.SECONDS.toMillis(5)
    }
}
