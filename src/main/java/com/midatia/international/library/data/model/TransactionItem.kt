package com.midatia.international.library.data.model

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import kotlinx.parcelize.Parcelize

/**
 * A transaction as the screens show it, made from an API [Transaction] or a cached
 * RecentTransactionEntity. It is Parcelable so it can travel as a navigation argument and in
 * fragment results.
 */
@Parcelize
data class TransactionItem(
    val id: String,
    val type: TransactionType,
    val providerTransactionId: String,
    val date: String,
    val receiver: String,
    val nickname: String,
    val senderAmount: String,
    val senderAmountCurrency: String,
    val receiverAmount: String,
    val receiverAmountCurrency: String,
    var status: TransactionStatus,
    val topUpPlan: String?,
    val autoPayInterval: String?
) : Parcelable {

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<TransactionItem>() {
            override fun areItemsTheSame(oldItem: TransactionItem, newItem: TransactionItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TransactionItem, newItem: TransactionItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
