/*
 * Stores and reads per-category display settings in stamp_category_setting: a category id, a shown
 * or hidden flag and a sort position. Writes go through one insertion adapter built in the
 * constructor, which binds each model to an INSERT OR REPLACE, so saving a list overwrites rows
 * whose key matches and adds the rest. Both reads share the same mapping loop and order by sort,
 * and getVisible also filters in SQL. The flag is written as 1 or 0 and read back with any nonzero
 * value counting as true.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.master.StampCategorySettingDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the order and visibility of the stamp categories (table stamp_category_setting).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StampCategorySettingDaoImpl implements ThemeDao {
  private final RoomDatabase __db;

  // Binds each model into the INSERT statement that createQuery supplies; insertAll uses it for
  // every row it is given.
  private final EntityInsertionAdapter<StampCategorySettingDataModel> __insertionAdapterOfStampCategorySettingDataModel;

  public StampCategorySettingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStampCategorySettingDataModel = new EntityInsertionAdapter<StampCategorySettingDataModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same key as a stored one replaces it.
        return "INSERT OR REPLACE INTO `stamp_category_setting` (`category_id`,`visibility`,`sort`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, StampCategorySettingDataModel value) {
        // Placeholders are 1-based and follow the INSERT's column order: category_id, visibility,
        // sort.
        stmt.bindString(1, value.getCategoryId());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getVisible's filter
        // matches exactly 1.
        stmt.bindLong(2, value.getVisibility() ? 1 : 0);
        // The int sort is widened to long because SQLite binds all integers as 64-bit.
        stmt.bindLong(3, value.getSort());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<StampCategorySettingDataModel> getAll() {
    final String _sql = "SELECT * FROM stamp_category_setting ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the current thread is inside a suspending Room transaction, so this blocking read
    // never runs there.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final List<StampCategorySettingDataModel> _result = new ArrayList<StampCategorySettingDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final boolean _tmpVisibility;
        // Any nonzero stored value reads as visible, and rows written by insertAll hold only 0 or
        // 1.
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility) != 0;
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(new StampCategorySettingDataModel(_tmpCategoryId, _tmpVisibility, _tmpSort));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StampCategorySettingDataModel> getVisible() {
    // This uses the same mapping as getAll, but hidden rows are dropped in SQL, so a table where
    // every category is hidden returns an empty list.
    final String _sql = "SELECT * FROM stamp_category_setting WHERE visibility = 1 ORDER BY sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final List<StampCategorySettingDataModel> _result = new ArrayList<StampCategorySettingDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final boolean _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility) != 0;
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        _result.add(new StampCategorySettingDataModel(_tmpCategoryId, _tmpVisibility, _tmpSort));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<StampCategorySettingDataModel> themes) {
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list. If any row's insert throws, setTransactionSuccessful
    // is skipped, endTransaction rolls back, and no row from this call is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStampCategorySettingDataModel.insert(themes);
      // This must come after the last insert, because endTransaction commits only when the flag
      // has been set.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
