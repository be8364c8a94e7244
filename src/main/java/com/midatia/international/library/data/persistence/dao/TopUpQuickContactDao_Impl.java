/*
 * Implements the quick-contact DAO on Room. The constructor builds one insert adapter and one
 * shared delete statement, which the package's callables reach through the public fields. Each
 * suspend method wraps a callable holding this DAO in CoroutinesRoom.execute, which runs it and
 * resumes the caller through the continuation. replace instead runs the delete-and-insert function
 * under RoomDatabaseKt.withTransaction.
 */
package com.midatia.international.library.data.persistence.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * SQL operations on top_up_quick_contacts table
 */
public final class TopUpQuickContactDao_Impl implements TopUpQuickContactDao {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TopUpQuickContactEntity>
            __insertionAdapterOfTopUpQuickContactEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public TopUpQuickContactDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTopUpQuickContactEntity = new EntityInsertionAdapter<TopUpQuickContactEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a unique key overwrite the stored one
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `top_up_quick_contacts` (`receiver`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TopUpQuickContactEntity value) {
                // A null receiver is written as SQL NULL rather than passed to bindString.
                if (value.getReceiver() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReceiver());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM top_up_quick_contacts";
                return _query;
            }
        };
    }

    @Override
    public Object getAll(final Continuation<? super List<TopUpQuickContactEntity>> continuation) {
        final String _sql = "SELECT * FROM top_up_quick_contacts";
        // The query has no placeholders, so zero bind arguments are acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks a plain read outside a transaction; the callable itself closes the cursor
        // and releases the pooled statement.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TopUpQuickContactQueryCallable(this, _statement), continuation);
    }

    @Override
    public Object insertAll(final List<TopUpQuickContactEntity> entities, final Continuation<? super Unit> continuation) {
        // true flags this work as transactional for CoroutinesRoom.execute.
        return CoroutinesRoom.execute(__db, true, new TopUpQuickContactInsertCallable(this, entities), continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new TopUpQuickContactDeleteAllCallable(this), continuation);
    }

    @Override
    public Object replace(final List<TopUpQuickContactEntity> entities, final Continuation<? super Unit> continuation) {
        // withTransaction keeps the delegated delete-and-insert inside one transaction, so work
        // that throws is rolled back.
        return RoomDatabaseKt.withTransaction(__db, new TopUpQuickContactDeleteAndInsertAllFunction(this, entities), continuation);
    }
}
