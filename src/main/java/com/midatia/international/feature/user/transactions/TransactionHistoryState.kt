/*
 * Sealed set of states for the transaction history screen: paged history items, paged favourites,
 * or a new status for the row at a given position, so the screen can render each case
 * exhaustively.
 */
package com.midatia.international.feature.user.transactions

import androidx.paging.PagingData
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TransactionStatus

sealed class TransactionHistoryState : State() {

    class TransactionHistory(val transactionHistoryItems: PagingData<TransactionHistoryItem>) : TransactionHistoryState()
    class FavouriteTransactions(val favourites: PagingData<TransactionHistoryItem>) : TransactionHistoryState()
    class UpdateTransaction(val transactionStatus: TransactionStatus, val position: Int) : TransactionHistoryState()
}
