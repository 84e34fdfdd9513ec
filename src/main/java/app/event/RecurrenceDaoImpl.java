/*
 * Writes and reads recurrence rules in the recurrence table through the Room database passed to
 * the constructor. Writes go through one insertion adapter that binds sixteen columns and aborts
 * when a key conflicts. Reads either list every row or fetch one row by guid, owner_guid, event_id
 * and recur_id. Both read paths map columns into a RecurrenceDataModel in the same way: each
 * nullable column is tested for NULL before it is read, and the cursor and pooled query are
 * released in finally. insert wraps its single write in a transaction, so a failed insert leaves
 * the table unchanged.
 */
package app.event;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.datamodel.RecurrenceDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecurrenceDaoImpl implements RecurrenceDao {
  /**
   * Database shared by the insertion adapter and both queries; insert opens and ends its
   * transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecurrenceDataModel> __insertionAdapterOfRecurrenceDataModel;

  public RecurrenceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a row that clashes with a stored row on a unique or primary key raises
    // an exception instead of replacing it. insert lets that exception escape, which rolls back
    // its transaction.
    this.__insertionAdapterOfRecurrenceDataModel = new EntityInsertionAdapter<RecurrenceDataModel>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `recurrence` (`guid`,`owner_guid`,`event_id`,`recur_id`,`frequency`,`interval`,`count`,`until_time`,`by_day`,`by_month_day`,`by_year_day`,`by_week_no`,`by_month`,`by_set_pos`,`wkst`,`except_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RecurrenceDataModel value) {
        // Placeholders 1 to 16 follow the column list of the INSERT text, so adding or moving a
        // column means renumbering every bind below it.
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
        // recur_id is bound with no null check as a long; the getByKey lookup also matches on it.
        stmt.bindLong(4, value.getRecurId());
        if (value.getFrequency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrequency());
        }
        // interval is bound with no null check as a long.
        stmt.bindLong(6, value.getInterval());
        // count and until_time are checked for null first, because bindLong takes a primitive long
        // and unboxing a null value would throw; a null is stored as SQL NULL.
        if (value.getCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCount());
        }
        if (value.getUntilTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getUntilTime());
        }
        // The by_* rule fields, wkst and except_ids are stored as opaque strings; nothing in this
        // class parses or checks their contents.
        if (value.getByDay() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getByDay());
        }
        if (value.getByMonthDay() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getByMonthDay());
        }
        if (value.getByYearDay() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getByYearDay());
        }
        if (value.getByWeekNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getByWeekNo());
        }
        if (value.getByMonth() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getByMonth());
        }
        if (value.getBySetPos() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBySetPos());
        }
        if (value.getWkst() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWkst());
        }
        if (value.getExceptIds() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExceptIds());
        }
      }
    };
  }

  /**
   * No type converters are needed, because every column maps directly to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<RecurrenceDataModel> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite produces; callers cannot
    // rely on insertion order.
    final String _sql = "SELECT * FROM recurrence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices for all sixteen columns are resolved once; a missing column throws before any row
      // is read.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "until_time");
      final int _cursorIndexOfByDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_day");
      final int _cursorIndexOfByMonthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_month_day");
      final int _cursorIndexOfByYearDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_year_day");
      final int _cursorIndexOfByWeekNo = CursorUtil.getColumnIndexOrThrow(_cursor, "by_week_no");
      final int _cursorIndexOfByMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "by_month");
      final int _cursorIndexOfBySetPos = CursorUtil.getColumnIndexOrThrow(_cursor, "by_set_pos");
      final int _cursorIndexOfWkst = CursorUtil.getColumnIndexOrThrow(_cursor, "wkst");
      final int _cursorIndexOfExceptIds = CursorUtil.getColumnIndexOrThrow(_cursor, "except_ids");
      // The list is presized to the row count, and an empty table yields an empty list, never
      // null.
      final List<RecurrenceDataModel> _result = new ArrayList<RecurrenceDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecurrenceDataModel _item;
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
        // recur_id is read into a primitive long without a NULL check.
        _tmpRecurId = _cursor.getLong(_cursorIndexOfRecurId);
        final String _tmpFrequency;
        if (_cursor.isNull(_cursorIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getString(_cursorIndexOfFrequency);
        }
        final int _tmpInterval;
        // interval is read with getInt into a primitive int without a NULL check.
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        // A NULL count stays null instead of becoming 0, so a rule with no count can still be told
        // apart from one whose count is zero.
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        // A NULL until_time likewise stays null rather than becoming 0.
        final Long _tmpUntilTime;
        if (_cursor.isNull(_cursorIndexOfUntilTime)) {
          _tmpUntilTime = null;
        } else {
          _tmpUntilTime = _cursor.getLong(_cursorIndexOfUntilTime);
        }
        final String _tmpByDay;
        if (_cursor.isNull(_cursorIndexOfByDay)) {
          _tmpByDay = null;
        } else {
          _tmpByDay = _cursor.getString(_cursorIndexOfByDay);
        }
        final String _tmpByMonthDay;
        if (_cursor.isNull(_cursorIndexOfByMonthDay)) {
          _tmpByMonthDay = null;
        } else {
          _tmpByMonthDay = _cursor.getString(_cursorIndexOfByMonthDay);
        }
        final String _tmpByYearDay;
        if (_cursor.isNull(_cursorIndexOfByYearDay)) {
          _tmpByYearDay = null;
        } else {
          _tmpByYearDay = _cursor.getString(_cursorIndexOfByYearDay);
        }
        final String _tmpByWeekNo;
        if (_cursor.isNull(_cursorIndexOfByWeekNo)) {
          _tmpByWeekNo = null;
        } else {
          _tmpByWeekNo = _cursor.getString(_cursorIndexOfByWeekNo);
        }
        final String _tmpByMonth;
        if (_cursor.isNull(_cursorIndexOfByMonth)) {
          _tmpByMonth = null;
        } else {
          _tmpByMonth = _cursor.getString(_cursorIndexOfByMonth);
        }
        final String _tmpBySetPos;
        if (_cursor.isNull(_cursorIndexOfBySetPos)) {
          _tmpBySetPos = null;
        } else {
          _tmpBySetPos = _cursor.getString(_cursorIndexOfBySetPos);
        }
        final String _tmpWkst;
        if (_cursor.isNull(_cursorIndexOfWkst)) {
          _tmpWkst = null;
        } else {
          _tmpWkst = _cursor.getString(_cursorIndexOfWkst);
        }
        final String _tmpExceptIds;
        if (_cursor.isNull(_cursorIndexOfExceptIds)) {
          _tmpExceptIds = null;
        } else {
          _tmpExceptIds = _cursor.getString(_cursorIndexOfExceptIds);
        }
        // The sixteen values are passed to the RecurrenceDataModel constructor by position, in
        // table column order, so reordering them would put values in the wrong fields.
        _item = new RecurrenceDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFrequency,_tmpInterval,_tmpCount,_tmpUntilTime,_tmpByDay,_tmpByMonthDay,_tmpByYearDay,_tmpByWeekNo,_tmpByMonth,_tmpBySetPos,_tmpWkst,_tmpExceptIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecurrenceDataModel getByKey(final String guid, final String ownerEmail,
      final String eventId, final long recurId) {
    // All four key parts must match. Because an SQL comparison with NULL is never true, passing
    // null for guid, ownerEmail or eventId finds no row, and the method returns null.
    final String _sql = "SELECT * FROM recurrence WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ?";
    // Reserves four bind slots from the query pool, one for each placeholder.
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
    // recurId is a primitive long, so it is always bound as a number.
    _statement.bindLong(4, recurId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "until_time");
      final int _cursorIndexOfByDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_day");
      final int _cursorIndexOfByMonthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_month_day");
      final int _cursorIndexOfByYearDay = CursorUtil.getColumnIndexOrThrow(_cursor, "by_year_day");
      final int _cursorIndexOfByWeekNo = CursorUtil.getColumnIndexOrThrow(_cursor, "by_week_no");
      final int _cursorIndexOfByMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "by_month");
      final int _cursorIndexOfBySetPos = CursorUtil.getColumnIndexOrThrow(_cursor, "by_set_pos");
      final int _cursorIndexOfWkst = CursorUtil.getColumnIndexOrThrow(_cursor, "wkst");
      final int _cursorIndexOfExceptIds = CursorUtil.getColumnIndexOrThrow(_cursor, "except_ids");
      final RecurrenceDataModel _result;
      // Only the first matching row is read. If several rows share the key, which one is returned
      // depends on SQLite's order, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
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
        final String _tmpFrequency;
        if (_cursor.isNull(_cursorIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getString(_cursorIndexOfFrequency);
        }
        final int _tmpInterval;
        _tmpInterval = _cursor.getInt(_cursorIndexOfInterval);
        final Integer _tmpCount;
        if (_cursor.isNull(_cursorIndexOfCount)) {
          _tmpCount = null;
        } else {
          _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        }
        final Long _tmpUntilTime;
        if (_cursor.isNull(_cursorIndexOfUntilTime)) {
          _tmpUntilTime = null;
        } else {
          _tmpUntilTime = _cursor.getLong(_cursorIndexOfUntilTime);
        }
        final String _tmpByDay;
        if (_cursor.isNull(_cursorIndexOfByDay)) {
          _tmpByDay = null;
        } else {
          _tmpByDay = _cursor.getString(_cursorIndexOfByDay);
        }
        final String _tmpByMonthDay;
        if (_cursor.isNull(_cursorIndexOfByMonthDay)) {
          _tmpByMonthDay = null;
        } else {
          _tmpByMonthDay = _cursor.getString(_cursorIndexOfByMonthDay);
        }
        final String _tmpByYearDay;
        if (_cursor.isNull(_cursorIndexOfByYearDay)) {
          _tmpByYearDay = null;
        } else {
          _tmpByYearDay = _cursor.getString(_cursorIndexOfByYearDay);
        }
        final String _tmpByWeekNo;
        if (_cursor.isNull(_cursorIndexOfByWeekNo)) {
          _tmpByWeekNo = null;
        } else {
          _tmpByWeekNo = _cursor.getString(_cursorIndexOfByWeekNo);
        }
        final String _tmpByMonth;
        if (_cursor.isNull(_cursorIndexOfByMonth)) {
          _tmpByMonth = null;
        } else {
          _tmpByMonth = _cursor.getString(_cursorIndexOfByMonth);
        }
        final String _tmpBySetPos;
        if (_cursor.isNull(_cursorIndexOfBySetPos)) {
          _tmpBySetPos = null;
        } else {
          _tmpBySetPos = _cursor.getString(_cursorIndexOfBySetPos);
        }
        final String _tmpWkst;
        if (_cursor.isNull(_cursorIndexOfWkst)) {
          _tmpWkst = null;
        } else {
          _tmpWkst = _cursor.getString(_cursorIndexOfWkst);
        }
        final String _tmpExceptIds;
        if (_cursor.isNull(_cursorIndexOfExceptIds)) {
          _tmpExceptIds = null;
        } else {
          _tmpExceptIds = _cursor.getString(_cursorIndexOfExceptIds);
        }
        _result = new RecurrenceDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFrequency,_tmpInterval,_tmpCount,_tmpUntilTime,_tmpByDay,_tmpByMonthDay,_tmpByYearDay,_tmpByWeekNo,_tmpByMonth,_tmpBySetPos,_tmpWkst,_tmpExceptIds);
      } else {
        // When no row matches, the method returns null rather than throwing, so callers must check
        // the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query returns it to Room's pool for later reuse.
      _statement.release();
    }
  }

  @Override
  public void insert(final RecurrenceDataModel recurrence) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key conflict throws here, which skips setTransactionSuccessful so that endTransaction
      // discards the write.
      __insertionAdapterOfRecurrenceDataModel.insert(recurrence);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
