/*
 * Reads every row of stamp_keyword_master as StampKeywordMasterDataModel pairs of stamp id and
 * keyword, in no set order. A stamp with several keywords yields one entry per keyword, so stamp
 * ids may repeat in the list. The cursor and pooled statement are freed in finally even when a
 * column lookup throws.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.master.StampKeywordMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the search keywords of the stamps (table stamp_keyword_master).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StampKeywordDaoImpl implements AlarmDao {
  private final RoomDatabase __db;

  public StampKeywordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<StampKeywordMasterDataModel> getAll() {
    final String _sql = "SELECT * FROM stamp_keyword_master";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // read must not run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both lookups throw if the column is missing, before any row is read.
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final List<StampKeywordMasterDataModel> _result = new ArrayList<StampKeywordMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStampId;
        _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        final String _tmpKeyword;
        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        _result.add(new StampKeywordMasterDataModel(_tmpStampId, _tmpKeyword));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
