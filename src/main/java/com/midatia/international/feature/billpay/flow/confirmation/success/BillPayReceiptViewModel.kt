/*
 * Handles the receipt screen's actions. It loads one transaction by id on the IO dispatcher and
 * emits it as state, or emits an error state. It also drives the in-app review prompt, which needs
 * an order of calls: GetReviewInfo fetches and caches a ReviewInfo, RequestInAppReview then opens
 * the review or goes home, and InAppReviewComplete resets the skip counter on success. The skip
 * counter in user preferences ties these steps together.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import androidx.lifecycle.viewModelScope

import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.in_app_review.InAppReviewManager
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import timber.log.Timber

class BillPayReceiptViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppReviewManager: InAppReviewManager,
    private val userPreferences: UserPreferences,
    private val recentTransactionDataSource: RecentTransactionDataSource,
) : BaseViewModel<BillPayReceiptAction>() {
    /**
     * Cached by GetReviewInfo and read by RequestInAppReview. It stays null if the fetch was
     * skipped, failed or has not finished yet.
     */
    private var reviewInfo: ReviewInfo? = null

    override fun processAction(action: BillPayReceiptAction) {
        when (action) {
            is BillPayReceiptAction.FetchReceipt -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)

                        // A missing transaction becomes a NotFound network error, so it reaches
                        // the same error state as network failures.
                        val item = recentTransactionDataSource.getTransactionById(action.transactionId)
                            ?: throw NetworkError.Http.NotFound

                        dispatchState(BillPayReceiptState.FetchReceipt(item))
                    } catch (exception: NetworkError) {
                        Timber.w(exception, "Error fetching bill pay receipt")

                        dispatchState(BillPayReceiptState.Error.Generic(exception.errorResId))
                    } finally {
                        // Runs however the try block ends, so the loader is hidden after both
                        // success and error.
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }
            is BillPayReceiptAction.GetReviewInfo -> {
                val skipCount = userPreferences.skipInAppReviewCount
                // A review is only requested once the user has skipped it at least five times
                if (userPreferences.skipInAppReviewCount >= 5) {
                    viewModelScope.launch(ioDispatcher) {

                        // A failure is logged and leaves reviewInfo null, which RequestInAppReview
                        // then treats as a skip.
                        reviewInfo = try {
                            inAppReviewManager.reviewManager.requestReview()
                        } catch (exception: Exception) {
                            Timber.e(exception, "Review Info not found")
                            null
                        }
                    }
                } else {
                    Timber.i("Review Info is not required: $skipCount < 5")
                }
            }
            is BillPayReceiptAction.RequestInAppReview -> {
                // Copied into a local so the null check holds, because the coroutine above may
                // assign the property.
                val reviewInfo = reviewInfo

                if (reviewInfo != null) {
                    dispatchEffect(BillPayReceiptEffect.Navigation.InAppReview(reviewInfo))
                } else {
                    // Counted as a skip. Starting from zero, five such requests bring the count to
                    // 5, and the next GetReviewInfo then fetches a review.
                    userPreferences.incrementInAppReviewCount()
                    dispatchEffect(BillPayReceiptEffect.Navigation.Home)
                }
            }
            is BillPayReceiptAction.InAppReviewComplete -> {
                val isComplete = action.isSuccessful
                Timber.i("In-App Review complete: $isComplete")

                if (isComplete) {
                    userPreferences.restartInAppReviewCount()
                }

                dispatchEffect(BillPayReceiptEffect.Navigation.Home)
            }
        }
    }
}
