/*
 * Runs the prepared SELECT over quick contacts and maps each cursor row to an entity built from
 * its receiver column, returning rows in cursor order.
 */
package com.midatia.international.library.data.persistence.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.midatia.international.library.data.persistence.entity.TopUpQuickContactEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TopUpQuickContactQueryCallable implements Callable<List<TopUpQuickContactEntity>> {
    private final TopUpQuickContactDao_Impl dao;
    private final RoomSQLiteQuery statement;

    public TopUpQuickContactQueryCallable(TopUpQuickContactDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<TopUpQuickContactEntity> call() {
        // false asks DBUtil.query not to copy the cursor into memory.
        final Cursor _cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            // Looked up once before the loop; throws if the result has no receiver column.
            final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
            // Presized to the row count, so a result with zero rows returns an empty list rather
            // than null.
            final List<TopUpQuickContactEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpReceiver;
                if (_cursor.isNull(_cursorIndexOfReceiver)) {
                    _tmpReceiver = null;
                } else {
                    _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
                }
                final TopUpQuickContactEntity _item = new TopUpQuickContactEntity(_tmpReceiver);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Both steps run even when mapping throws; releasing returns the statement to Room's
            // pool, so it must not be used after this call.
            statement.release();
        }
    }
}
