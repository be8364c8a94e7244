/*
 * Closed set of one-off dashboard effects: a quick-contact list, two navigation targets, four
 * error kinds and an update-available signal. The nested sealed Navigation and Error classes let a
 * when branch on a whole group at once.
 */
package com.midatia.international.feature.dashboard.dashboard

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.Effect
import com.midatia.international.library.data.model.QuickContact
import com.digicelgroup.topup.R

sealed class DashboardEffect : Effect() {
    data class QuickContacts(val quickContacts: List<QuickContact>) : DashboardEffect()

    sealed class Navigation : DashboardEffect() {
        object GoToSendMoney : Navigation()
        object GoToDigitalCards : Navigation()
    }

    sealed class Error : DashboardEffect() {
        /**
         * Falls back to a generic error string when no resource is given.
         */
        data class TransactionNotFound(@StringRes val errorRes: Int = R.string.label_something_went_wrong) : Error()
        data class UpdateTransaction(@StringRes val errorRes: Int = R.string.label_something_went_wrong) : Error()
        object FetchRecentTransactions : Error()
        /**
         * Unlike the other errors, this one has no default, so every caller must pass a string
         * resource.
         */
        data class RefreshRecentTransactions(@StringRes val errorRes: Int) : Error()
    }

    /**
     * requestUpdate is true unless set otherwise.
     */
    data class UpdateIsAvailable(val requestUpdate: Boolean = true) : DashboardEffect()
}
