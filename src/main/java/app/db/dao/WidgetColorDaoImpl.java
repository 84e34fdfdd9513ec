/*
 * Reads the widget_color_master palette into WidgetColorMasterDataModel entries, sorted by
 * color_id. Each row gives an integer id and two color values read as text, the fill and the
 * frame. Nothing here parses or checks their format. The single query has no arguments and frees
 * its cursor and statement in finally.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.master.WidgetColorMasterDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the widget color palette (table widget_color_master) of the normal database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WidgetColorDaoImpl implements ShortcutDao {
  private final RoomDatabase __db;

  public WidgetColorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<WidgetColorMasterDataModel> getAll() {
    final String _sql = "SELECT * FROM widget_color_master ORDER BY color_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once per call, and a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "rgb");
      final int _cursorIndexOfFrameRgb = CursorUtil.getColumnIndexOrThrow(_cursor, "frame_rgb");
      final List<WidgetColorMasterDataModel> _result = new ArrayList<WidgetColorMasterDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final String _tmpRgb;
        // Both color values pass to the model exactly as stored, without parsing or validation.
        _tmpRgb = _cursor.getString(_cursorIndexOfRgb);
        final String _tmpFrameRgb;
        _tmpFrameRgb = _cursor.getString(_cursorIndexOfFrameRgb);
        _result.add(new WidgetColorMasterDataModel(_tmpColorId, _tmpRgb, _tmpFrameRgb));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
