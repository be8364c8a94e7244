/*
 * Runs an already bound select and maps at most one row, the first one, into a
 * RecentTransactionEntity, or returns null when the result is empty. Column indexes are resolved
 * by name first. Nullable text columns are read with null checks, and type and status go through
 * their enums' fromString. A finally block closes the cursor and releases the query to Room's
 * pool, whether the mapping succeeds or throws.
 */
package com.midatia.international.library.data.persistence.dao

import android.database.Cursor

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query

import com.midatia.international.library.data.model.TransactionStatus
import com.midatia.international.library.data.model.TransactionType
import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity

import java.util.concurrent.Callable

/**
 * Each instance is for a single call, since call releases the query it holds.
 */
class QueryFirstCallable(private val dao: RecentTransactionDao_Impl, private val _statement: RoomSQLiteQuery) : Callable<RecentTransactionEntity?> {
    override fun call(): RecentTransactionEntity? {
        // The false copy flag reads directly from the cursor, and the null signal means the query
        // cannot be cancelled once started.
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            // These lookups throw if the select does not return a column with this exact name,
            // before the first row is touched.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "date")
            val _cursorIndexOfReceiver: Int = getColumnIndexOrThrow(_cursor, "receiver")
            val _cursorIndexOfNickname: Int = getColumnIndexOrThrow(_cursor, "nickname")
            val _cursorIndexOfSenderAmount: Int = getColumnIndexOrThrow(_cursor, "sender_amount")
            val _cursorIndexOfSenderAmountCurrency: Int = getColumnIndexOrThrow(_cursor, "sender_amount_currency")
            val _cursorIndexOfReceiverAmount: Int = getColumnIndexOrThrow(_cursor, "receiver_amount")
            val _cursorIndexOfReceiverAmountCurrency: Int = getColumnIndexOrThrow(_cursor, "receiver_amount_currency")
            val _cursorIndexOfProviderTransactionId: Int = getColumnIndexOrThrow(_cursor, "provider_transaction_id")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _result: RecentTransactionEntity?
            if (_cursor.moveToFirst()) {
                val _tmpId: String?
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId)
                }
                val _tmpType: String
                // Type text is read without a null check and converted with
                // TransactionType.fromString.
                _tmpType = _cursor.getString(_cursorIndexOfType)
                val _tmpType_1: TransactionType = TransactionType.fromString(_tmpType)
                val _tmpDate: String?
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate)
                }
                val _tmpReceiver: String?
                if (_cursor.isNull(_cursorIndexOfReceiver)) {
                    _tmpReceiver = null
                } else {
                    _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver)
                }
                val _tmpNickname: String?
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpNickname = null
                } else {
                    _tmpNickname = _cursor.getString(_cursorIndexOfNickname)
                }
                val _tmpSenderAmount: String?
                if (_cursor.isNull(_cursorIndexOfSenderAmount)) {
                    _tmpSenderAmount = null
                } else {
                    _tmpSenderAmount = _cursor.getString(_cursorIndexOfSenderAmount)
                }
                val _tmpSenderAmountCurrency: String?
                if (_cursor.isNull(_cursorIndexOfSenderAmountCurrency)) {
                    _tmpSenderAmountCurrency = null
                } else {
                    _tmpSenderAmountCurrency = _cursor.getString(_cursorIndexOfSenderAmountCurrency)
                }
                val _tmpReceiverAmount: String?
                if (_cursor.isNull(_cursorIndexOfReceiverAmount)) {
                    _tmpReceiverAmount = null
                } else {
                    _tmpReceiverAmount = _cursor.getString(_cursorIndexOfReceiverAmount)
                }
                val _tmpReceiverAmountCurrency: String?
                if (_cursor.isNull(_cursorIndexOfReceiverAmountCurrency)) {
                    _tmpReceiverAmountCurrency = null
                } else {
                    _tmpReceiverAmountCurrency = _cursor.getString(_cursorIndexOfReceiverAmountCurrency)
                }
                val _tmpProviderTransactionId: String?
                if (_cursor.isNull(_cursorIndexOfProviderTransactionId)) {
                    _tmpProviderTransactionId = null
                } else {
                    _tmpProviderTransactionId = _cursor.getString(_cursorIndexOfProviderTransactionId)
                }
                val _tmpStatus: String
                // Status is read the same way as type and converted with
                // TransactionStatus.fromString.
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                val _tmpStatus_1: TransactionStatus = TransactionStatus.fromString(_tmpStatus)
                // The argument order must match the entity constructor: id, type, date, receiver,
                // nickname, sender amount and currency, receiver amount and currency, provider
                // transaction id, status.
                _result = RecentTransactionEntity(_tmpId!!,_tmpType_1,_tmpDate!!,_tmpReceiver!!,_tmpNickname!!,_tmpSenderAmount!!,_tmpSenderAmountCurrency!!,_tmpReceiverAmount!!,_tmpReceiverAmountCurrency!!,_tmpProviderTransactionId!!,_tmpStatus_1)
            } else {
                // When no row matches, the result is null rather than an error, and that includes
                // a lookup bound with a null id, because id = NULL is never true in SQL.
                _result = null
            }
            return _result
        } finally {
            // Cleanup runs on both the found and the not-found paths, so the pooled query returns
            // to Room either way.
            _cursor.close()
            _statement.release()
        }
    }
}
