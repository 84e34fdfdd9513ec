/*
 * Runs four read queries over stamp_master, each mapping rows to StampMasterDataModel (stamp id
 * and subject) with the same cursor loop and freeing the cursor and statement in finally. getAll
 * takes every row. findByStampIds builds an IN list with one bound placeholder per id.
 * searchByKeyword joins the keyword table, matching with LIKE and using DISTINCT so a stamp hit by
 * several keywords appears once. findByCategory joins the category relation table and keeps the
 * relation's sort order. The join queries alias columns back to stamp_id and subject so the same
 * column lookups work for all four.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.master.StampMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the stamps (table stamp_master), by id, by keyword and by category.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StampDaoImpl implements StampDao {
  private final RoomDatabase __db;

  public StampDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<StampMasterDataModel> getAll() {
    // With no ORDER BY, rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM stamp_master";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final List<StampMasterDataModel> _result = new ArrayList<StampMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStampId;
        _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.add(new StampMasterDataModel(_tmpStampId, _tmpSubject));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StampMasterDataModel> findByStampIds(final List<String> stampIdList) {
    // One placeholder per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For three ids the text becomes SELECT * FROM stamp_master WHERE stamp_id IN (?,?,?). An
    // empty list gives IN (), which SQLite accepts and which matches no row.
    _stringBuilder.append("SELECT * FROM stamp_master WHERE stamp_id IN (");
    final int _inputSize = stampIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders appended above, or binding by index
    // would go past the statement's slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : stampIdList) {
      // A null id binds SQL NULL, which never equals a stamp_id under IN, so it adds no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Result order does not follow the input list, and an id given twice still returns its stamp
    // once, because IN tests each row for membership.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final List<StampMasterDataModel> _result = new ArrayList<StampMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStampId;
        _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.add(new StampMasterDataModel(_tmpStampId, _tmpSubject));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StampMasterDataModel> searchByKeyword(final String keyword) {
    // The keyword is a LIKE pattern whose wildcards the caller escaped with '@'.
    final String _sql = "SELECT DISTINCT s.stamp_id AS stamp_id, s.subject AS subject FROM stamp_master AS s INNER JOIN stamp_keyword_master AS k ON s.stamp_id = k.stamp_id WHERE k.keyword LIKE ? ESCAPE '@' ORDER BY s.stamp_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The pattern is bound unchanged. SQLite's LIKE ignores ASCII case, so with "%cat%" a stamp
    // having keywords "Cat" and "catnip" joins twice, DISTINCT keeps one row, and rows come sorted
    // by stamp_id.
    _statement.bindString(1, keyword);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final List<StampMasterDataModel> _result = new ArrayList<StampMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStampId;
        _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.add(new StampMasterDataModel(_tmpStampId, _tmpSubject));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StampMasterDataModel> findByCategory(final String categoryId) {
    // In the order the category lists its stamps.
    final String _sql = "SELECT s.stamp_id AS stamp_id, s.subject AS subject FROM stamp_master AS s INNER JOIN stamp_category_relation_master AS r ON s.stamp_id = r.stamp_id WHERE r.category_id = ? ORDER BY r.sort";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Without DISTINCT, a stamp that has two relation rows for this category comes back twice,
    // once at each sort position. An unknown category gives an empty list.
    _statement.bindString(1, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStampId = CursorUtil.getColumnIndexOrThrow(_cursor, "stamp_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final List<StampMasterDataModel> _result = new ArrayList<StampMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpStampId;
        _tmpStampId = _cursor.getString(_cursorIndexOfStampId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.add(new StampMasterDataModel(_tmpStampId, _tmpSubject));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
