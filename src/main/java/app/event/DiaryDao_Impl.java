/*
 * Maps diary rows to DiaryDataModel objects through Room. The constructor prepares an
 * insert-or-replace adapter and a delete-by-id adapter, and the write methods run these inside a
 * transaction. The read methods bind their arguments, walk a cursor and build each model column by
 * column. Every method first calls assertNotSuspendingTransaction, and every cursor and acquired
 * query is closed or released in a finally block.
 */
package app.event;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;


import app.datamodel.DiaryDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiaryDao_Impl implements DiaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DiaryDataModel> __insertionAdapterOfDiaryDataModel;

  private final EntityDeletionOrUpdateAdapter<DiaryDataModel> __deletionAdapterOfDiaryDataModel;

  public DiaryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiaryDataModel = new EntityInsertionAdapter<DiaryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a diary id of 0 into NULL. OR REPLACE overwrites any stored row that
        // conflicts on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `diary` (`diary_id`,`body`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DiaryDataModel value) {
        // Bind positions 1, 2 and 3 must follow the column order of the INSERT above; a null body
        // is bound as SQL NULL.
        stmt.bindLong(1, value.getDiaryId());
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        stmt.bindLong(3, value.getDate());
      }
    };
    this.__deletionAdapterOfDiaryDataModel = new EntityDeletionOrUpdateAdapter<DiaryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched on diary_id alone, so the model's body and date play no part in the
        // delete.
        return "DELETE FROM `diary` WHERE `diary_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DiaryDataModel value) {
        // Only the id is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getDiaryId());
      }
    };
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<DiaryDataModel> diary) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the batch
    // back, so either every item of the list is written or none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiaryDataModel.insert(diary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DiaryDataModel diary) {
    __db.assertNotSuspendingTransaction();
    // The single delete still runs in its own transaction and is committed only if handle returns
    // normally.
    __db.beginTransaction();
    try {
      __deletionAdapterOfDiaryDataModel.handle(diary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DiaryDataModel findByDate(final long date) {
    final String _sql = "SELECT * FROM diary WHERE date = ?";
    // Acquires a pooled query with one argument slot; the finally block below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    __db.assertNotSuspendingTransaction();
    final DiaryDataModel _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDiaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "diary_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // Only the first matching row is read. If several diaries share the date, the rest are
      // ignored, and if none match the method returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpDiaryId;
        _tmpDiaryId = _cursor.getInt(_cursorIndexOfDiaryId);
        final String _tmpBody;
        // body is checked with isNull first, so a NULL column becomes a null string rather than
        // being read as text.
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result = new DiaryDataModel(_tmpDiaryId,_tmpBody,_tmpDate);
      } else {
        _result = null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }

  @Override
  public List<DiaryDataModel> getAll() {
    final String _sql = "SELECT * FROM diary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDiaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "diary_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // The list is sized to the row count; an empty table yields an empty list, never null.
      final List<DiaryDataModel> _result = new ArrayList<DiaryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DiaryDataModel _item;
        final int _tmpDiaryId;
        _tmpDiaryId = _cursor.getInt(_cursorIndexOfDiaryId);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item = new DiaryDataModel(_tmpDiaryId,_tmpBody,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
