/*
 * Sends transaction requests to the unified API and rethrows any failure after passing it through
 * the default error transformers. Each of the four methods repeats one pattern: call the API and
 * return its result, or apply every transformer to the caught error and throw the folded result.
 * The class holds no state beyond the injected API.
 */
package com.midatia.international.library.data.store

import com.midatia.international.library.data.model.NewTransaction
import com.midatia.international.library.data.model.Transaction
import com.midatia.international.library.data.model.TransactionAdded
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.model.Transactions
import com.midatia.international.library.data.network.exception.transformer.ErrorTransformer
import com.midatia.international.library.data.network.service.UnifiedApi

class TransactionStoreImpl(
    private val unifiedApi: UnifiedApi,
) : TransactionStore {

    override suspend fun createTransaction(transaction: NewTransaction): TransactionAdded {
        // The transformer list is read on each call; if it were empty, reduce would throw
        // UnsupportedOperationException in place of any mapped error.
        val transformers = ErrorTransformer.defaultTransformers
        return try {
            // Example fold: if the transformers give [e, A, B], acc starts as e, becomes A because
            // A differs from both, then B, so B is thrown; for [A, e] the e is skipped and A is
            // thrown; if every result is e, e itself is rethrown.
            unifiedApi.createTransaction(transaction)
        } catch (e: Throwable) {
            // Throw the last transformed error that differs from the original one
            throw transformers.map { it.transform(e) }.reduce { acc, transformed ->
                if (acc == transformed || transformed == e) acc else transformed
            }
        }
    }

    /**
     * Sends the whole list in one API call, so one failure maps to one thrown error.
     */
    override suspend fun createTransactions(transactions: List<NewTransaction>): TransactionAdded {
        val transformers = ErrorTransformer.defaultTransformers
        return try {
            unifiedApi.createTransactions(transactions)
        } catch (e: Throwable) {
            // Throw the last transformed error that differs from the original one
            throw transformers.map { it.transform(e) }.reduce { acc, transformed ->
                if (acc == transformed || transformed == e) acc else transformed
            }
        }
    }

    /**
     * Uses the same error fold as createTransaction.
     */
    override suspend fun getTransaction(transactionId: String): Transaction {
        val transformers = ErrorTransformer.defaultTransformers
        return try {
            unifiedApi.getTransaction(transactionId)
        } catch (e: Throwable) {
            // Throw the last transformed error that differs from the original one
            throw transformers.map { it.transform(e) }.reduce { acc, transformed ->
                if (acc == transformed || transformed == e) acc else transformed
            }
        }
    }

    override suspend fun getTransactions(
        type: TransactionType,
        page: Int,
        showPersonalTransactions: Boolean,
        timeStamp: Long?,
    ): Transactions {
        val transformers = ErrorTransformer.defaultTransformers
        return try {
            // The enum is sent as its type value, and a null timeStamp is forwarded as is.
            unifiedApi.getTransactions(type.type, page, showPersonalTransactions, timeStamp)
        } catch (e: Throwable) {
            // Throw the last transformed error that differs from the original one
            throw transformers.map { it.transform(e) }.reduce { acc, transformed ->
                if (acc == transformed || transformed == e) acc else transformed
            }
        }
    }
}
