/*
 * Describes what the top-up receipt screen can show: a loaded transaction, or a generic error that
 * carries a string resource id.
 */
package com.midatia.international.feature.topup.receipt

import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TransactionItem

sealed class TopUpReceiptState : State() {

    data class Receipt(val transactionItem: TransactionItem) : TopUpReceiptState()

    object Error {
        data class Generic(val messageRes: Int) : TopUpReceiptState()
    }
}
