package com.midatia.international.library.data.datasource.recent_transactions

import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionStatus
import kotlinx.coroutines.flow.Flow

/**
 * The user's recent transactions: the cached ones first, then the ones fetched from the API.
 */
interface RecentTransactionDataSource {

    fun getRecentTransactionsFlow(networkDataOnly: Boolean): Flow<List<TransactionItem>>

    suspend fun getTransactionById(transactionId: String?): TransactionItem?

    /**
     * Forgets every cached transaction.
     */
    suspend fun clear()

    /**
     * Stores the new status of a cached transaction.
     */
    suspend fun updateTransactionStatus(transactionId: String?, status: TransactionStatus)
}
