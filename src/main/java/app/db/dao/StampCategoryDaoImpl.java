/*
 * Loads every row of stamp_category_master into StampCategoryMasterDataModel objects, blocking the
 * calling thread. The query takes no arguments. Column positions are looked up once by name, each
 * cursor row becomes one model holding its id, label and symbol stamp id, and the cursor and
 * pooled statement are freed in a finally block even when mapping throws.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.master.StampCategoryMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the stamp categories (table stamp_category_master).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StampCategoryDaoImpl implements CategoryDao {
  // Every query runs on this database's connection; it is set once in the constructor.
  private final RoomDatabase __db;

  public StampCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list because each mapped column is read as a plain string, so no type
  // converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<StampCategoryMasterDataModel> getAll() {
    final String _sql = "SELECT * FROM stamp_category_master";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // read must not run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws IllegalArgumentException instead of yielding -1, so a schema
      // mismatch surfaces here rather than as bad data.
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfSymbolStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol_stamp_id");
      // The list is sized to the row count, and an empty table gives an empty list, never null.
      final List<StampCategoryMasterDataModel> _result = new ArrayList<StampCategoryMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpSymbolStampId;
        _tmpSymbolStampId = _cursor.getString(_cursorIndexOfSymbolStampId);
        _result.add(new StampCategoryMasterDataModel(_tmpCategoryId, _tmpLabel, _tmpSymbolStampId));
      }
      return _result;
    } finally {
      // The cursor is closed first, and release then hands the statement back to Room's pool;
      // skipping either step leaks it.
      _cursor.close();
      _statement.release();
    }
  }
}
