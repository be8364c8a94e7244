/*
 * Handles receipt-screen actions for one top-up transaction, turning each into a state, an effect
 * or an analytics event. FetchReceipt loads the transaction by id on the IO dispatcher, between a
 * loading show and hide, and publishes either a Receipt or a Generic error state. Favourite
 * actions read or change the favourites store and report the outcome as a TransactionFavourited
 * effect. Review actions prefetch review info once enough skips have built up, and on completion
 * navigate home.
 */
package com.midatia.international.feature.topup.receipt

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.asFavouriteTransaction
import com.midatia.international.feature.user.toEntity
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.datasource.recent_transactions.RecentTransactionDataSource
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.helper.FavouritesManagerImpl
import com.midatia.international.library.data.in_app_review.InAppReviewManager
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.preferences.UserPreferences
import com.midatia.international.library.navigation.destination.ReceiptPreviousDestination
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

class TopUpReceiptViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val inAppReviewManager: InAppReviewManager,
    private val userPreferences: UserPreferences,
    private val recentTransactionDataSource: RecentTransactionDataSource,
    private val favouritesManager: FavouritesManager,
    private val analyticsManager: AnalyticsManagerImpl,
) : BaseViewModel<TopUpReceiptAction>() {

    /**
     * Written from the IO dispatcher by the GetReviewInfo request, and stays null until such a
     * request succeeds.
     */
    var reviewInfo: ReviewInfo? = null

    override fun processAction(action: TopUpReceiptAction) {
        when (action) {
            is TopUpReceiptAction.Init -> {
                when (action.previousDestination) {
                    ReceiptPreviousDestination.TransactionClick -> {
                        analyticsManager.eventFirebase("topup.details")
                    }

                    ReceiptPreviousDestination.PurchaseFlow -> {
                        analyticsManager.eventFirebase("topup.details")
                    }
                }
            }

            is TopUpReceiptAction.FetchReceipt -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        // Loading is shown before the lookup, and the finally block hides it
                        // whether the receipt loads, a NetworkError is caught, or any other
                        // exception escapes.
                        dispatchLoading(DefaultLoading.Show)

                        // A null lookup result becomes a thrown NotFound error, so an unknown id
                        // never produces a Receipt state.
                        val transaction = recentTransactionDataSource
                            .getTransactionById(action.transactionId)
                            ?: throw NetworkError.Http.NotFound
                        transaction.toEntity()

                        dispatchState(TopUpReceiptState.Receipt(transaction))
                    } catch (e: NetworkError) {
                        Timber.w(e, "Error fetching top-up receipt")
                        // The screen gets the error's own string resource id rather than a fixed
                        // message.
                        dispatchState(TopUpReceiptState.Error.Generic(e.errorResId))
                    } finally {
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }

            is TopUpReceiptAction.TransactionFavouritesStateChange -> {
                // If the item cannot be mapped to a favourite, the action ends here with no store
                // change, no analytics event and no effect.
                val favourite = action.transactionItem.asFavouriteTransaction() ?: return
                val favouritesManagerImpl = favouritesManager as FavouritesManagerImpl

                if (action.favourite) {
                    favouritesManagerImpl.addToFavourites(favourite)
                    analyticsManager.eventFirebase("favourite.add.detail")
                } else {
                    favouritesManagerImpl.removeFavourite(favourite)
                    analyticsManager.eventFirebase("favourite.remove")
                }

                // The effect reports the requested flag, not a fresh read from the store.
                dispatchEffect(TopUpReceiptEffect.TransactionFavourited(action.favourite, action.transactionItem))
            }

            is TopUpReceiptAction.CheckFavouritesAction -> {
                // An item that cannot be mapped to a favourite is reported as not favourited.
                val isFavourite = action.transactionItem.asFavouriteTransaction()?.let {
                    favouritesManager.isFavourited(it)
                } ?: false

                dispatchEffect(TopUpReceiptEffect.TransactionFavourited(isFavourite, action.transactionItem))
            }

            TopUpReceiptAction.GetReviewInfo -> {
                val skipInAppReviewCount = userPreferences.skipInAppReviewCount

                // The prefetch runs only at five or more skips; for example, a count of 4 just
                // logs and leaves reviewInfo as it was, while 5 starts the request.
                if (userPreferences.skipInAppReviewCount >= 5) {
                    viewModelScope.launch(ioDispatcher) {
                        // Any failure of the request is logged and stored as null instead of being
                        // thrown.
                        reviewInfo = try {
                            inAppReviewManager.getReviewManager()
                                .requestReview()
                        } catch (e: Exception) {
                            Timber.e(e, "Review Info not found")
                            null
                        }
                    }
                } else {
                    Timber.i("Review Info is not required: $skipInAppReviewCount < 5")
                }
            }

            is TopUpReceiptAction.InAppReviewComplete -> {
                Timber.i("In-App Review complete: ${action.isSuccessful}")
                // Only a successful review resets the skip count, and home navigation happens
                // either way.
                if (action.isSuccessful) {
                    userPreferences.restartInAppReviewCount()
                }
                dispatchEffect(TopUpReceiptEffect.Navigation.Home)
            }

            is TopUpReceiptAction.RetryTopUp -> {
                // Retrying only records an analytics event here; no state or effect is dispatched.
                analyticsManager.eventFirebase("topup.again")
            }
        }
    }
}
