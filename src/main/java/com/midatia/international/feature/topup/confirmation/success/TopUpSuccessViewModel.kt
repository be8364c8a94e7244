/*
 * Handles the actions of the top-up receipt screen and runs the IO-bound ones in coroutines on
 * ioDispatcher. It logs completion analytics for purchase-flow arrivals. It loads a transaction by
 * id and emits a Receipt or Error state, and it saves a favourite before sending the user home. It
 * also decides whether to show an in-app review. The reviewInfo field links the two review
 * actions: GetReviewInfo fills it in the background and RequestInAppReview reads it, so a request
 * made before the fetch finishes finds null and falls back to home. A skip counter in preferences
 * gates the fetch; each skipped prompt increments it and a successful review resets it.
 */
package com.midatia.international.feature.topup.confirmation.success

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.topup.toFavouriteTransaction
import com.midatia.international.feature.user.asFavouriteTransaction
import com.midatia.international.feature.user.toEntity
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.in_app_review.InAppReviewManager
import com.midatia.international.library.data.model.TopUpProductType
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class TopUpSuccessViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val analyticsManager: AnalyticsManagerImpl,
    private val inAppReviewManager: InAppReviewManager,
    private val userPreferences: UserPreferences,
    private val recentTransactionDataSource: RecentTransactionDataSource,
    private val favouritesManager: FavouritesManager,
) : BaseViewModel<TopUpSuccessAction>() {

    /**
     * Stays null until a GetReviewInfo fetch succeeds, and a failed fetch sets it back to null.
     * Nothing clears it after it is shown, so a later RequestInAppReview reuses the same info.
     */
    private var reviewInfo: ReviewInfo? = null

    override fun processAction(action: TopUpSuccessAction) {

        when (action) {

            is TopUpSuccessAction.Init -> {
                // Only arrival from the purchase flow logs completion, so reopening a past
                // transaction from the list adds no topup.complete event.
                when (action.previousDestination) {
                    ReceiptPreviousDestination.PurchaseFlow -> {
                        // Log analytic events
                        analyticsManager.event("topup.complete")
                    }

                    ReceiptPreviousDestination.TransactionClick -> Unit
                }
            }

            //region Fetch receipt

            is TopUpSuccessAction.FetchReceipt -> {
                val transactionId = action.transactionId
                // The loader is shown inside the coroutine and hidden in finally, so it is hidden
                // on every outcome. Exceptions other than NetworkError still propagate after the
                // loader is hidden.
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)

                        // A missing transaction is turned into NotFound, so it takes the same
                        // error-state path as a network failure.
                        val item = recentTransactionDataSource.getTransactionById(transactionId)
                            ?: throw NetworkError.Http.NotFound

                        // Log analytic event
                        item
                            .toEntity()
                            .let {
                                // Auto-pay analytics fire only when both autoPayInterval and
                                // topUpPlan are set. return@let skips the event without leaving
                                // the try block, so the receipt is still dispatched.
                                when (val autoPayInterval = item.autoPayInterval) {
                                    null -> return@let
                                    else -> {
                                        val topUpPlan = item.topUpPlan ?: return@let
                                        // An unrecognised plan key falls back to TopUp. For
                                        // example, an unknown plan with interval X logs
                                        // topup.autotopup with frequency X, while any other known
                                        // product type logs nothing.
                                        when (TopUpProductType.values().find { it.key == topUpPlan } ?: TopUpProductType.TopUp) {
                                            TopUpProductType.TopUp -> {
                                                analyticsManager.eventFirebase(
                                                    "topup.autotopup",
                                                    mapOf(
                                                        "frequency" to autoPayInterval
                                                    )
                                                )
                                            }
                                            TopUpProductType.Plan -> {
                                                analyticsManager.eventFirebase(
                                                    "topup.autopay",
                                                    mapOf(
                                                        "frequency" to autoPayInterval
                                                    )
                                                )
                                            }
                                            else -> Unit
                                        }
                                    }
                                }
                            }

                        val favourite = item
                            .asFavouriteTransaction()

                        // A null favourite is reported as not favourited without asking the
                        // manager.
                        val isFavourited = when (favourite) {
                            null -> false
                            else -> favouritesManager.isFavourited(favourite)
                        }

                        dispatchState(TopUpSuccessState.Receipt(item, isFavourited))
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error fetching top-up receipt")
                        // The error state takes the place of the receipt and uses the exception's
                        // own message resource.
                        dispatchState(TopUpSuccessState.Error.Generic(e.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }

            is TopUpSuccessAction.AddToFavourites -> {
                val args = action.args
                // Home navigation is dispatched only after addToFavourites returns. If it throws a
                // NetworkError, the user stays on this screen with an error state.
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)

                        val favourite = args
                            .toFavouriteTransaction()

                        favouritesManager
                            .addToFavourites(favourite)

                        dispatchEffect(TopUpSuccessEffect.Navigation.Home)
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error adding to favorites")
                        dispatchState(TopUpSuccessState.Error.Generic(e.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }

                // Log analytic event
                analyticsManager.eventFirebase("favourite.add.success")
            }

            //endregion

            //region In-App Review

            is TopUpSuccessAction.GetReviewInfo -> {
                val count = userPreferences.skipInAppReviewCount

                // Below 5 skips no fetch starts, and reviewInfo keeps whatever an earlier fetch
                // left in it.
                if (userPreferences.skipInAppReviewCount < 5) {
                    Timber.i("Review Info is not required: $count < 5")
                    return
                }

                viewModelScope.launch(ioDispatcher) {
                    // Any exception from the review manager or from requestReview leaves
                    // reviewInfo null instead of failing the coroutine.
                    reviewInfo = try {
                        val manager = inAppReviewManager.getReviewManager()
                        manager.requestReview()
                    } catch (e: Exception) {
                        Timber.e(e, "Review Info not found")
                        null
                    }
                }
            }

            is TopUpSuccessAction.RequestInAppReview -> {
                val info = reviewInfo

                // With no info ready, the request counts as a skip and goes home. Once the skips
                // reach 5, the next GetReviewInfo starts a fetch.
                when (info) {
                    null -> {
                        userPreferences.incrementInAppReviewCount()

                        dispatchEffect(TopUpSuccessEffect.Navigation.Home)
                    }
                    else -> dispatchEffect(TopUpSuccessEffect.Navigation.InAppReview(info))
                }
            }

            is TopUpSuccessAction.InAppReviewComplete -> {
                Timber.i("In-App Review complete: ${action.isSuccessful}")
                // Only a successful review resets the skip counter, and the user is sent home in
                // either case.
                if (action.isSuccessful) {
                    userPreferences.restartInAppReviewCount()
                }

                dispatchEffect(TopUpSuccessEffect.Navigation.Home)
            }

            //endregion
        }
    }

}
