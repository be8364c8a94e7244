/*
 * Receipt screen states: a loaded transaction to display, or a generic error whose message is
 * given as a string resource id.
 */
package com.midatia.international.feature.billpay.flow.confirmation.success

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TransactionItem

sealed class BillPayReceiptState : State() {
    data class FetchReceipt(val transactionItem: TransactionItem) : BillPayReceiptState()

    sealed class Error: BillPayReceiptState() {
        data class Generic(@StringRes val messageRes: Int) : Error()
    }
}
