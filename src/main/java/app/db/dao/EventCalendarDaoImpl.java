/*
 * Keeps the event calendars in Room: getAll reads them in sort order, insertAll writes a list and
 * deleteAll empties the table. Replacing the set takes deleteAll and then insertAll. Each of these
 * commits in its own transaction, so between the two calls the table reads as empty. The insert
 * adapter and the delete statement are built once in the constructor and reused by every call.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.master.EventCalendarMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and replaces the event calendars (table event_calendar_master).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventCalendarDaoImpl implements NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventCalendarMasterDataModel> __insertionAdapterOfEventCalendarMasterDataModel;

  // A compiled statement Room shares between calls; acquire hands it out and release must return
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventCalendarDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventCalendarMasterDataModel = new EntityInsertionAdapter<EventCalendarMasterDataModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same key as a stored one replaces it.
        return "INSERT OR REPLACE INTO `event_calendar_master` (`service_id`,`group_name`,`remote_id`,`name`,`image_url`,`sort`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventCalendarMasterDataModel value) {
        // service_id, group_name and name go through bindString, which rejects null, so these
        // fields must be set.
        stmt.bindString(1, value.getServiceId());
        stmt.bindString(2, value.getGroupName());
        stmt.bindLong(3, value.getRemoteId());
        stmt.bindString(4, value.getName());
        // image_url is the one nullable column: a null URL is stored as SQL NULL instead of
        // failing.
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        // sort sets the order in which getAll returns the rows.
        stmt.bindLong(6, value.getSort());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM event_calendar_master";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<EventCalendarMasterDataModel> getAll() {
    // Ascending by sort; rows that share a sort value come back in no fixed order.
    final String _sql = "SELECT * FROM event_calendar_master ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final List<EventCalendarMasterDataModel> _result = new ArrayList<EventCalendarMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImageUrl;
        // A NULL image_url is read back as null, the reverse of how bind stores it.
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(new EventCalendarMasterDataModel(_tmpServiceId, _tmpGroupName, _tmpRemoteId, _tmpName, _tmpImageUrl, _tmpSort));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<EventCalendarMasterDataModel> dataModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so if one fails none of them stay. An empty list adds
      // nothing.
      __insertionAdapterOfEventCalendarMasterDataModel.insert(dataModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the outer finally, so the shared statement
    // is returned even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; the count it returns is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
