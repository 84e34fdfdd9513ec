package app.event;

import android.database.Cursor;

import i0.t_2;

import app.datamodel.DiaryDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each write below runs between e and j, and D is reached only when the write did not throw. Each
 * query closes its cursor and releases its statement in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DiaryDao_Impl implements DiaryDao {
  private final i0.q_2 __db;

  private final i0.i_2<DiaryDataModel> __insertionAdapterOfDiaryDataModel;

  private final i0.h_2<DiaryDataModel> __deletionAdapterOfDiaryDataModel;

  public DiaryDao_Impl(i0.q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiaryDataModel = new i0.i_2<DiaryDataModel>(__db) {
      @Override
      protected String e() {
        // nullif turns a diary_id of 0 into NULL, so 0 is never written as an id. OR REPLACE lets
        // an incoming row that conflicts with a table constraint replace the existing row instead
        // of failing.
        return "INSERT OR REPLACE INTO `diary` (`diary_id`,`body`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void i(m0.k_2 stmt, DiaryDataModel value) {
        stmt.bindLong(1, value.getDiaryId());
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        stmt.bindLong(3, value.getDate());
      }
    };
    this.__deletionAdapterOfDiaryDataModel = new i0.h_2<DiaryDataModel>(__db) {
      @Override
      protected String e() {
        return "DELETE FROM `diary` WHERE `diary_id` = ?";
      }

      @Override
      protected void i(m0.k_2 stmt, DiaryDataModel value) {
        stmt.bindLong(1, value.getDiaryId());
      }
    };
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<DiaryDataModel> diary) {
    // An exception from any item in the list propagates before D is reached. j runs in finally on
    // every path.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfDiaryDataModel.j(diary);
      __db.D();
    } finally {
      __db.j();
    }
  }

  @Override
  public void delete(final DiaryDataModel diary) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfDiaryDataModel.j(diary);
      __db.D();
    } finally {
      __db.j();
    }
  }

  @Override
  public DiaryDataModel findByDate(final long date) {
    // There is no ORDER BY, so if several rows share a date, which one comes back is not fixed.
    final String _sql = "SELECT * FROM diary WHERE date = ?";
    final t_2 _statement = t_2.l(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    __db.d();
    final DiaryDataModel _result;
    final Cursor _cursor = k0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDiaryId = k0.a_2.d(_cursor, "diary_id");
      final int _cursorIndexOfBody = k0.a_2.d(_cursor, "body");
      final int _cursorIndexOfDate = k0.a_2.d(_cursor, "date");
      // Only the first row is read. No match returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpDiaryId;
        // diary_id is read as an int, although the insert binds it as a long.
        _tmpDiaryId = _cursor.getInt(_cursorIndexOfDiaryId);
        final String _tmpBody;
        // body is nullable. The isNull check keeps a NULL column as null.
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
    final t_2 _statement = t_2.l(_sql, 0);
    __db.d();
    final Cursor _cursor = k0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDiaryId = k0.a_2.d(_cursor, "diary_id");
      final int _cursorIndexOfBody = k0.a_2.d(_cursor, "body");
      final int _cursorIndexOfDate = k0.a_2.d(_cursor, "date");
      // getCount only sizes the list. An empty table yields an empty list, never null.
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
      _cursor.close();
      _statement.release();
    }
  }
}
