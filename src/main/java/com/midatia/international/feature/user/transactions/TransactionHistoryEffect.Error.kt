/*
 * Declares transaction-history effects, whose only error case carries a string resource that
 * defaults to a generic message.
 */
package com.midatia.international.feature.user.transactions

import com.midatia.international.library.core.base.Effect
import com.digicelgroup.topup.R

sealed class TransactionHistoryEffect : Effect() {

    sealed class Error : Effect() {

        data class TransactionNotFound(val errorRes: Int = R.string.label_something_went_wrong) : Error()
    }
}
