/*
 * Keeps the event calendar groups in Room. Each group is a service id, a group name, an optional
 * image URL and a sort key. getAll reads them in ascending sort, insertAll writes a list in one
 * transaction and deleteAll clears the table in another. Replacing the groups therefore takes two
 * separate commits: deleteAll, then insertAll.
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
import app.master.EventCalendarGroupMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and replaces the event calendar groups (table event_calendar_group_master).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventCalendarGroupDaoImpl implements FavoriteDao {
  private final RoomDatabase __db;

  // Built once; each insert reuses its statement and bind mapping.
  private final EntityInsertionAdapter<EventCalendarGroupMasterDataModel> __insertionAdapterOfEventCalendarGroupMasterDataModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventCalendarGroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventCalendarGroupMasterDataModel = new EntityInsertionAdapter<EventCalendarGroupMasterDataModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same key as a stored one replaces it.
        return "INSERT OR REPLACE INTO `event_calendar_group_master` (`service_id`,`group_name`,`image_url`,`sort`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, EventCalendarGroupMasterDataModel value) {
        // Positions 1 to 4 follow the column order of the INSERT above.
        stmt.bindString(1, value.getServiceId());
        stmt.bindString(2, value.getGroupName());
        // Only image_url may be null; bindString would throw on a null service id or group name.
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        stmt.bindLong(4, value.getSort());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM event_calendar_group_master";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<EventCalendarGroupMasterDataModel> getAll() {
    // Ascending by sort; for example, sorts 2, 0, 1 come back as 0, 1, 2.
    final String _sql = "SELECT * FROM event_calendar_group_master ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      // Capacity is the row count, so zero rows give an empty list.
      final List<EventCalendarGroupMasterDataModel> _result = new ArrayList<EventCalendarGroupMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        final String _tmpImageUrl;
        // The NULL check keeps a missing image as null rather than reading the column as a string.
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(new EventCalendarGroupMasterDataModel(_tmpServiceId, _tmpGroupName, _tmpImageUrl, _tmpSort));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<EventCalendarGroupMasterDataModel> dataModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so a row that fails rolls back the rows written before
      // it.
      __insertionAdapterOfEventCalendarGroupMasterDataModel.insert(dataModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared delete statement must go back even on failure, hence the outer try.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is ignored here.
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
