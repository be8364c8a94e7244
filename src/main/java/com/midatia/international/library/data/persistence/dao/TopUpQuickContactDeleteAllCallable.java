/*
 * Clears the quick-contact table by running the DAO's shared DELETE statement inside its own
 * transaction, returning Unit once committed.
 */
package com.midatia.international.library.data.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class TopUpQuickContactDeleteAllCallable implements Callable<Unit> {
    private final TopUpQuickContactDao_Impl dao;

    public TopUpQuickContactDeleteAllCallable(TopUpQuickContactDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() {
        final SupportSQLiteStatement _stmt = dao.__preparedStmtOfDeleteAll.acquire();
        dao.__db.assertNotMainThread();
        dao.__db.beginTransaction();
        try {
            // The affected-row count is ignored, so an already empty table still commits.
            _stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The transaction ends before the shared statement is released back for reuse, even
            // when the delete throws.
            dao.__db.endTransaction();
            dao.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
