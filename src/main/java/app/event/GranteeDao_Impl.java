package app.event;

import android.database.Cursor;

import i0.t_2;
import i0.y_2;

import app.datamodel.GranteeDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes run between e and j, and D is reached only when the write did not throw. Queries close
 * the cursor and release the statement in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GranteeDao_Impl implements GranteeDao {
  private final i0.q_2 __db;

  private final i0.i_2<GranteeDataModel> __insertionAdapterOfGranteeDataModel;

  private final y_2 __preparedStmtOfDeleteByGuidAndFolderId;

  private final y_2 __preparedStmtOfDeleteByGuid;

  public GranteeDao_Impl(i0.q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfGranteeDataModel = new i0.i_2<GranteeDataModel>(__db) {
      @Override
      protected String e() {
        // nullif maps a uid of 0 to NULL, so 0 is never written as a uid. OR ABORT makes any
        // constraint conflict fail with an error instead of replacing the stored row.
        return "INSERT OR ABORT INTO `grantee` (`uid`,`guid`,`folder_id`,`grantee_guid`,`grantee_type`,`permission`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void i(m0.k_2 stmt, GranteeDataModel value) {
        // Bind positions follow the column list: uid, guid, folder_id, grantee_guid, grantee_type,
        // permission. The four string columns bind NULL when absent.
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
    this.__preparedStmtOfDeleteByGuidAndFolderId = new y_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM grantee WHERE guid = ? AND folder_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByGuid = new y_2(__db) {
      @Override
      public String e() {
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
    __db.d();
    // An exception from any item, such as an aborted conflict, propagates before D is reached. D
    // therefore runs only when the whole list was written, and j runs in finally on every path.
    __db.e();
    try {
      __insertionAdapterOfGranteeDataModel.j(grantees);
      __db.D();
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteByGuidAndFolderId(final String guid, final int folderId) {
    __db.d();
    final m0.k_2 _stmt = __preparedStmtOfDeleteByGuidAndFolderId.b();
    int _argIndex = 1;
    // A null guid binds NULL, and "guid = NULL" is never true, so nothing is deleted.
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, folderId);
    // h in the outer finally returns the statement even if the delete throws. The inner finally
    // calls j first.
    try {
      __db.e();
      try {
        _stmt.executeUpdateDelete();
        __db.D();
      } finally {
        __db.j();
      }
    } finally {
      __preparedStmtOfDeleteByGuidAndFolderId.h(_stmt);
    }
  }

  @Override
  public List<GranteeDataModel> getAll() {
    // There is no ORDER BY, so row order is not fixed.
    final String _sql = "SELECT * FROM grantee";
    final t_2 _statement = t_2.l(_sql, 0);
    __db.d();
    final Cursor _cursor = k0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = k0.a_2.d(_cursor, "uid");
      final int _cursorIndexOfGuid = k0.a_2.d(_cursor, "guid");
      final int _cursorIndexOfFolderId = k0.a_2.d(_cursor, "folder_id");
      final int _cursorIndexOfGranteeGuid = k0.a_2.d(_cursor, "grantee_guid");
      final int _cursorIndexOfGranteeType = k0.a_2.d(_cursor, "grantee_type");
      final int _cursorIndexOfPermission = k0.a_2.d(_cursor, "permission");
      // getCount only sizes the list. An empty table gives an empty list.
      final List<GranteeDataModel> _result = new ArrayList<GranteeDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GranteeDataModel _item;
        final int _tmpUid;
        // uid and folder_id have no isNull check, unlike the four string columns, which keep NULL
        // as null.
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
      _statement.release();
    }
  }

  @Override
  public List<GranteeDataModel> findByGuidAndFolderId(final String guid, final int folderId) {
    // folder_id is bound as a long from the int parameter. Any number of rows may match, including
    // none.
    final String _sql = "SELECT * FROM grantee WHERE guid = ? AND folder_id = ?";
    final t_2 _statement = t_2.l(_sql, 2);
    int _argIndex = 1;
    // A null guid binds NULL, which matches no row, so the result is an empty list.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderId);
    __db.d();
    final Cursor _cursor = k0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = k0.a_2.d(_cursor, "uid");
      final int _cursorIndexOfGuid = k0.a_2.d(_cursor, "guid");
      final int _cursorIndexOfFolderId = k0.a_2.d(_cursor, "folder_id");
      final int _cursorIndexOfGranteeGuid = k0.a_2.d(_cursor, "grantee_guid");
      final int _cursorIndexOfGranteeType = k0.a_2.d(_cursor, "grantee_type");
      final int _cursorIndexOfPermission = k0.a_2.d(_cursor, "permission");
      // getCount only sizes the list. No match gives an empty list, never null.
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
      _statement.release();
    }
  }
}
