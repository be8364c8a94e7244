package com.midatia.international.library.data.persistence.dao

import androidx.room.Dao
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity

/**
 * Room DAO of the cached recent transactions.
 */
@Dao
interface RecentTransactionDao {

    suspend fun getAll(): List<RecentTransactionEntity>

    suspend fun getById(id: String?): RecentTransactionEntity?

    suspend fun insertAll(entities: List<RecentTransactionEntity>)

    suspend fun deleteAll()

    suspend fun updateStatus(transactionStatus: TransactionStatus, id: String?)

    /**
     * Replaces every cached transaction with [recentTransactions], in one transaction.
     */
    suspend fun clearAndInsertPaging(recentTransactions: List<RecentTransactionEntity>)
}
