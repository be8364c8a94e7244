/*
 * Forwards a click on a transaction row to the adapter's onTransactionClick callback with the item
 * given at construction.
 */
package com.midatia.international.feature.user.transactions

import android.view.View
import com.midatia.international.library.data.model.TransactionItem

class TransactionItemClickListener(
    private val adapter: TransactionHistoryAdapter,
    private val item: TransactionItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onTransactionClick.invoke(item)
    }
}
