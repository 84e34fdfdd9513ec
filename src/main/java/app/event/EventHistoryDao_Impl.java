/*
 * Stores EventHistoryDataModel rows in the event_history table through Room. The constructor
 * builds four reusable pieces: a replacing insert adapter, an aborting insert adapter, a delete
 * adapter keyed on summary, stamp_id and color_id, and a shared statement that empties the table.
 * Each write method wraps one of these in its own transaction. The three read methods differ only
 * in their SQL and share one cursor-to-model mapping, so a column change must be made in all three
 * readers and in both insert binders.
 */
package app.event;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;


import app.datamodel.EventHistoryDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventHistoryDao_Impl implements EventHistoryDao {
  private final RoomDatabase __db;

  // Used by insertAll. A row that conflicts on a unique key replaces the stored row.
  private final EntityInsertionAdapter<EventHistoryDataModel> __insertionAdapterOfEventHistoryDataModel;

  // Used by insertOrAbort. It has the same columns and binding as the adapter above, but a
  // conflict makes the insert fail instead of replacing.
  private final EntityInsertionAdapter<EventHistoryDataModel> __insertionAdapterOfEventHistoryDataModel_1;

  private final EntityDeletionOrUpdateAdapter<EventHistoryDataModel> __deletionAdapterOfEventHistoryDataModel;

  // A reusable DELETE with no WHERE clause; every acquire has to be paired with a release, as
  // clearAll does.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public EventHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventHistoryDataModel = new EntityInsertionAdapter<EventHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // No generated id column is listed, so every value comes from the model. The ten
        // placeholders are bound in this order by bind below.
        return "INSERT OR REPLACE INTO `event_history` (`summary`,`stamp_id`,`color_id`,`all_day`,`start_hour`,`start_minute`,`end_hour`,`end_minute`,`days`,`updated_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventHistoryDataModel value) {
        // summary and stamp_id are bound as SQL NULL when null, and as text otherwise.
        if (value.getSummary() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSummary());
        }
        if (value.getStampId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStampId());
        }
        // color_id, days and updated_time are primitives and are always bound as numbers.
        stmt.bindLong(3, value.getColorId());
        final int _tmpAllDayInt;
        // all_day is stored as an integer, 1 for true and 0 for false; the readers turn any
        // nonzero value back into true.
        _tmpAllDayInt = value.getAllDay() ? 1 : 0;
        stmt.bindLong(4, _tmpAllDayInt);
        // The four hour and minute values are nullable Integer objects, each bound as SQL NULL
        // when absent, so NULL and 0 stay distinct in the table.
        if (value.getStartHour() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartHour());
        }
        if (value.getStartMinute() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getStartMinute());
        }
        if (value.getEndHour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEndHour());
        }
        if (value.getEndMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEndMinute());
        }
        stmt.bindLong(9, value.getDays());
        stmt.bindLong(10, value.getUpdatedTime());
      }
    };
    this.__insertionAdapterOfEventHistoryDataModel_1 = new EntityInsertionAdapter<EventHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // Identical to the statement above except for OR ABORT. On a constraint conflict the
        // insert fails and throws, and the stored row is left unchanged.
        return "INSERT OR ABORT INTO `event_history` (`summary`,`stamp_id`,`color_id`,`all_day`,`start_hour`,`start_minute`,`end_hour`,`end_minute`,`days`,`updated_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventHistoryDataModel value) {
        // This binder must stay in step with the one in the replacing adapter; both fill the same
        // ten placeholders in the same order.
        if (value.getSummary() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSummary());
        }
        if (value.getStampId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStampId());
        }
        stmt.bindLong(3, value.getColorId());
        final int _tmpAllDayInt;
        _tmpAllDayInt = value.getAllDay() ? 1 : 0;
        stmt.bindLong(4, _tmpAllDayInt);
        if (value.getStartHour() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getStartHour());
        }
        if (value.getStartMinute() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getStartMinute());
        }
        if (value.getEndHour() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEndHour());
        }
        if (value.getEndMinute() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEndMinute());
        }
        stmt.bindLong(9, value.getDays());
        stmt.bindLong(10, value.getUpdatedTime());
      }
    };
    this.__deletionAdapterOfEventHistoryDataModel = new EntityDeletionOrUpdateAdapter<EventHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // A row is deleted only when all three columns equal the model's values; the model's
        // times, days and update time are ignored.
        return "DELETE FROM `event_history` WHERE `summary` = ? AND `stamp_id` = ? AND `color_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventHistoryDataModel value) {
        // A null summary or stamp id is bound as NULL. Because NULL = NULL is not true in SQL,
        // such a model matches no row.
        if (value.getSummary() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSummary());
        }
        if (value.getStampId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStampId());
        }
        stmt.bindLong(3, value.getColorId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of event_history is removed.
        final String _query = "DELETE FROM event_history";
        return _query;
      }
    };
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<EventHistoryDataModel> eventHistory) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventHistoryDataModel.insert(eventHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrAbort(final EventHistoryDataModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict throws here, so setTransactionSuccessful is skipped, the transaction is rolled
      // back and the exception reaches the caller.
      __insertionAdapterOfEventHistoryDataModel_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<EventHistoryDataModel> eventHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list item inside this single transaction; an item
      // that matches no row simply deletes nothing.
      __deletionAdapterOfEventHistoryDataModel.handleMultiple(eventHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EventHistoryDataModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes every row whose summary, stamp id and color id equal the item's, which can be more
      // than one row if several share those values.
      __deletionAdapterOfEventHistoryDataModel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the outer finally,
    // so it returns for reuse even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is discarded, so callers cannot tell how many rows were
        // removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<EventHistoryDataModel> getAll() {
    // There is no ORDER BY, so rows come back in SQLite's own order; getRecent gives a
    // newest-first order.
    final String _sql = "SELECT * FROM event_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once per query, and a missing column throws instead
      // of a wrong column being read.
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfStartHour = CursorUtil.getColumnIndexOrThrow(_cursor, "start_hour");
      final int _cursorIndexOfStartMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "start_minute");
      final int _cursorIndexOfEndHour = CursorUtil.getColumnIndexOrThrow(_cursor, "end_hour");
      final int _cursorIndexOfEndMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "end_minute");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      // The list is pre-sized to the cursor's row count; an empty table gives an empty list.
      final List<EventHistoryDataModel> _result = new ArrayList<EventHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventHistoryDataModel _item;
        final String _tmpSummary;
        // summary and stamp_id become null for NULL columns rather than being read as text.
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final boolean _tmpIsAllDay;
        final int _tmpIsAllDayInt;
        _tmpIsAllDayInt = _cursor.getInt(_cursorIndexOfIsAllDay);
        // Reverses the 1/0 encoding of all_day: any nonzero stored value reads as true, for
        // example 1 gives true and 0 gives false.
        _tmpIsAllDay = _tmpIsAllDayInt != 0;
        final Integer _tmpStartHour;
        // Nullable columns are checked with isNull first, because getInt cannot report NULL;
        // reading it directly would lose the difference between a missing value and 0.
        if (_cursor.isNull(_cursorIndexOfStartHour)) {
          _tmpStartHour = null;
        } else {
          _tmpStartHour = _cursor.getInt(_cursorIndexOfStartHour);
        }
        final Integer _tmpStartMinute;
        if (_cursor.isNull(_cursorIndexOfStartMinute)) {
          _tmpStartMinute = null;
        } else {
          _tmpStartMinute = _cursor.getInt(_cursorIndexOfStartMinute);
        }
        final Integer _tmpEndHour;
        if (_cursor.isNull(_cursorIndexOfEndHour)) {
          _tmpEndHour = null;
        } else {
          _tmpEndHour = _cursor.getInt(_cursorIndexOfEndHour);
        }
        final Integer _tmpEndMinute;
        if (_cursor.isNull(_cursorIndexOfEndMinute)) {
          _tmpEndMinute = null;
        } else {
          _tmpEndMinute = _cursor.getInt(_cursorIndexOfEndMinute);
        }
        final int _tmpDays;
        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        // Values are passed in table column order, which must match the parameter order of
        // EventHistoryDataModel's constructor.
        _item = new EventHistoryDataModel(_tmpSummary,_tmpStampId,_tmpColorId,_tmpIsAllDay,_tmpStartHour,_tmpStartMinute,_tmpEndHour,_tmpEndMinute,_tmpDays,_tmpUpdatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventHistoryDataModel> getSyncable() {
    // stamp_id != '' keeps only rows whose stamp id is non-NULL and not empty; a NULL stamp_id
    // makes the comparison NULL, so those rows are dropped too. The newest updated_time comes
    // first.
    final String _sql = "SELECT * FROM event_history WHERE stamp_id != '' ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping below is the same as in getAll; only the rows selected and their order differ.
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfStartHour = CursorUtil.getColumnIndexOrThrow(_cursor, "start_hour");
      final int _cursorIndexOfStartMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "start_minute");
      final int _cursorIndexOfEndHour = CursorUtil.getColumnIndexOrThrow(_cursor, "end_hour");
      final int _cursorIndexOfEndMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "end_minute");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final List<EventHistoryDataModel> _result = new ArrayList<EventHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventHistoryDataModel _item;
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final boolean _tmpIsAllDay;
        final int _tmpIsAllDayInt;
        _tmpIsAllDayInt = _cursor.getInt(_cursorIndexOfIsAllDay);
        // Same 1/0 decoding of all_day as in getAll.
        _tmpIsAllDay = _tmpIsAllDayInt != 0;
        final Integer _tmpStartHour;
        if (_cursor.isNull(_cursorIndexOfStartHour)) {
          _tmpStartHour = null;
        } else {
          _tmpStartHour = _cursor.getInt(_cursorIndexOfStartHour);
        }
        final Integer _tmpStartMinute;
        if (_cursor.isNull(_cursorIndexOfStartMinute)) {
          _tmpStartMinute = null;
        } else {
          _tmpStartMinute = _cursor.getInt(_cursorIndexOfStartMinute);
        }
        final Integer _tmpEndHour;
        if (_cursor.isNull(_cursorIndexOfEndHour)) {
          _tmpEndHour = null;
        } else {
          _tmpEndHour = _cursor.getInt(_cursorIndexOfEndHour);
        }
        final Integer _tmpEndMinute;
        if (_cursor.isNull(_cursorIndexOfEndMinute)) {
          _tmpEndMinute = null;
        } else {
          _tmpEndMinute = _cursor.getInt(_cursorIndexOfEndMinute);
        }
        final int _tmpDays;
        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item = new EventHistoryDataModel(_tmpSummary,_tmpStampId,_tmpColorId,_tmpIsAllDay,_tmpStartHour,_tmpStartMinute,_tmpEndHour,_tmpEndMinute,_tmpDays,_tmpUpdatedTime);
        _result.add(_item);
      }
      // An empty list is returned when no row has a stamp id.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventHistoryDataModel> getRecent() {
    // Same rows as getAll, sorted by updated_time descending; for example, times 300, 100 and 200
    // come back as 300, 200, 100.
    final String _sql = "SELECT * FROM event_history ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfIsAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfStartHour = CursorUtil.getColumnIndexOrThrow(_cursor, "start_hour");
      final int _cursorIndexOfStartMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "start_minute");
      final int _cursorIndexOfEndHour = CursorUtil.getColumnIndexOrThrow(_cursor, "end_hour");
      final int _cursorIndexOfEndMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "end_minute");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      // The list is pre-sized to the row count and filled in the cursor's sorted order.
      final List<EventHistoryDataModel> _result = new ArrayList<EventHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventHistoryDataModel _item;
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final boolean _tmpIsAllDay;
        final int _tmpIsAllDayInt;
        _tmpIsAllDayInt = _cursor.getInt(_cursorIndexOfIsAllDay);
        // Any nonzero all_day reads as true here as well.
        _tmpIsAllDay = _tmpIsAllDayInt != 0;
        final Integer _tmpStartHour;
        if (_cursor.isNull(_cursorIndexOfStartHour)) {
          _tmpStartHour = null;
        } else {
          _tmpStartHour = _cursor.getInt(_cursorIndexOfStartHour);
        }
        final Integer _tmpStartMinute;
        if (_cursor.isNull(_cursorIndexOfStartMinute)) {
          _tmpStartMinute = null;
        } else {
          _tmpStartMinute = _cursor.getInt(_cursorIndexOfStartMinute);
        }
        final Integer _tmpEndHour;
        if (_cursor.isNull(_cursorIndexOfEndHour)) {
          _tmpEndHour = null;
        } else {
          _tmpEndHour = _cursor.getInt(_cursorIndexOfEndHour);
        }
        final Integer _tmpEndMinute;
        if (_cursor.isNull(_cursorIndexOfEndMinute)) {
          _tmpEndMinute = null;
        } else {
          _tmpEndMinute = _cursor.getInt(_cursorIndexOfEndMinute);
        }
        final int _tmpDays;
        _tmpDays = _cursor.getInt(_cursorIndexOfDays);
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        // Built with the same argument order as in the other two readers.
        _item = new EventHistoryDataModel(_tmpSummary,_tmpStampId,_tmpColorId,_tmpIsAllDay,_tmpStartHour,_tmpStartMinute,_tmpEndHour,_tmpEndMinute,_tmpDays,_tmpUpdatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
