/*
 * Stores and reads EventDataModel rows of the SQLite `event` table through Room. Writes go through
 * one insertion adapter and reusable shared statements. Each write method acquires its statement,
 * binds it, runs it inside its own transaction and then releases it. Reads build a
 * RoomSQLiteQuery, open a cursor with DBUtil.query and rebuild each row column by column. One
 * TypeConverter instance, shared by every path, turns time zones, access levels and sync statuses
 * into stored text or numbers and back. Several queries treat the row with recur_id -1 apart from
 * rows with any other recur_id, and most reads skip rows whose is_deleted is 1.
 */
package app.event;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.datamodel.EventDataModel;
import database.TypeConverter;
import sync.SyncStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Every method here blocks and runs on the calling thread. Statement objects are shared between
 * calls and are never held past the end of a method.
 */
public final class EventDaoImpl implements EventDao {
  /**
   * Every statement compiles against this database, and every write transaction begins and ends on
   * it. The adapter and the shared statements receive the same instance in the constructor, so
   * they all work on one database.
   */
  private final RoomDatabase __db;

  /**
   * Binds the 27 fields of an EventDataModel to the INSERT and executes it. The insert method is
   * the only caller in this class.
   */
  private final EntityInsertionAdapter<EventDataModel> insertAdapter;

  /**
   * Reusable compiled DELETE that matches guid and folder_id. deleteByFolder acquires it, binds
   * both arguments and must release it afterwards, or the next call cannot reuse it.
   */
  private final SharedSQLiteStatement deleteByFolderStatement;

  /**
   * Reusable DELETE for every row of one guid, owner_guid and event_id, whatever the row's
   * recur_id. It is used by deleteByEventKey.
   */
  private final SharedSQLiteStatement deleteByEventKeyStatement;

  /**
   * Reusable DELETE that narrows the event key to one exact recur_id. It is used by
   * deleteInstance.
   */
  private final SharedSQLiteStatement deleteInstanceStatement;

  /**
   * Reusable DELETE for every row of an event key except the row with recur_id -1. It is used by
   * deleteRecurringInstances.
   */
  private final SharedSQLiteStatement deleteRecurringStatement;

  /**
   * Reusable UPDATE that flags a row deleted instead of removing it. It is used by markDeleted,
   * which binds six values.
   */
  private final SharedSQLiteStatement markDeletedStatement;

  private final SharedSQLiteStatement deleteByGuidStatement;

  /**
   * One TypeConverter shared by the insert binder and every row mapper. Stored forms of time
   * zones, access levels and sync statuses are therefore written and read by the same conversion,
   * and a change to it affects both directions at once.
   */
  private final TypeConverter converters = new TypeConverter();

  /**
   * Only builds the holders for SQL text. No SQL runs here, because each createQuery is called
   * when its statement is first acquired.
   */
  public EventDaoImpl(final RoomDatabase database) {
    this.__db = database;
    // Anonymous adapter subclass. It supplies only the SQL text and the argument binding;
    // EntityInsertionAdapter provides statement reuse and execution.
    this.insertAdapter = new EntityInsertionAdapter<EventDataModel>(database) {
      @Override
      protected String createQuery() {
        // The order of the column list fixes the placeholder numbers used in bind below: column N
        // in the list is argument N. OR ABORT means a row that breaks a table constraint makes the
        // statement fail with an exception, rather than replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `event` (`guid`,`owner_guid`,`event_id`,`recur_id`,`folder_id`,`summary`,`location`,`address`,`latitude`,`longitude`,`gid`,`comment`,`color_id`,`start_time`,`end_time`,`start_tz`,`end_tz`,`all_day`,`access_level`,`stamp_id`,`url`,`structured_data`,`is_recurring`,`sync_status`,`is_deleted`,`client_updated_time`,`error_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in column-list order from 1 to 27. Nullable object fields bind NULL when they are
      // absent, and primitive fields always bind a number. Adding a column means changing the
      // column list, the placeholder count and this method together; otherwise every later number
      // shifts by one and values land in the wrong columns.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final EventDataModel value) {
        if (value.getGuid() == null) {
          // A missing guid is stored as SQL NULL. Every lookup in this class compares guid with =,
          // and = NULL is never true in SQL, so such a row can never be found or deleted by guid.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        // owner_guid and event_id, together with guid, form the key that every per-event query
        // uses. A NULL stored in any of the three leaves the row unreachable through those
        // queries.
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
        // recurId and folderId are primitives passed straight to bindLong, so these two columns
        // never receive NULL from this adapter. The readers below also read them without a NULL
        // check.
        stmt.bindLong(4, value.getRecurId());
        stmt.bindLong(5, value.getFolderId());
        if (value.getSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSummary());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocation());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress());
        }
        // Latitude and longitude are boxed Doubles, so a null keeps the column NULL instead of
        // storing 0.0. countWithCoordinates relies on those NULLs to leave out rows that have no
        // position.
        if (value.getLatitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLongitude());
        }
        if (value.getGid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGid());
        }
        if (value.getComment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getComment());
        }
        // colorId, startTime and endTime are primitives and always bind a number. The range
        // queries compare start_time and end_time directly with caller values, so both must use
        // the same time unit.
        stmt.bindLong(13, value.getColorId());
        stmt.bindLong(14, value.getStartTime());
        stmt.bindLong(15, value.getEndTime());
        // The start zone is stored as whatever text the converter returns. A null result leaves
        // the column NULL, and the readers pass that null back to toTimeZone.
        final String _tmpStartTzText = converters.fromTimeZone(value.getStartTz());
        if (_tmpStartTzText == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpStartTzText);
        }
        // The end zone is converted and stored separately from the start zone, so one event can
        // carry two different zones.
        final String _tmpEndTzText = converters.fromTimeZone(value.getEndTz());
        if (_tmpEndTzText == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpEndTzText);
        }
        // Booleans are stored as 1 or 0. Readers turn any non-zero value back into true, and the
        // deleted filters elsewhere test is_deleted != 1.
        final int _tmpAllDayInt = value.getAllDay() ? 1 : 0;
        stmt.bindLong(18, (long) _tmpAllDayInt);
        // Access level is stored as the number the converter returns. Readers map it back with
        // toAccessLevel, so the two conversions must stay inverse to each other.
        stmt.bindLong(19, (long) (converters.fromAccessLevel(value.getAccessLevel())));
        if (value.getStampId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStampId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUrl());
        }
        if (value.getStructuredData() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getStructuredData());
        }
        // is_recurring set to 1 or 0 is what separates the two range queries:
        // findNonRecurringInRange selects 0 and findRecurringInRange selects 1.
        final int _tmpRecurringInt = value.isRecurring() ? 1 : 0;
        stmt.bindLong(23, (long) _tmpRecurringInt);
        // sync_status holds the converter's number for the status. The IN lists of the sync-status
        // queries bind numbers from the same fromSyncStatus, so a stored row matches only while
        // that mapping stays unchanged.
        stmt.bindLong(24, (long) (converters.fromSyncStatus(value.getSyncStatus())));
        // A new row is stored with whatever deleted flag the model carries. Inserting a model
        // whose isDeleted is true therefore hides it from the filtered reads at once.
        final int _tmpDeletedInt = value.isDeleted() ? 1 : 0;
        stmt.bindLong(25, (long) _tmpDeletedInt);
        stmt.bindLong(26, value.getClientUpdatedTime());
        // A NULL error_code matters to countBySyncStatus, which counts rows in the error status
        // only when this column is NULL.
        if (value.getErrorCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getErrorCode());
        }
      }
    };
    this.deleteByFolderStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes rows outright, unlike markDeleted, which keeps them with is_deleted set to 1. A
        // folder's rows are removed whether or not they were flagged deleted before.
        final String _query = "DELETE FROM event WHERE guid = ? AND folder_id = ?";
        return _query;
      }
    };
    this.deleteByEventKeyStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches every recur_id of the key, so the row with -1 and all other rows of that event
        // are removed together.
        final String _query = "DELETE FROM event WHERE guid = ? AND owner_guid =? AND event_id = ?";
        return _query;
      }
    };
    this.deleteInstanceStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Adding recur_id limits the delete to rows with that exact recur_id. Passing -1 targets
        // the row that findMasterBySyncStatus would select.
        final String _query = "DELETE FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ?";
        return _query;
      }
    };
    this.deleteRecurringStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // recur_id != -1 keeps the row with -1 and removes every other row of the key. Only three
        // arguments are bound, because -1 is written into the text.
        final String _query = "DELETE FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id != -1";
        return _query;
      }
    };
    this.markDeletedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Soft delete: the row stays but is flagged, and error_code is reset to NULL so an earlier
        // error no longer shows. The two SET placeholders come before the four WHERE placeholders,
        // which fixes the binding order in markDeleted.
        final String _query = "UPDATE event SET is_deleted = 1, sync_status = ?, client_updated_time = ?, error_code = null WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ?";
        return _query;
      }
    };
    this.deleteByGuidStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event WHERE guid = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the adapter inside a transaction. setTransactionSuccessful is reached only if insert
   * returns. A constraint failure under OR ABORT therefore leaves endTransaction to roll back, and
   * the exception propagates to the caller.
   */
  @Override
  public void insert(final EventDataModel event) {
    // Room's guard against running this blocking call inside a suspending transaction. It runs
    // before any statement is touched, so a failing check leaves nothing to clean up.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertAdapter.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows of one guid in one folder. A null guid binds NULL, which matches no row, so
   * the call then deletes nothing and reports nothing.
   */
  @Override
  public void deleteByFolder(final String guid, final int folderId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when it is free, or a new one when another
    // call holds it. Earlier bindings are overwritten below, so every placeholder must be bound on
    // each call.
    final SupportSQLiteStatement _stmt = deleteByFolderStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // folderId is an int widened to long for binding. folder_id is compared as an integer, so no
    // precision is lost.
    _stmt.bindLong(_argIndex, folderId);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of affected rows, but the value is dropped here,
        // so callers cannot tell whether any row matched.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      deleteByFolderStatement.release(_stmt);
    }
  }

  /**
   * Removes every row of one event key, the -1 row included. As with the other deletes, a null in
   * any of the three strings matches no row, because = NULL is never true.
   */
  @Override
  public void deleteByEventKey(final String guid, final String ownerGuid, final String eventId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction. An exception from binding skips the transaction
    // entirely, but the outer finally still releases the statement.
    final SupportSQLiteStatement _stmt = deleteByEventKeyStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    try {
      __db.beginTransaction();
      try {
        // The single DELETE runs in its own transaction, so a caller already inside a transaction
        // gets this nested into it. Outside one, this commits immediately.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release sits in the outer finally. The statement returns to reuse even when execution or
      // commit throws; otherwise later calls would keep compiling new statements.
      deleteByEventKeyStatement.release(_stmt);
    }
  }

  /**
   * Deletes the rows of one key that have exactly this recur_id. Other rows of the same event,
   * including the -1 row when recurId is not -1, are left in place.
   */
  @Override
  public void deleteInstance(final String guid, final String ownerGuid, final String eventId,
                             final long recurId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteInstanceStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    _argIndex = 4;
    // recurId binds as the fourth value, matching its place at the end of the WHERE clause.
    _stmt.bindLong(_argIndex, recurId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      deleteInstanceStatement.release(_stmt);
    }
  }

  /**
   * Deletes all rows of a key except the one with recur_id -1. It removes the same set
   * findRecurrenceInstances reads, plus rows already flagged deleted.
   */
  @Override
  public void deleteRecurringInstances(final String guid, final String ownerGuid,
                                       final String eventId) {
    __db.assertNotSuspendingTransaction();
    // The statement comes from the pool for this DELETE only. Each method keeps its own
    // SharedSQLiteStatement, so concurrent calls to different methods never share a compiled
    // statement.
    final SupportSQLiteStatement _stmt = deleteRecurringStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      deleteRecurringStatement.release(_stmt);
    }
  }

  /**
   * Flags one row as deleted, stamps the given sync status and client time, and clears its error
   * code. Reads filtered on is_deleted != 1 then stop returning the row. getInstance, getAll,
   * findMasterBySyncStatus, findByFolderAndSyncStatus and countBySyncStatus still see it.
   */
  @Override
  public void markDeleted(final String guid, final String ownerGuid, final String eventId,
                          final long recurId, final int syncStatus, final long clientUpdatedTime) {
    __db.assertNotSuspendingTransaction();
    // Values left from a previous call are replaced, because all six placeholders are rebound
    // below.
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    // syncStatus arrives as the already stored int, not as a SyncStatus. The caller must therefore
    // supply the converter's number; the other methods convert through fromSyncStatus themselves.
    _stmt.bindLong(_argIndex, syncStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, clientUpdatedTime);
    _argIndex = 3;
    // The WHERE arguments start at 3 because the SQL lists the two SET values first. Swapping them
    // would write the guid into sync_status and match nothing.
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 4;
    if (ownerGuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 5;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    _argIndex = 6;
    // recurId binds last, at 6, matching its place at the end of the WHERE clause.
    _stmt.bindLong(_argIndex, recurId);
    try {
      __db.beginTransaction();
      try {
        // Marking a row that does not exist changes nothing and raises no error, because the
        // affected count is not checked.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      markDeletedStatement.release(_stmt);
    }
  }

  /**
   * Looks up one row by key and exact recur_id, whether it is flagged deleted or not. It returns
   * null when nothing matches, and only the first row when several do.
   */
  @Override
  public EventDataModel getInstance(final String guid, final String ownerGuid,
                                    final String eventId, final long recurId) {
    final String _sql = "SELECT * FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for four arguments. The release in
    // the finally returns it to the pool once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, recurId);
    // The guard runs after binding but before the cursor opens. A failing check therefore leaves
    // the pooled query unreleased, because the try block has not started yet.
    __db.assertNotSuspendingTransaction();
    // DBUtil.query with false and null: the cursor is not copied into memory first, and no
    // cancellation signal is attached, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if SELECT * yields no column by this name. A renamed column
      // therefore fails here instead of turning into wrong data.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final EventDataModel _result;
      // moveToFirst is false for an empty result, which produces the null return below.
      if (_cursor.moveToFirst()) {
        final String _tmpGuid;
        // Nullable text columns are checked with isNull first, so a NULL reads back as null rather
        // than going through getString.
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
        // recur_id is read as a plain long without a NULL check, matching the insert side, which
        // always binds a number.
        _tmpRecurId = _cursor.getLong(_cursorIndexOfRecurId);
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        // A boxed Double lets a NULL coordinate read back as null instead of 0.0, keeping the same
        // distinction the insert preserved.
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        // The text, which may be null, goes to the converter. What zone a NULL column becomes is
        // decided there, not in this class.
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        // Any non-zero integer counts as true; for example, a stored 1 or 2 both read back as all
        // day.
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        // The stored number maps back through the same TypeConverter instance that wrote it.
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        // The constructor arguments follow the column order of the INSERT. A reordered constructor
        // parameter would swap values silently wherever the types match, such as two Strings.
        _result = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the query object returns to the pool. Both happen even when
      // mapping throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds the recur_id -1 row of a key whose sync_status appears in the given list. Deleted rows
   * are not filtered out. The IN list grows with the list size, so the SQL text is built on every
   * call.
   */
  @Override
  public EventDataModel findMasterBySyncStatus(final String guid, final String ownerGuid,
                                               final String eventId,
                                               final List<? extends SyncStatus> syncStatuses) {
    // StringUtil writes the SQL with one ? per list element; for example, two statuses give
    // sync_status IN (?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM event WHERE guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND owner_guid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND event_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND recur_id = -1 AND sync_status IN (");
    // syncStatuses must not be null, since size() is called on it. An empty list yields IN (),
    // which SQLite accepts and which matches nothing, so the method then returns null.
    final int _inputSize = syncStatuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the three key arguments plus one per status; for example, two statuses
    // give 3 + 2 = 5. It must equal the number of ? in the built SQL.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 4;
    // Statuses bind from index 4 onward in list order, each converted to its stored number. A
    // duplicate status simply repeats a value in the IN list and changes nothing.
    for (SyncStatus _item : syncStatuses) {
      _statement.bindLong(_argIndex, converters.fromSyncStatus(_item));
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read only inside the try block, so it is closed on every exit path.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final EventDataModel _result;
      // Only the first matching row is mapped. With several matches, which one comes first is not
      // fixed, because the SQL has no ORDER BY.
      if (_cursor.moveToFirst()) {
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        // Latitude and longitude use the same nullable read each. A row with only one coordinate
        // yields one null and one value, and both are kept as stored.
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        // The model receives whatever toSyncStatus returns for the stored number, so a number
        // written outside fromSyncStatus comes back through the same conversion.
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _result = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows of a guid that are in any listed status, plus rows in errorStatus that have no
   * error code. Deleted rows are counted too, because is_deleted is not tested.
   */
  @Override
  public int countBySyncStatus(final String guid, final List<? extends SyncStatus> statuses,
                               final SyncStatus errorStatus) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT count(*) FROM event WHERE guid = ");
    _stringBuilder.append("?");
    // The parentheses around the OR keep guid = ? applied to both branches. Without them, rows in
    // errorStatus from every guid would be counted.
    _stringBuilder.append(" AND (sync_status IN (");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR (sync_status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND error_code is null))");
    final String _sql = _stringBuilder.toString();
    // One guid, one value per status, one errorStatus; for example, three statuses give 1 + 3 + 1
    // = 5 arguments.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // Statuses occupy indices 2 through 1 + n. With an empty list the IN () branch matches
    // nothing, and only the errorStatus branch can count rows.
    for (SyncStatus _item : statuses) {
      _statement.bindLong(_argIndex, converters.fromSyncStatus(_item));
      _argIndex++;
    }
    // Sets the index directly to the slot after the list, for example 2 + 3 = 5 for three
    // statuses. The loop ends there anyway, and errorStatus binds the last ?.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, converters.fromSyncStatus(errorStatus));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // count(*) always returns one row, so column 0 is read. The fallback of 0 applies only if
        // no row came back.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the non-deleted rows of a guid whose location passes the != comparison. Under SQL rules
   * a NULL location also fails that comparison, so such rows are left out.
   */
  @Override
  public int countWithLocation(final String guid) {
    // is_deleted != 1 keeps every row except the flagged ones. The insert always writes 0 or 1, so
    // no NULL flag slips through.
    final String _sql = "SELECT count(*) FROM event WHERE guid = ? AND location != '' AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds to countWithLocation's conditions the requirement that both coordinates are non-NULL. For
   * the same guid its result is therefore never larger than countWithLocation's.
   */
  @Override
  public int countWithCoordinates(final String guid) {
    // Both coordinate columns are tested. A row stored with only a latitude is not counted.
    final String _sql = "SELECT count(*) FROM event WHERE guid = ? AND location != '' AND latitude IS NOT NULL AND longitude IS NOT NULL AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the non-deleted rows in one folder of a guid. deleteByFolder, by contrast, removes
   * matching rows whatever their deleted flag, so this count can read 0 while flagged rows still
   * exist.
   */
  @Override
  public int countInFolder(final String guid, final int folderId) {
    // Two arguments: guid at 1 and folderId at 2, in the order they appear in the text.
    final String _sql = "SELECT count(*) FROM event WHERE guid = ? AND folder_id = ? AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of every guid, soft-deleted ones included. The order is whatever SQLite
   * yields, because there is no ORDER BY.
   */
  @Override
  public List<EventDataModel> getAll() {
    final String _sql = "SELECT * FROM event";
    // With no arguments, the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      // The list is presized with the cursor's row count, so it does not grow while being filled.
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      // moveToNext starts from before the first row and visits each row once. An empty table gives
      // an empty list, never null.
      while (_cursor.moveToNext()) {
        final EventDataModel _item;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        // toSyncStatus receives whatever number is stored. For rows written by markDeleted, that
        // number came straight from the caller.
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the non-recurring, non-deleted rows of a guid that overlap the span from startTime to
   * endTime, skipping the listed folders. For a span of 100 to 200, an event from 50 to 100 is
   * out, since 100 is not > 100. An event from 200 to 300 is in, since 200 <= 200.
   */
  @Override
  public List<EventDataModel> findNonRecurringInRange(final String guid, final long startTime,
                                                      final long endTime,
                                                      final List<Integer> excludeFolderIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM event WHERE guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND end_time > ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND start_time <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND folder_id NOT IN (");
    // An empty exclude list gives NOT IN (), which is true for every row, so no folder is skipped.
    final int _inputSize = excludeFolderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_recurring = 0 AND is_deleted != 1");
    final String _sql = _stringBuilder.toString();
    // The arguments are guid, startTime, endTime, then one per folder; for example, two folders
    // give 3 + 2 = 5.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // The comparison is crossed: startTime is compared with end_time and endTime with start_time.
    // This makes it an overlap test rather than a containment test.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    for (Integer _item : excludeFolderIds) {
      // A null folder id binds NULL. Under SQL rules NOT IN with a NULL in the list is never true,
      // so the query then returns no rows at all.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      // Each row becomes a new EventDataModel appended in cursor order. No row is skipped or
      // merged here.
      while (_cursor.moveToNext()) {
        final EventDataModel _item_1;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item_1 = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the recurring, non-deleted rows of a guid that start by endTime and whose recurrence
   * row has no until_time, or one at or after startTime, skipping the listed folders. Event rows
   * join recurrence rows on owner_guid, event_id and recur_id.
   */
  @Override
  public List<EventDataModel> findRecurringInRange(final String guid, final long startTime,
                                                   final long endTime,
                                                   final List<Integer> excludeFolderIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The subquery exposes only owner_guid, event_id and recur_id. The unqualified guid,
    // start_time, is_recurring and is_deleted below therefore resolve to the event table. Adding
    // any of those names to the subquery's select list would make them ambiguous.
    _stringBuilder.append("SELECT e.* FROM event AS e, (SELECT owner_guid, event_id, recur_id FROM recurrence WHERE until_time IS NULL OR until_time >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(") AS r WHERE guid = ");
    _stringBuilder.append("?");
    // Only start_time is compared with endTime, and the event's end_time plays no part. The
    // until_time bound in the subquery is what drops series that ended before startTime.
    _stringBuilder.append(" AND e.owner_guid = r.owner_guid AND e.event_id = r.event_id AND e.recur_id = r.recur_id AND start_time <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND e.folder_id NOT IN (");
    final int _inputSize = excludeFolderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_recurring = 1 AND is_deleted != 1");
    final String _sql = _stringBuilder.toString();
    // The argument order follows the position of each ? in the text: startTime first (inside the
    // subquery), then guid, then endTime, then folder ids. This differs from
    // findNonRecurringInRange, where guid comes first.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 4;
    // The same NULL rule as for findNonRecurringInRange's exclude list applies: one null folder id
    // empties the result.
    for (Integer _item : excludeFolderIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      // If more than one recurrence row matches an event row, the join repeats that event, so the
      // list can hold the same row several times.
      while (_cursor.moveToNext()) {
        final EventDataModel _item_1;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item_1 = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getInstance, but skipping soft-deleted rows. After markDeleted on this key and
   * recur_id it returns null, while getInstance still finds the row.
   */
  @Override
  public EventDataModel findActiveInstance(final String guid, final String ownerGuid,
                                           final String eventId, final long recurId) {
    // The key and recur_id conditions match getInstance exactly; only the trailing deleted filter
    // differs.
    final String _sql = "SELECT * FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id = ? AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, recurId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final EventDataModel _result;
      // With no non-deleted match, the result is null, even when a flagged row with the same key
      // exists.
      if (_cursor.moveToFirst()) {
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _result = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the non-deleted rows of a key whose recur_id is anything but -1. This is the set
   * deleteRecurringInstances would remove, minus the rows already flagged deleted.
   */
  @Override
  public List<EventDataModel> findRecurrenceInstances(final String guid, final String ownerGuid,
                                                      final String eventId) {
    // -1 is written into the SQL text, so only the three key strings are bound.
    final String _sql = "SELECT * FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND recur_id != -1 AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      // The order follows the cursor, and nothing sorts by recur_id.
      while (_cursor.moveToNext()) {
        final EventDataModel _item;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every non-deleted row of a key, the recur_id -1 row included. findRecurrenceInstances,
   * by contrast, leaves that row out.
   */
  @Override
  public List<EventDataModel> findByKey(final String guid, final String ownerGuid,
                                        final String eventId) {
    final String _sql = "SELECT * FROM event WHERE guid = ? AND owner_guid =? AND event_id = ? AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    if (ownerGuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerGuid);
    }
    _argIndex = 3;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      // An event with no stored rows, or with every row flagged deleted, yields an empty list.
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventDataModel _item;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the non-deleted rows of a guid whose error_code equals one of the given codes. Rows with
   * a NULL error_code never match, even when the list holds a null, since that binds NULL and NULL
   * = NULL is not true in SQL.
   */
  @Override
  public List<EventDataModel> findByErrorCodes(final String guid, final List<String> errorCodes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM event WHERE guid = ");
    _stringBuilder.append("?");
    // Because the deleted filter sits before the IN list, rows cleared by markDeleted are excluded
    // twice over: they are flagged, and their error_code is NULL.
    _stringBuilder.append(" AND is_deleted != 1 AND error_code IN (");
    final int _inputSize = errorCodes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The arguments are guid plus one per code; for example, three codes give 1 + 3 = 4. An empty
    // list gives IN () and an empty result.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // Codes bind from index 2 in list order. A null element binds NULL instead of failing.
    for (String _item : errorCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventDataModel _item_1;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item_1 = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the recur_id -1 rows in one folder of a guid whose sync_status is listed. Deleted rows
   * are included, because is_deleted is not tested.
   */
  @Override
  public List<EventDataModel> findByFolderAndSyncStatus(final String guid, final int folderId,
                                                        final List<? extends SyncStatus> statuses) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM event WHERE guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND folder_id = ");
    _stringBuilder.append("?");
    // recur_id = -1 is fixed in the text, so rows with any other recur_id in the folder are never
    // returned by this query.
    _stringBuilder.append(" AND recur_id = -1 AND sync_status IN (");
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // guid and folder take indices 1 and 2, so statuses start at 3; for example, two statuses give
    // 2 + 2 = 4 arguments.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // folderId binds as a number. An empty status list still yields IN () and an empty result.
    _statement.bindLong(_argIndex, folderId);
    _argIndex = 3;
    for (SyncStatus _item : statuses) {
      _statement.bindLong(_argIndex, converters.fromSyncStatus(_item));
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_guid");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfRecurId = CursorUtil.getColumnIndexOrThrow(_cursor, "recur_id");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfStartTz = CursorUtil.getColumnIndexOrThrow(_cursor, "start_tz");
      final int _cursorIndexOfEndTz = CursorUtil.getColumnIndexOrThrow(_cursor, "end_tz");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "all_day");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndexOrThrow(_cursor, "structured_data");
      final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recurring");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventDataModel _item_1;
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
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
        }
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final TimeZone _tmpStartTz;
        final String _tmpStartTzText;
        if (_cursor.isNull(_cursorIndexOfStartTz)) {
          _tmpStartTzText = null;
        } else {
          _tmpStartTzText = _cursor.getString(_cursorIndexOfStartTz);
        }
        _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
        final TimeZone _tmpEndTz;
        final String _tmpEndTzText;
        if (_cursor.isNull(_cursorIndexOfEndTz)) {
          _tmpEndTzText = null;
        } else {
          _tmpEndTzText = _cursor.getString(_cursorIndexOfEndTz);
        }
        _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
        final boolean _tmpAllDay;
        final int _tmpAllDayInt;
        _tmpAllDayInt = _cursor.getInt(_cursorIndexOfAllDay);
        _tmpAllDay = _tmpAllDayInt != 0;
        final EventDataModel.AccessLevel _tmpAccessLevel;
        final int _tmpAccessLevelInt;
        _tmpAccessLevelInt = _cursor.getInt(_cursorIndexOfAccessLevel);
        _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
        final String _tmpStampId;
        if (_cursor.isNull(_cursorIndexOfStampId)) {
          _tmpStampId = null;
        } else {
          _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpStructuredData;
        if (_cursor.isNull(_cursorIndexOfStructuredData)) {
          _tmpStructuredData = null;
        } else {
          _tmpStructuredData = _cursor.getString(_cursorIndexOfStructuredData);
        }
        final boolean _tmpIsRecurring;
        final int _tmpIsRecurringInt;
        _tmpIsRecurringInt = _cursor.getInt(_cursorIndexOfIsRecurring);
        _tmpIsRecurring = _tmpIsRecurringInt != 0;
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        _item_1 = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query built by the caller and maps each row with the lenient converter below, since the
   * query may select fewer columns than the table has. No transaction is opened, and the query
   * object is neither acquired nor released here.
   */
  @Override
  public List<EventDataModel> findByQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query runs as given. Its column names decide which model fields get real values
    // and which get defaults.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<EventDataModel> _result = new ArrayList<EventDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventDataModel _item;
        // Unlike the fixed queries, column positions are looked up again for every row inside the
        // converter.
        _item = __entityCursorConverter_EventDataModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed. The SupportSQLiteQuery is left alone, because this method did
      // not acquire it.
      _cursor.close();
    }
  }

  // Reads an event from a cursor whose columns may be missing; absent columns get default values.
  private EventDataModel __entityCursorConverter_EventDataModel(final Cursor cursor) {
    final EventDataModel _result;
    // getColumnIndex returns -1 for a column the cursor lacks, instead of throwing as
    // getColumnIndexOrThrow does in the fixed queries.
    final int _cursorIndexOfGuid = CursorUtil.getColumnIndex(cursor, "guid");
    final int _cursorIndexOfOwnerGuid = CursorUtil.getColumnIndex(cursor, "owner_guid");
    final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(cursor, "event_id");
    final int _cursorIndexOfRecurId = CursorUtil.getColumnIndex(cursor, "recur_id");
    final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(cursor, "folder_id");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndex(cursor, "summary");
    final int _cursorIndexOfLocation = CursorUtil.getColumnIndex(cursor, "location");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndex(cursor, "address");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(cursor, "longitude");
    final int _cursorIndexOfGid = CursorUtil.getColumnIndex(cursor, "gid");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndex(cursor, "comment");
    final int _cursorIndexOfColorId = CursorUtil.getColumnIndex(cursor, "color_id");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(cursor, "start_time");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(cursor, "end_time");
    final int _cursorIndexOfStartTz = CursorUtil.getColumnIndex(cursor, "start_tz");
    final int _cursorIndexOfEndTz = CursorUtil.getColumnIndex(cursor, "end_tz");
    final int _cursorIndexOfAllDay = CursorUtil.getColumnIndex(cursor, "all_day");
    final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndex(cursor, "access_level");
    final int _cursorIndexOfStampId = CursorUtil.getColumnIndex(cursor, "stamp_id");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndex(cursor, "url");
    final int _cursorIndexOfStructuredData = CursorUtil.getColumnIndex(cursor, "structured_data");
    final int _cursorIndexOfIsRecurring = CursorUtil.getColumnIndex(cursor, "is_recurring");
    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndex(cursor, "sync_status");
    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndex(cursor, "is_deleted");
    final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndex(cursor, "client_updated_time");
    final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(cursor, "error_code");
    final String _tmpGuid;
    // Each text column reads as null both when the column is absent and when it holds NULL; the
    // two cases cannot be told apart afterwards.
    if (_cursorIndexOfGuid == -1 || cursor.isNull(_cursorIndexOfGuid)) {
      _tmpGuid = null;
    } else {
      _tmpGuid = cursor.getString(_cursorIndexOfGuid);
    }
    final String _tmpOwnerGuid;
    if (_cursorIndexOfOwnerGuid == -1 || cursor.isNull(_cursorIndexOfOwnerGuid)) {
      _tmpOwnerGuid = null;
    } else {
      _tmpOwnerGuid = cursor.getString(_cursorIndexOfOwnerGuid);
    }
    final String _tmpEventId;
    if (_cursorIndexOfEventId == -1 || cursor.isNull(_cursorIndexOfEventId)) {
      _tmpEventId = null;
    } else {
      _tmpEventId = cursor.getString(_cursorIndexOfEventId);
    }
    final long _tmpRecurId;
    // A missing recur_id defaults to 0, not -1. A row from a query that omits the column therefore
    // does not look like the recur_id -1 row that the other queries single out.
    if (_cursorIndexOfRecurId == -1) {
      _tmpRecurId = 0;
    } else {
      _tmpRecurId = cursor.getLong(_cursorIndexOfRecurId);
    }
    final int _tmpFolderId;
    // folder_id, color_id, the times and the client time default to 0 when absent. When present,
    // they are read without a NULL check.
    if (_cursorIndexOfFolderId == -1) {
      _tmpFolderId = 0;
    } else {
      _tmpFolderId = cursor.getInt(_cursorIndexOfFolderId);
    }
    final String _tmpSummary;
    if (_cursorIndexOfSummary == -1 || cursor.isNull(_cursorIndexOfSummary)) {
      _tmpSummary = null;
    } else {
      _tmpSummary = cursor.getString(_cursorIndexOfSummary);
    }
    final String _tmpLocation;
    if (_cursorIndexOfLocation == -1 || cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = cursor.getString(_cursorIndexOfLocation);
    }
    final String _tmpAddress;
    if (_cursorIndexOfAddress == -1 || cursor.isNull(_cursorIndexOfAddress)) {
      _tmpAddress = null;
    } else {
      _tmpAddress = cursor.getString(_cursorIndexOfAddress);
    }
    final Double _tmpLatitude;
    if (_cursorIndexOfLatitude == -1 || cursor.isNull(_cursorIndexOfLatitude)) {
      _tmpLatitude = null;
    } else {
      _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
    }
    final Double _tmpLongitude;
    if (_cursorIndexOfLongitude == -1 || cursor.isNull(_cursorIndexOfLongitude)) {
      _tmpLongitude = null;
    } else {
      _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
    }
    final String _tmpGid;
    if (_cursorIndexOfGid == -1 || cursor.isNull(_cursorIndexOfGid)) {
      _tmpGid = null;
    } else {
      _tmpGid = cursor.getString(_cursorIndexOfGid);
    }
    final String _tmpComment;
    if (_cursorIndexOfComment == -1 || cursor.isNull(_cursorIndexOfComment)) {
      _tmpComment = null;
    } else {
      _tmpComment = cursor.getString(_cursorIndexOfComment);
    }
    final int _tmpColorId;
    if (_cursorIndexOfColorId == -1) {
      _tmpColorId = 0;
    } else {
      _tmpColorId = cursor.getInt(_cursorIndexOfColorId);
    }
    final long _tmpStartTime;
    if (_cursorIndexOfStartTime == -1) {
      _tmpStartTime = 0;
    } else {
      _tmpStartTime = cursor.getLong(_cursorIndexOfStartTime);
    }
    final long _tmpEndTime;
    if (_cursorIndexOfEndTime == -1) {
      _tmpEndTime = 0;
    } else {
      _tmpEndTime = cursor.getLong(_cursorIndexOfEndTime);
    }
    final TimeZone _tmpStartTz;
    // When the column is absent, the converter is skipped and the zone is null. When the column is
    // present but NULL, the converter still receives null and decides the result, so the two cases
    // can differ.
    if (_cursorIndexOfStartTz == -1) {
      _tmpStartTz = null;
    } else {
      final String _tmpStartTzText;
      if (cursor.isNull(_cursorIndexOfStartTz)) {
        _tmpStartTzText = null;
      } else {
        _tmpStartTzText = cursor.getString(_cursorIndexOfStartTz);
      }
      _tmpStartTz = converters.toTimeZone(_tmpStartTzText);
    }
    final TimeZone _tmpEndTz;
    if (_cursorIndexOfEndTz == -1) {
      _tmpEndTz = null;
    } else {
      final String _tmpEndTzText;
      if (cursor.isNull(_cursorIndexOfEndTz)) {
        _tmpEndTzText = null;
      } else {
        _tmpEndTzText = cursor.getString(_cursorIndexOfEndTz);
      }
      _tmpEndTz = converters.toTimeZone(_tmpEndTzText);
    }
    final boolean _tmpAllDay;
    // Absent boolean columns default to false, so such a row looks neither all-day, nor recurring,
    // nor deleted.
    if (_cursorIndexOfAllDay == -1) {
      _tmpAllDay = false;
    } else {
      final int _tmpAllDayInt;
      _tmpAllDayInt = cursor.getInt(_cursorIndexOfAllDay);
      _tmpAllDay = _tmpAllDayInt != 0;
    }
    final EventDataModel.AccessLevel _tmpAccessLevel;
    // Access level and sync status become null when their columns are absent, whereas the fixed
    // queries always pass a number through the converter.
    if (_cursorIndexOfAccessLevel == -1) {
      _tmpAccessLevel = null;
    } else {
      final int _tmpAccessLevelInt;
      _tmpAccessLevelInt = cursor.getInt(_cursorIndexOfAccessLevel);
      _tmpAccessLevel = converters.toAccessLevel(_tmpAccessLevelInt);
    }
    final String _tmpStampId;
    if (_cursorIndexOfStampId == -1 || cursor.isNull(_cursorIndexOfStampId)) {
      _tmpStampId = null;
    } else {
      _tmpStampId = cursor.getString(_cursorIndexOfStampId);
    }
    final String _tmpUrl;
    if (_cursorIndexOfUrl == -1 || cursor.isNull(_cursorIndexOfUrl)) {
      _tmpUrl = null;
    } else {
      _tmpUrl = cursor.getString(_cursorIndexOfUrl);
    }
    final String _tmpStructuredData;
    if (_cursorIndexOfStructuredData == -1 || cursor.isNull(_cursorIndexOfStructuredData)) {
      _tmpStructuredData = null;
    } else {
      _tmpStructuredData = cursor.getString(_cursorIndexOfStructuredData);
    }
    final boolean _tmpIsRecurring;
    if (_cursorIndexOfIsRecurring == -1) {
      _tmpIsRecurring = false;
    } else {
      final int _tmpIsRecurringInt;
      _tmpIsRecurringInt = cursor.getInt(_cursorIndexOfIsRecurring);
      _tmpIsRecurring = _tmpIsRecurringInt != 0;
    }
    final SyncStatus _tmpSyncStatus;
    if (_cursorIndexOfSyncStatus == -1) {
      // When present, the stored number goes through toSyncStatus exactly as in the fixed queries.
      _tmpSyncStatus = null;
    } else {
      final int _tmpSyncStatusInt;
      _tmpSyncStatusInt = cursor.getInt(_cursorIndexOfSyncStatus);
      _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
    }
    final boolean _tmpIsDeleted;
    if (_cursorIndexOfIsDeleted == -1) {
      _tmpIsDeleted = false;
    } else {
      final int _tmpIsDeletedInt;
      _tmpIsDeletedInt = cursor.getInt(_cursorIndexOfIsDeleted);
      _tmpIsDeleted = _tmpIsDeletedInt != 0;
    }
    final long _tmpClientUpdatedTime;
    if (_cursorIndexOfClientUpdatedTime == -1) {
      _tmpClientUpdatedTime = 0;
    } else {
      _tmpClientUpdatedTime = cursor.getLong(_cursorIndexOfClientUpdatedTime);
    }
    final String _tmpErrorCode;
    if (_cursorIndexOfErrorCode == -1 || cursor.isNull(_cursorIndexOfErrorCode)) {
      _tmpErrorCode = null;
    } else {
      _tmpErrorCode = cursor.getString(_cursorIndexOfErrorCode);
    }
    // For example, for SELECT guid, summary FROM event the result has those two fields set, 0 for
    // recurId, folderId, colorId and the times, null for the zones, access level and sync status,
    // and false for every flag.
    _result = new EventDataModel(_tmpGuid,_tmpOwnerGuid,_tmpEventId,_tmpRecurId,_tmpFolderId,_tmpSummary,_tmpLocation,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpGid,_tmpComment,_tmpColorId,_tmpStartTime,_tmpEndTime,_tmpStartTz,_tmpEndTz,_tmpAllDay,_tmpAccessLevel,_tmpStampId,_tmpUrl,_tmpStructuredData,_tmpIsRecurring,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode);
    return _result;
  }

  /**
   * Reports no converter classes. The only converter used here is the TypeConverter that this
   * class creates itself in converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
