/*
 * Runs an already bound select against the DAO's database and turns every cursor row into a
 * RecentTransactionEntity, returned as a list in cursor order. Column positions are looked up once
 * by name before the row loop. Each nullable text column is read with a null check, and the type
 * and status text go through their enums' fromString. The cursor is closed and the query released
 * to Room's pool in a finally block, so the statement object is spent once call returns.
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
 * Each instance serves one call, because call releases the statement it was given.
 */
class QueryAllCallable(private val dao: RecentTransactionDao_Impl, private val _statement: RoomSQLiteQuery) : Callable<List<RecentTransactionEntity>> {
    override fun call(): List<RecentTransactionEntity> {
        // Passing false as the copy flag reads rows straight from the live cursor, and with a null
        // cancellation signal the read cannot be cancelled midway.
        val _cursor: Cursor = query(dao.__db, _statement, false, null)
        try {
            // Each lookup throws if the result has no column of that name, so renaming a table
            // column without changing these strings fails here before any row is read.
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
            // The list is sized to the row count up front, and an empty table gives an empty list
            // rather than null.
            val _result: MutableList<RecentTransactionEntity> = ArrayList<RecentTransactionEntity>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: RecentTransactionEntity
                val _tmpId: String?
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId)
                }
                val _tmpType: String
                // The type column is read without a null check and then mapped with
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
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus)
                val _tmpStatus_1: TransactionStatus = TransactionStatus.fromString(_tmpStatus)
                // Arguments follow the table's column order: id, type, date, receiver, nickname,
                // sender amount, its currency, receiver amount, its currency, provider transaction
                // id, status.
                _item = RecentTransactionEntity(_tmpId!!,_tmpType_1,_tmpDate!!,_tmpReceiver!!,_tmpNickname!!,_tmpSenderAmount!!,_tmpSenderAmountCurrency!!,_tmpReceiverAmount!!,_tmpReceiverAmountCurrency!!,_tmpProviderTransactionId!!,_tmpStatus_1)
                _result.add(_item)
            }
            // Returning from inside try still runs the finally block, so the caller receives the
            // list only after the cursor has been closed.
            return _result
        } finally {
            // Closing the cursor and then releasing the statement runs whether the loop finished
            // or threw, so the pooled query always goes back to Room.
            _cursor.close()
            _statement.release()
        }
    }
}
