/*
 * Stores one title per color id through Room: getAll reads every row, insert writes one row and
 * delete removes rows by color id. The insertion and deletion adapters are built once in the
 * constructor and reused by every call. Each write runs in its own transaction, so a write that
 * throws leaves the table as it was.
 */
package app.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.master.ColorTitleDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the titles the user gave to schedule colors (table color_title).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ColorTitleDaoImpl implements ReminderDao {
  private final RoomDatabase __db;

  // Holds the insert statement and its bind mapping, made once per DAO.
  private final EntityInsertionAdapter<ColorTitleDataModel> __insertionAdapterOfColorTitleDataModel;

  private final EntityDeletionOrUpdateAdapter<ColorTitleDataModel> __deletionAdapterOfColorTitleDataModel;

  public ColorTitleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfColorTitleDataModel = new EntityInsertionAdapter<ColorTitleDataModel>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a row with the same key as a stored one replaces it.
        return "INSERT OR REPLACE INTO `color_title` (`color_id`,`subject`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ColorTitleDataModel value) {
        stmt.bindLong(1, value.getColorId());
        // bindString rejects null, so a model must have a non-null subject to be written.
        stmt.bindString(2, value.getSubject());
      }
    };
    this.__deletionAdapterOfColorTitleDataModel = new EntityDeletionOrUpdateAdapter<ColorTitleDataModel>(__db) {
      @Override
      protected String createQuery() {
        // Only color_id is matched, so the subject of the model passed in plays no part in the
        // delete.
        return "DELETE FROM `color_title` WHERE `color_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ColorTitleDataModel value) {
        stmt.bindLong(1, value.getColorId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ColorTitleDataModel> getAll() {
    // No ORDER BY, so callers should not rely on the order of the rows.
    final String _sql = "SELECT * FROM color_title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      // An empty table gives an empty list.
      final List<ColorTitleDataModel> _result = new ArrayList<ColorTitleDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final String _tmpSubject;
        _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        _result.add(new ColorTitleDataModel(_tmpColorId, _tmpSubject));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final ColorTitleDataModel dataModel) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful before endTransaction commits; if insert throws, endTransaction
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfColorTitleDataModel.insert(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<ColorTitleDataModel> dataModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each model in turn inside one transaction. Ids with no row delete nothing, and an
      // empty list leaves the table untouched. For example, ids 2 and 5 remove both rows or, if
      // either delete fails, neither.
      __deletionAdapterOfColorTitleDataModel.handleMultiple(dataModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
