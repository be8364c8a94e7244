/*
 * Defines the closed set of actions for the transaction history screen: two argument-free
 * singletons, plus an update that carries a history item list and one transaction item.
 */
package com.midatia.international.feature.user.transactions

import com.midatia.international.library.core.base.Action
import com.midatia.international.library.data.model.TransactionItem

sealed class TransactionHistoryAction : Action(){
    object Init : TransactionHistoryAction()
    object LoadFavourites : TransactionHistoryAction()
    class UpdateTransaction(val transactionHistoryItems: List<TransactionHistoryItem>,
                            val transactionItem: TransactionItem) : TransactionHistoryAction()
}
