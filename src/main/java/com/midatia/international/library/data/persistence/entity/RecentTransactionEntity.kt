/*
 * Room row for one recent transfer, keyed by id so no two stored rows share it; it records the
 * receiver and nickname, both amounts with their currencies, the provider's transaction id, and
 * the type and status.
 */
package com.midatia.international.library.data.persistence.entity

import androidx.room.Entity
import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType

@Entity(
    tableName = "recent_transaction_table",
    primaryKeys = ["id"]
)
/**
 * Amounts and dates are kept as plain strings, so nothing here parses, compares or rounds them.
 */
data class RecentTransactionEntity(
    val id: String,
    val type: TransactionType,
    val date: String,

    val receiver: String,
    val nickname: String,

    val senderAmount: String,
    val senderAmountCurrency: String,
    val receiverAmount: String,
    val receiverAmountCurrency: String,
    val providerTransactionId: String,
    val status: TransactionStatus
)
