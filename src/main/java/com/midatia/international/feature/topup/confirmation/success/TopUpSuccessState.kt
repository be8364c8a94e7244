/*
 * Models the states of the top-up receipt screen: either a loaded receipt with its favourite flag,
 * or a generic error that carries a string resource to show. Receipt defines equality and hashing
 * by hand over both of its fields, so two receipts for the same item and flag compare equal.
 */
package com.midatia.international.feature.topup.confirmation.success

import androidx.annotation.StringRes
import com.midatia.international.library.core.base.State
import com.midatia.international.library.data.model.TransactionItem

sealed class TopUpSuccessState : State() {

    class Receipt(
        val transactionItem: TransactionItem,
        val isFavourited: Boolean
    ) : TopUpSuccessState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Receipt) return false

            if (transactionItem != other.transactionItem) return false
            if (isFavourited != other.isFavourited) return false

            return true
        }

        override fun hashCode(): Int {
            var result = transactionItem.hashCode()
            // The Boolean folds to 1 or 0, so for an item hash h and isFavourited true the result
            // is 31 * h + 1.
            result = 31 * result + if (isFavourited) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Receipt(transactionItem=$transactionItem, isFavourited=$isFavourited)"
        }

    }

    sealed class Error : TopUpSuccessState() {
        data class Generic(
            @StringRes val messageRes: Int
        ) : Error()

    }

}
