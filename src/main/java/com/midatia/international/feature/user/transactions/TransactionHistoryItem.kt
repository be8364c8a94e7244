/*
 * Defines the rows of the transaction history list: a date header, a transaction row and a
 * favourite row. Each row carries the view-type int that the adapter switches on. ListItem takes
 * its type from the caller, while the other two rows fix theirs. diffUtil treats items as the
 * same, and as having the same contents, only when they are equal.
 */
package com.midatia.international.feature.user.transactions

import androidx.recyclerview.widget.DiffUtil
import com.midatia.international.library.data.model.FavouriteTransaction
import com.midatia.international.library.data.model.TransactionItem

sealed class TransactionHistoryItem(open val typeItem: Int) {

    /**
     * DateItem cannot be built directly, so it exists only through subclasses, and it is always a
     * header.
     */
    abstract class DateItem protected constructor() : TransactionHistoryItem(TYPE_HEADER)

    data class ListItem(
        override val typeItem: Int,
        val transactionItem: TransactionItem,
    ) : TransactionHistoryItem(typeItem)

    data class FavouriteItem(
        val favourite: FavouriteTransaction,
    ) : TransactionHistoryItem(TYPE_FAVOURITE)

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_TRANSACTION = 1
        const val TYPE_FAVOURITE = 2

        /**
         * Because both checks use equality, a data-class row with any changed field counts as a
         * different item, so it is removed and inserted rather than updated in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<TransactionHistoryItem>() {
            override fun areItemsTheSame(
                oldItem: TransactionHistoryItem,
                newItem: TransactionHistoryItem
            ) = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: TransactionHistoryItem,
                newItem: TransactionHistoryItem
            ) = oldItem == newItem
        }
    }
}
