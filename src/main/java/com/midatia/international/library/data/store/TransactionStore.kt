package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.Transaction
import com.midatia.international.library.data.model.TransactionAdded
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.model.Transactions

/**
 * The user's transactions on the API: records new ones and reads one or a page of them.
 */
interface TransactionStore {

    suspend fun createTransaction(transaction: NewTransaction): TransactionAdded

    suspend fun createTransactions(transactions: List<NewTransaction>): TransactionAdded

    suspend fun getTransaction(transactionId: String): Transaction

    suspend fun getTransactions(
        type: TransactionType,
        page: Int,
        showPersonalTransactions: Boolean,
        timeStamp: Long?,
    ): Transactions
}
