/*
 * Reads the whole palette through Room, one ColorMasterDataModel per row, copying the color id and
 * the three color strings. Its single query runs against the database given to the constructor,
 * and the class keeps no other state.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.master.ColorMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the schedule color palette (table color_master) of the normal database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ColorMasterDaoImpl implements AppListDao {
  // The database that owns the table; every query runs against it.
  private final RoomDatabase __db;

  public ColorMasterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty because every column maps straight to an int or a String, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ColorMasterDataModel> getAll() {
    final String _sql = "SELECT * FROM color_master ORDER BY color_id";
    // Takes a pooled query object with zero bound arguments; the finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard that stops this blocking read from running inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws IllegalArgumentException here, before any row is read.
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfBgRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "bg_rgb");
      final int _cursorIndexOfFrameRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_rgb");
      final int _cursorIndexOfTextRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "text_rgb");
      // Sized to the row count, so an empty table yields an empty list, never null.
      final List<ColorMasterDataModel> _result = new ArrayList<ColorMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final String _tmpBgRgb;
        // The color strings are passed on as stored, with no parsing or checking.
        _tmpBgRgb = _cursor.getString(_cursorIndexOfBgRgb);
        final String _tmpFrameRgb;
        _tmpFrameRgb = _cursor.getString(_cursorIndexOfFrameRgb);
        final String _tmpTextRgb;
        _tmpTextRgb = _cursor.getString(_cursorIndexOfTextRgb);
        _result.add(new ColorMasterDataModel(_tmpColorId, _tmpBgRgb, _tmpFrameRgb, _tmpTextRgb));
      }
      return _result;
    } finally {
      // Closed and released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
