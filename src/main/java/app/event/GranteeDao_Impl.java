/*
 * Reads and writes grantee rows through Room. An abort-on-conflict insert adapter writes lists of
 * GranteeDataModel inside a transaction, and a shared DELETE statement removes rows by guid and
 * folder id. Two queries map cursor rows back to models, one over the whole table and one filtered
 * by the same guid and folder id pair. Shared statements and pooled queries are released in
 * finally blocks after use.
 */
package app.event;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;


import app.datamodel.GranteeDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GranteeDao_Impl implements GranteeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GranteeDataModel> __insertionAdapterOfGranteeDataModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGuidAndFolderId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGuid;

  public GranteeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGranteeDataModel = new EntityInsertionAdapter<GranteeDataModel>(__db) {
      @Override
      protected String createQuery() {
        // nullif maps a uid of 0 to NULL. With OR ABORT, any conflict fails the statement and,
        // inside insertAll's transaction, undoes the whole list.
        return "INSERT OR ABORT INTO `grantee` (`uid`,`guid`,`folder_id`,`grantee_guid`,`grantee_type`,`permission`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, GranteeDataModel value) {
        // Bind order follows the column list: uid, guid, folder_id, grantee_guid, grantee_type,
        // permission. Each string field becomes SQL NULL when null.
        stmt.bindLong(1, value.getUid());
        if (value.getGuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuid());
        }
        stmt.bindLong(3, value.getFolderId());
        if (value.getGranteeGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGranteeGuid());
        }
        if (value.getGranteeType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGranteeType());
        }
        if (value.getPermission() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPermission());
        }
      }
    };
    this.__preparedStmtOfDeleteByGuidAndFolderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both placeholders are bound on each call in deleteByGuidAndFolderId before the statement
        // runs.
        final String _query = "DELETE FROM grantee WHERE guid = ? AND folder_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM grantee WHERE guid = ?";
        return _query;
      }
    };
  }
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<GranteeDataModel> grantees) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the list. A conflicting item throws, setTransactionSuccessful is
      // skipped and the items already inserted are rolled back.
      __insertionAdapterOfGranteeDataModel.insert(grantees);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGuidAndFolderId(final String guid, final int folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGuidAndFolderId.acquire();
    int _argIndex = 1;
    // A null guid is bound as NULL; since guid = NULL is never true in SQL, the call then deletes
    // nothing.
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // folderId fills the second placeholder.
    _stmt.bindLong(_argIndex, folderId);
    try {
      __db.beginTransaction();
      try {
        // The deleted row count is dropped, so callers cannot tell whether any row matched.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the shared statement for the next call even if the
      // delete throws.
      __preparedStmtOfDeleteByGuidAndFolderId.release(_stmt);
    }
  }

  @Override
  public List<GranteeDataModel> getAll() {
    final String _sql = "SELECT * FROM grantee";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // There is no ORDER BY, so rows come back in SQLite's own order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name and throws if the column is absent.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfGranteeGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "grantee_guid");
      final int _cursorIndexOfGranteeType = CursorUtil.getColumnIndexOrThrow(_cursor, "grantee_type");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      final List<GranteeDataModel> _result = new ArrayList<GranteeDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GranteeDataModel _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpGuid;
        // String columns are checked with isNull, so a NULL stays null in the model instead of
        // being read as text.
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpGranteeGuid;
        if (_cursor.isNull(_cursorIndexOfGranteeGuid)) {
          _tmpGranteeGuid = null;
        } else {
          _tmpGranteeGuid = _cursor.getString(_cursorIndexOfGranteeGuid);
        }
        final String _tmpGranteeType;
        if (_cursor.isNull(_cursorIndexOfGranteeType)) {
          _tmpGranteeType = null;
        } else {
          _tmpGranteeType = _cursor.getString(_cursorIndexOfGranteeType);
        }
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        // Arguments follow the table's column order, which must match GranteeDataModel's
        // constructor.
        _item = new GranteeDataModel(_tmpUid,_tmpGuid,_tmpFolderId,_tmpGranteeGuid,_tmpGranteeType,_tmpPermission);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GranteeDataModel> findByGuidAndFolderId(final String guid, final int folderId) {
    final String _sql = "SELECT * FROM grantee WHERE guid = ? AND folder_id = ?";
    // Two argument slots are reserved, one per placeholder; the finally block below releases the
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in deleteByGuidAndFolderId, a null guid binds NULL, and the query then returns an empty
    // list.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfGranteeGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "grantee_guid");
      final int _cursorIndexOfGranteeType = CursorUtil.getColumnIndexOrThrow(_cursor, "grantee_type");
      final int _cursorIndexOfPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "permission");
      // Returns an empty list, never null, when nothing matches.
      final List<GranteeDataModel> _result = new ArrayList<GranteeDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GranteeDataModel _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpGranteeGuid;
        if (_cursor.isNull(_cursorIndexOfGranteeGuid)) {
          _tmpGranteeGuid = null;
        } else {
          _tmpGranteeGuid = _cursor.getString(_cursorIndexOfGranteeGuid);
        }
        final String _tmpGranteeType;
        if (_cursor.isNull(_cursorIndexOfGranteeType)) {
          _tmpGranteeType = null;
        } else {
          _tmpGranteeType = _cursor.getString(_cursorIndexOfGranteeType);
        }
        final String _tmpPermission;
        if (_cursor.isNull(_cursorIndexOfPermission)) {
          _tmpPermission = null;
        } else {
          _tmpPermission = _cursor.getString(_cursorIndexOfPermission);
        }
        _item = new GranteeDataModel(_tmpUid,_tmpGuid,_tmpFolderId,_tmpGranteeGuid,_tmpGranteeType,_tmpPermission);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released even if reading a row throws.
      _statement.release();
    }
  }
}
