/*
 * Recent-transaction loading signals, with a completion signal kept separate from show and hide.
 */
package com.midatia.international.feature.dashboard.dashboard

import com.midatia.international.library.core.base.Loading

sealed class RecentTransactionLoading : Loading() {
    object Show : RecentTransactionLoading()
    object Complete : RecentTransactionLoading()
    object Hide : RecentTransactionLoading()
}
