/*
 * Serves the stored favourites to the paging library as one page. Every load returns the whole
 * stored list with no previous or next key, so paging ends after that page.
 */
package com.midatia.international.feature.user.transactions

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.midatia.international.library.data.helper.FavouritesManager
import com.midatia.international.library.data.helper.FavouritesManagerImpl
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.network.exception.NetworkError

class FavouritePageSource(private val favouritesManager: FavouritesManager) : PagingSource<Long, FavouriteTransaction>() {

    /**
     * Refresh always restarts from key 0.
     */
    override fun getRefreshKey(state: PagingState<Long, FavouriteTransaction>): Long? = 0

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, FavouriteTransaction> =
        try {
            val page = params.key ?: 0L

            val data = favouritesManager.getStoredFavourites()
            // Int.MIN_VALUE for itemsBefore and itemsAfter is the paging library's marker for an
            // unknown count.
            LoadResult.Page(
                data = data,
                prevKey = null,
                nextKey = null,
                itemsBefore = Int.MIN_VALUE,
                itemsAfter = Int.MIN_VALUE
            )
        } catch (ex: NetworkError) {
            // Only NetworkError becomes an error result; any other exception propagates out of
            // load.
            LoadResult.Error(ex)
        }
}
