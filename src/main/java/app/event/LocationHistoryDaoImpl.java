/*
 * Stores, lists and removes rows of the location_history table through the Room database passed to
 * the constructor. The constructor builds three reusable pieces: an insert-or-replace adapter, a
 * delete adapter keyed on name and address, and a shared statement that empties the table. insert,
 * delete and clearAll each run inside their own transaction. getAll reads every row, newest first,
 * into LocationHistoryDataModel objects, and closes the cursor and releases the pooled query in a
 * finally block so that neither is left open when a read throws.
 */
package app.event;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.datamodel.LocationHistoryDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationHistoryDaoImpl implements LocationHistoryDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; each write
   * method opens and ends its transaction here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationHistoryDataModel> __insertionAdapterOfLocationHistoryDataModel;

  private final EntityDeletionOrUpdateAdapter<LocationHistoryDataModel> __deletionAdapterOfLocationHistoryDataModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public LocationHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, an insert that clashes with a stored row on a unique or primary key removes
    // that row and writes the new one, so a conflicting insert overwrites instead of throwing.
    this.__insertionAdapterOfLocationHistoryDataModel = new EntityInsertionAdapter<LocationHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `location_history` (`name`,`gid`,`address`,`latitude`,`longitude`,`updated_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt,
          LocationHistoryDataModel value) {
        // Each nullable getter is checked before binding. Placeholder positions 1 to 6 must follow
        // the column order in the INSERT text.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getGid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGid());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // Latitude and longitude are checked for null first, because bindDouble takes a primitive
        // double and unboxing a null value would throw a NullPointerException.
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLongitude());
        }
        // updated_time is bound with no null check; getAll sorts on this value.
        stmt.bindLong(6, value.getUpdatedTime());
      }
    };
    this.__deletionAdapterOfLocationHistoryDataModel = new EntityDeletionOrUpdateAdapter<LocationHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on both name and address. In SQL, a comparison with NULL is never true,
        // so a model whose name or address is null deletes nothing.
        return "DELETE FROM `location_history` WHERE `name` = ? AND `address` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt,
          LocationHistoryDataModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
      }
    };
    // One compiled DELETE statement is kept here and reused by clearAll through acquire and
    // release.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_history";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed, because every column maps directly to a string, double or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LocationHistoryDataModel location) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the write back.
      __insertionAdapterOfLocationHistoryDataModel.insert(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationHistoryDataModel> getAll() {
    // Sorting on updated_time in descending order puts the newest entry first: rows stamped 100,
    // 300 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM location_history ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once, before the loop; getColumnIndexOrThrow throws if the
      // result set lacks any of these columns.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      // The list is presized to the cursor's row count, and an empty table yields an empty list,
      // never null.
      final List<LocationHistoryDataModel> _result = new ArrayList<LocationHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGid;
        if (_cursor.isNull(_cursorIndexOfGid)) {
          _tmpGid = null;
        } else {
          _tmpGid = _cursor.getString(_cursorIndexOfGid);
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
        final long _tmpUpdatedTime;
        // updated_time is read into a primitive long without a NULL check, unlike the nullable
        // columns above it.
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _result.add(new LocationHistoryDataModel(_tmpName,_tmpGid,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpUpdatedTime));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query is released in finally, so both are returned
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired outside the transaction and released in the outer finally,
    // so it goes back for reuse whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; the count of removed rows is not used.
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
  public void delete(final LocationHistoryDataModel location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds name and address from the model and runs the DELETE. Its count of deleted
      // rows is dropped, so deleting a row that does not exist has no visible effect.
      __deletionAdapterOfLocationHistoryDataModel.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
