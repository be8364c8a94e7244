/*
 * State holding the recent transactions list; updateTransaction dispatches an edited copy, not the
 * original list.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TransactionItem

sealed class RecentTransactionState: State() {

    data class RecentTransactions(val transactions: List<TransactionItem>) : RecentTransactionState()

}
