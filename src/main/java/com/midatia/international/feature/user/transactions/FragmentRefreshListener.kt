/*
 * On a swipe-to-refresh gesture, calls refresh on the fragment's transaction history adapter.
 */
package com.midatia.international.feature.user.transactions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class FragmentRefreshListener(private val fragment: TransactionHistoryFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.transactionHistoryAdapter.refresh()
    }
}
