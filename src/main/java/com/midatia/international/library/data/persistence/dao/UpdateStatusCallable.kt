/*
 * Sets the status of the recent transaction with the given id through the DAO's shared UPDATE
 * statement. It binds the status string and then the id, each as NULL when null, and executes
 * inside a transaction. The statement is released in a finally block so it can be reused. A null
 * id, or an id with no stored row, changes nothing.
 */
package com.midatia.international.library.data.persistence.dao

import androidx.sqlite.db.SupportSQLiteStatement

import com.midatia.international.library.data.model.TransactionStatus

import java.util.concurrent.Callable

class UpdateStatusCallable(private val dao: RecentTransactionDao_Impl, private val transactionStatus: TransactionStatus, private val id: String?) : Callable<Unit> {
    override fun call() {
        var result = Unit
        val _stmt: SupportSQLiteStatement = dao.__preparedStmtOfUpdateStatus.acquire()
        var _argIndex: Int = 1
        val _tmp: String? = transactionStatus.status
        if (_tmp == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, _tmp)
        }
        _argIndex = 2
        if (id == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, id)
        }
        // The arguments are bound before the transaction opens, and the release in the finally
        // block also runs when the update throws.
        dao.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            dao.__db.setTransactionSuccessful()
        } finally {
            dao.__db.endTransaction()
            dao.__preparedStmtOfUpdateStatus.release(_stmt)
        }
        return result
    }
}
