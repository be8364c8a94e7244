/*
 * Serves recent transactions from a local DAO cache backed by a remote transaction store. The flow
 * emits cached rows first, unless networkDataOnly is set. It then fetches the latest five from the
 * store, emits them and writes them back through clearAndInsertPaging. Single lookups use a cached
 * row only when it is not pending. Clearing and status updates touch only the cache.
 */
package com.midatia.international.library.data.datasource.recent_transactions

import com.midatia.international.feature.user.getTransactions
import com.midatia.international.feature.user.toEntity
import com.midatia.international.feature.user.toTransactionItem
import com.midatia.international.library.data.model.TransactionItem
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.persistence.dao.RecentTransactionDao
import com.midatia.international.library.data.store.TransactionStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class RecentTransactionDataSourceImpl(
    private val recentTransactionDao: RecentTransactionDao,
    private val transactionStore: TransactionStore
) : RecentTransactionDataSource {

    override fun getRecentTransactionsFlow(
        networkDataOnly: Boolean
    ): Flow<List<TransactionItem>> = flow {
        // Kept so the catch block knows whether cached data already reached the collector; it
        // stays empty when networkDataOnly is true.
        var currentTransactionsFromCache: List<TransactionItem> = emptyList()
        if (!networkDataOnly) {
            val recentTransactions = recentTransactionDao.getAll()
                .map { recentTransaction -> recentTransaction.toTransactionItem() }
            if (recentTransactions.isNotEmpty()) {
                emit(recentTransactions)
            }
            currentTransactionsFromCache = recentTransactions
        }

        // Exceptions thrown by the collector inside emit must be rethrown, not logged, so this
        // flag separates them from store or cache failures.
        var emitting = false
        try {
            val transactions = transactionStore.getTransactions(
                limit = 5
            ).transactions.map { transaction -> transaction.toTransactionItem() }
            emitting = true
            emit(transactions)
            emitting = false
            recentTransactionDao.clearAndInsertPaging(
                recentTransactions = transactions.map { transaction -> transaction.toEntity() }
            )
        } catch (ex: Exception) {
            // Example: the cache held two rows and the store call fails, so the failure is logged
            // and the flow ends after the cached emission. With an empty cache or networkDataOnly,
            // the failure propagates instead.
            if (emitting) throw ex
            Timber.w(ex, "Error fetching recent transactions")
            // The error is only swallowed when cached data has already been emitted
            if (currentTransactionsFromCache.isEmpty() || networkDataOnly) {
                throw ex
            }
        }
    }

    override suspend fun getTransactionById(transactionId: String?): TransactionItem? {
        val transaction = recentTransactionDao.getById(id = transactionId)
        // A cached pending row is bypassed so its current state comes from the store. A null id
        // with no cached match fails the non-null assertion below.
        return if (transaction != null && transaction.status != TransactionStatus.PENDING) {
            transaction.toTransactionItem()
        } else {
            transactionStore
                .getTransaction(transactionId = transactionId!!)
                .toTransactionItem()
        }
    }

    /**
     * Clears only the local cache; the store is not touched.
     */
    override suspend fun clear() {
        recentTransactionDao.deleteAll()
    }

    /**
     * Changes only the cached row's status.
     */
    override suspend fun updateTransactionStatus(transactionId: String?, status: TransactionStatus) {
        recentTransactionDao.updateStatus(status, transactionId)
    }
}
