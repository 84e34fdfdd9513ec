/*
 * Keeps the services behind the event calendars in Room. Each row is a remote_guid, a service_id
 * and a service_name. getAll returns them in no fixed order, insertAll writes a list in one
 * transaction and deleteAll empties the table in another. The adapter and the delete statement are
 * made once in the constructor and reused on every call.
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
import app.master.EventCalendarServiceMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and replaces the event calendar services (table event_calendar_service_master).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventCalendarServiceDaoImpl implements TagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventCalendarServiceMasterDataModel> __insertionAdapterOfEventCalendarServiceMasterDataModel;

  // Handed out by acquire and returned by release; deleteAll must release it on every path.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventCalendarServiceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventCalendarServiceMasterDataModel = new EntityInsertionAdapter<EventCalendarServiceMasterDataModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same key as a stored one replaces it.
        return "INSERT OR REPLACE INTO `event_calendar_service_master` (`remote_guid`,`service_id`,`service_name`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventCalendarServiceMasterDataModel value) {
        // All three columns use bindString, which rejects null, so every field must be set before
        // insert.
        stmt.bindString(1, value.getRemoteGuid());
        stmt.bindString(2, value.getServiceId());
        stmt.bindString(3, value.getServiceName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM event_calendar_service_master";
      }
    };
  }

  // No type converters, since all three columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<EventCalendarServiceMasterDataModel> getAll() {
    // No ORDER BY, so callers should not rely on the row order.
    final String _sql = "SELECT * FROM event_calendar_service_master";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
      // An empty table yields an empty list, not null.
      final List<EventCalendarServiceMasterDataModel> _result = new ArrayList<EventCalendarServiceMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpRemoteGuid;
        _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
        _result.add(new EventCalendarServiceMasterDataModel(_tmpRemoteGuid, _tmpServiceId, _tmpServiceName));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<EventCalendarServiceMasterDataModel> dataModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is written row by row inside one transaction; if any row fails, endTransaction
      // rolls all of them back.
      __insertionAdapterOfEventCalendarServiceMasterDataModel.insert(dataModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Acquired outside the transaction so the outer finally can always release it.
    try {
      __db.beginTransaction();
      try {
        // Clears every row in a single statement.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to Room for the next deleteAll.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
