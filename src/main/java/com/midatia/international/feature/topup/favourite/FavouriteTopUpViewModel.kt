/*
 * Handles the favourite top-up screen's actions: it toggles a favourite in the favourites store
 * and looks up one stored favourite by number and product. A toggle runs on the caller's thread,
 * logs an analytics event and reports the result as an effect. A lookup runs on the IO dispatcher
 * and reports a state between show and hide loading signals. Init does nothing.
 */
package com.midatia.international.feature.topup.favourite

import androidx.lifecycle.viewModelScope
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.core.base.DefaultLoading
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.helper.FavouritesManagerImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class FavouriteTopUpViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val favouritesManager: FavouritesManager,
    private val analyticsManager: AnalyticsManagerImpl
) : BaseViewModel<FavouriteTopUpAction>() {

    override fun processAction(action: FavouriteTopUpAction) {
        when (action) {
            is FavouriteTopUpAction.Init -> Unit
            is FavouriteTopUpAction.TransactionFavouritesStateChange -> {

                val transaction = action.favouriteTransaction

                if (action.favourite) {
                    (favouritesManager as FavouritesManagerImpl)
                        .addToFavourites(transaction)

                    analyticsManager.eventFirebase("favourite.add.detail")

                } else {
                    (favouritesManager as FavouritesManagerImpl)
                        .removeFavourite(transaction)
                    analyticsManager.eventFirebase("favourite.remove")
                }

                // The effect echoes the requested flag and transaction so the screen can show the
                // change without fetching it again.
                dispatchEffect(
                    FavouriteTopUpEffect.TransactionFavourited(
                        action.favourite,
                        transaction
                    )
                )
            }
            is FavouriteTopUpAction.FetchFavourite -> {
                viewModelScope.launch(ioDispatcher) {
                    try {
                        dispatchLoading(DefaultLoading.Show)
                        // The first stored entry matching both number and product wins, so a
                        // number saved with several products finds only the requested one.
                        val favourite = favouritesManager.storedFavourites
                            .find {
                                it.msisdn == action.msisdn && it.productId == action.productId
                            }
                        // No match produces the NotFound error state instead of leaving the state
                        // unchanged.
                        dispatchState(
                            favourite?.let {
                                FavouriteTopUpState.Favourite(it)
                            } ?: FavouriteTopUpState.Error.NotFound
                        )
                    } finally {
                        // Hide sits in finally so loading is cleared even if the lookup throws.
                        dispatchLoading(DefaultLoading.Hide)
                    }
                }
            }

        }
    }

}
