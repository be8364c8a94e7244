package com.midatia.international.library.data.persistence.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity;

/**
 * SQL operations on top_up_quick_contacts table
 */
public final class TopUpQuickContactDao_Impl {

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TopUpQuickContactEntity>
            __insertionAdapterOfTopUpQuickContactEntity;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public TopUpQuickContactDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTopUpQuickContactEntity = new EntityInsertionAdapter<TopUpQuickContactEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE swaps out a row that clashes on a unique key instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `top_up_quick_contacts` (`receiver`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TopUpQuickContactEntity value) {
                // A null receiver is stored as SQL NULL, so bindString only ever gets a non-null
                // value.
                if (value.receiver == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.receiver);
                }

            }
        };
        // One compiled DELETE is shared, so every caller must acquire it and release it
        // afterwards.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM top_up_quick_contacts";
                return _query;
            }
        };
    }
}
