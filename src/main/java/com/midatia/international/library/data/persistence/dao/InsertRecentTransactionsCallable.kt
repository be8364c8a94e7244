/*
 * Stores a batch of recent transaction entities through the DAO's insertion adapter inside one
 * transaction, so either the whole list is committed or, if any insert throws, none of it is.
 */
package com.midatia.international.library.data.persistence.dao

import com.midatia.international.library.data.persistence.entity.RecentTransactionEntity

import java.util.concurrent.Callable

class InsertRecentTransactionsCallable(private val dao: RecentTransactionDao_Impl, private val entities: List<RecentTransactionEntity>) : Callable<Unit> {
    override fun call() {
        var result = Unit;
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfRecentTransactionEntity.insert(entities);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        };
        return result;
    }
}
