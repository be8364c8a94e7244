/*
 * Forwards a click on a favourite row to the adapter's onFavouriteClick callback with that item's
 * favourite.
 */
package com.midatia.international.feature.user.transactions

import android.view.View

class FavouriteItemClickListener(
    private val adapter: TransactionHistoryAdapter,
    private val item: TransactionHistoryItem.FavouriteItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onFavouriteClick.invoke(item.favourite)
    }
}
