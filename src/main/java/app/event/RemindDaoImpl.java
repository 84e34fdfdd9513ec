/*
 * Writes and reads reminder rows in the remind table through the Room database passed to the
 * constructor. A batch insert runs every row through one insertion adapter inside a single
 * transaction, so one failing row undoes the whole batch. Reads either list every row or list the
 * reminders for one guid, owner_guid, event_id and recur_id key, ordered by offset. Each read
 * builds RemindDataModel objects from the cursor and releases the cursor and pooled query in
 * finally.
 */
package app.event;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.datamodel.RemindDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RemindDaoImpl implements RemindDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RemindDataModel> __insertionAdapterOfRemindDataModel;

  public RemindDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a row that clashes with a stored row on a unique or primary key throws
    // instead of replacing it.
    this.__insertionAdapterOfRemindDataModel = new EntityInsertionAdapter<RemindDataModel>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `remind` (`guid`,`owner_guid`,`event_id`,`recur_id`,`offset`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RemindDataModel value) {
        // Placeholders 1 to 5 follow the column list of the INSERT text.
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getOwnerGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerGuid());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventId());
        }
        // recur_id and offset are bound with no null check, as longs.
        stmt.bindLong(4, value.getRecurId());
        stmt.bindLong(5, value.getOffset());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<RemindDataModel> getAll() {
    // There is no ORDER BY, so row order is whatever SQLite produces.
    final String _sql = "SELECT * FROM remind";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final List<RemindDataModel> _result = new ArrayList<RemindDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RemindDataModel _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpOwnerGuid;
        if (_cursor.isNull(_cursorIndexOfOwnerGuid)) {
          _tmpOwnerGuid = null;
        } else {
          _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final long _tmpRecurId;
        _tmpRecurId = _cursor.getLong(_cursorIndexOfRecurId);
        final int _tmpOffset;
        // offset is written through bindLong but read back with getInt, so the model receives an
        // int.
        _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
        _item = new RemindDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpOffset);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RemindDataModel> getRemindersByKey(final String guid, final String ownerEmail,
      final String eventId, final long recurId) {
    // All four key parts must match, and a null key part never matches, so the result is an empty
    // list. offset is quoted because OFFSET is an SQL keyword. Sorting in descending order returns
    // offsets 5, 30 and 15 as 30, 15, 5.
    final String _sql = "SELECT * FROM remind WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ? ORDER BY `offset` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    if (guid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, guid);
    }
    // The ownerEmail argument is compared against the owner_guid column.
    if (ownerEmail == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, ownerEmail);
    }
    if (eventId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, eventId);
    }
    _statement.bindLong(4, recurId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      // With no matching rows, the result is an empty list, never null.
      final List<RemindDataModel> _result = new ArrayList<RemindDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RemindDataModel _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final String _tmpOwnerGuid;
        if (_cursor.isNull(_cursorIndexOfOwnerGuid)) {
          _tmpOwnerGuid = null;
        } else {
          _tmpOwnerGuid = _cursor.getString(_cursorIndexOfOwnerGuid);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final long _tmpRecurId;
        _tmpRecurId = _cursor.getLong(_cursorIndexOfRecurId);
        final int _tmpOffset;
        _tmpOffset = _cursor.getInt(_cursorIndexOfOffset);
        _item = new RemindDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpOffset);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query is released even when mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public void insert(final List<RemindDataModel> reminds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and runs the INSERT once for each element inside this one transaction.
      // If any element conflicts, the exception escapes, endTransaction rolls back, and none of
      // the batch is kept. An empty list writes nothing.
      __insertionAdapterOfRemindDataModel.insert(reminds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
