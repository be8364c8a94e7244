/*
 * Turns screen actions into state for a transaction history view. Each action runs in a coroutine
 * on viewModelScope, and its result goes out through dispatchState or dispatchEffect from
 * BaseViewModel. Init logs a screen event and streams paged transactions from TransactionStore.
 * LoadFavourites streams paged favourites from FavouritesManager. UpdateTransaction looks up a row
 * in a list the caller supplies. The two paged streams run independently and emit different state
 * classes, so the view tells them apart by type.
 */
package com.midatia.international.feature.user.transactions

import androidx.lifecycle.viewModelScope
import com.midatia.international.feature.user.event
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.map
import com.midatia.international.feature.user.toTransactionItem
import com.midatia.international.library.core.base.BaseViewModel
import com.midatia.international.library.data.helper.AnalyticsManagerImpl
import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.store.TransactionStore
import com.digicelgroup.topup.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class TransactionHistoryViewModel(
    private val analyticsManager: AnalyticsManagerImpl,
    private val transactionStore : TransactionStore,
    private val favouritesManager: FavouritesManager
): BaseViewModel<TransactionHistoryAction>() {
    override fun processAction(action: TransactionHistoryAction) {
        when(action) {
            is TransactionHistoryAction.Init -> {
                // Each Init logs this event again and launches another collecting coroutine.
                analyticsManager.event("screen.transactionhistory")
                viewModelScope.launch{
                    // This is a lambda rather than one instance because Pager calls it to build a
                    // fresh TransactionPageSource whenever the data is invalidated.
                    val pagingSourceFactory = { TransactionPageSource(transactionStore) }
                    // The first load and every later page hold 15 items. The next page is
                    // requested once the view comes within 5 items of the loaded end. With
                    // placeholders off, the list holds only loaded rows.
                    Pager(
                        config = PagingConfig(
                            pageSize = 15,
                            prefetchDistance = 5,
                            enablePlaceholders = false,
                            initialLoadSize = 15
                        ),
                        pagingSourceFactory = pagingSourceFactory
                    ).flow.map { pagingData ->
                        pagingData.map<_, TransactionHistoryItem> { item ->
                            TransactionHistoryItem.ListItem(typeItem = TransactionHistoryItem.TYPE_TRANSACTION, transactionItem = item.toTransactionItem())
                        }
                    }.collectLatest {  newValue ->
                        dispatchState(TransactionHistoryState.TransactionHistory(transactionHistoryItems = newValue))
                    }
                }
            }

            is TransactionHistoryAction.UpdateTransaction -> {
                viewModelScope.launch {
                    // Only ListItem rows are compared by id, and the index is into the caller's
                    // list. For example, if the match sits at index 2, the state carries position
                    // 2 so that row's status can be updated in place.
                    val position = action.transactionHistoryItems.indexOfFirst { item ->
                        item is TransactionHistoryItem.ListItem && item.transactionItem.id == action.transactionItem.id
                    }
                    if (position >= 0) {
                        dispatchState(
                            TransactionHistoryState.UpdateTransaction(
                                transactionStatus = action.transactionItem.status,
                                position = position
                            )
                        )
                    } else {
                        Timber.w("Error finding transaction")
                        // An unmatched id emits a one-off error effect and leaves the state
                        // unchanged.
                        dispatchEffect(TransactionHistoryEffect.Error.TransactionNotFound(R.string.label_something_went_wrong))
                    }
                }
            }

            is TransactionHistoryAction.LoadFavourites -> {
                viewModelScope.launch{
                    val pagingSourceFactory = { FavouritePageSource(favouritesManager) }
                    // Pages hold 100 favourites, and the other PagingConfig settings stay at their
                    // defaults.
                    Pager(
                        config = PagingConfig(
                            pageSize = 100,
                        ),
                        pagingSourceFactory = pagingSourceFactory
                    ).flow.map { pagingData ->
                        pagingData.map<_, TransactionHistoryItem> { item ->
                            TransactionHistoryItem.FavouriteItem(favourite = item)
                        }
                    }.collectLatest {  newValue ->
                        dispatchState(TransactionHistoryState.FavouriteTransactions(favourites = newValue))
                    }
                }
            }
        }
    }
}
