/*
 * Empties the recent transactions table by running the DAO's shared DELETE statement inside a
 * database transaction, then hands the statement back to the DAO so later calls can reuse it.
 */
package com.midatia.international.library.data.persistence.dao

import androidx.sqlite.db.SupportSQLiteStatement

import java.util.concurrent.Callable

class DeleteAllCallable(private val dao: RecentTransactionDao_Impl) : Callable<Unit>  {
    override fun call() {
        var result = Unit;
        val _stmt: SupportSQLiteStatement = dao.__preparedStmtOfDeleteAll.acquire()
        dao.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            dao.__db.setTransactionSuccessful()
        } finally {
            dao.__db.endTransaction()
            dao.__preparedStmtOfDeleteAll.release(_stmt)
        }
        return result;
     }
}
