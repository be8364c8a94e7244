/*
 * Supplies transactions to Paging one page at a time from the transaction store, requesting all
 * transaction types with auto-pay excluded. Paging runs forward only, and a NetworkError becomes
 * an error result instead of propagating.
 */
package com.midatia.international.feature.user.transactions

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.midatia.international.feature.user.getTransactions
import com.midatia.international.library.data.model.Transaction
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.network.exception.NetworkError
import com.midatia.international.library.data.store.TransactionStore

class TransactionPageSource(private val transactionStore: TransactionStore) : PagingSource<Long, Transaction>() {

    /**
     * Refresh always restarts from key 0 rather than near the last viewed item.
     */
    override fun getRefreshKey(state: PagingState<Long, Transaction>): Long? = 0

    /**
     * A next link with page=3 yields key 3; a missing or blank link, or a page value that is not a
     * number, leaves nextKey null, which ends paging.
     */
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Transaction> {
        return try {
            // With no key the first load starts at 0; the key goes to the store as fromID.
            val page = params.key ?: 0L
            val pageSize = params.loadSize

            val items = transactionStore.getTransactions(
                    type = TransactionType.All,
                    limit = pageSize,
                    includeAutoPay = false,
                    fromID = page
            )

            // The next page number is read from the "page" query parameter of the next link
            return LoadResult.Page(
                    data = items.transactions,
                    prevKey = null,
                    nextKey = items.next?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
                            ?.getQueryParameter("page")?.toLongOrNull()
            )
        } catch (exception: NetworkError) {
            return LoadResult.Error(exception)
        }
    }
}
