/*
 * Reads and writes rows of the SQLite table folder as FolderDataModel objects through a
 * RoomDatabase. The constructor prepares three entity adapters (plain insert, insert-or-replace
 * and update) and two shared delete statements. Write methods run one of these inside a
 * transaction of their own. Read methods acquire a pooled query, bind arguments in placeholder
 * order, walk the cursor and build one model per row. A single TypeConverter turns permission,
 * main type and sync status into integers on write and back on read, booleans are stored as 1 or
 * 0, and rows are addressed by guid together with folder_id, with the "active" queries also
 * dropping rows whose is_deleted is 1.
 */
package app.event;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import app.datamodel.FolderDataModel;
import database.TypeConverter;
import sync.SyncStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance owns the adapters and shared statements built in its constructor, and every one of
 * them is tied to the database passed in there.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FolderDaoImpl implements FolderDao {
  // Source of every query cursor, transaction and compiled statement used below; the write methods
  // open and close transactions on it directly.
  private final RoomDatabase database;

  // Plain insert: on a conflict with an existing row the INSERT OR ABORT clause makes SQLite
  // throw, and because insert() calls it inside a transaction that then never reaches
  // setTransactionSuccessful, nothing from that call is kept.
  private final EntityInsertionAdapter<FolderDataModel> insertAdapter;

  // Insert used by insertOrReplace: on a key or uniqueness conflict SQLite removes the clashing
  // row and writes the new one, so the stored row ends up equal to the given model in all fourteen
  // columns.
  private final EntityInsertionAdapter<FolderDataModel> insertOrReplaceAdapter;

  // Updates the row whose guid and folder_id match the model's own values; no row is inserted when
  // nothing matches.
  private final EntityDeletionOrUpdateAdapter<FolderDataModel> updateAdapter;

  // Compiled once and reused by deleteByGuidAndFolderId; each caller must release the acquired
  // statement so that later calls can reuse it.
  private final SharedSQLiteStatement deleteByGuidAndFolderIdStatement;

  // Same reuse pattern for deleteByGuid, which removes every row sharing a guid whatever its
  // folder_id.
  private final SharedSQLiteStatement deleteByGuidStatement;

  // One converter serves every bind and every cursor read, so the integer codes written for
  // permissions, main types and sync statuses are decoded by the same mapping that produced them.
  private final TypeConverter converters = new TypeConverter();

  // Only builds the adapter and statement objects; no SQL runs here, and each statement is
  // compiled when it is first acquired.
  public FolderDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<FolderDataModel>(database) {
      @Override
      protected String createQuery() {
        // The column list fixes the bind indexes used below: guid is 1, folder_id is 2 and so on
        // up to shared at 14; reordering columns here without changing bind() would store values
        // in the wrong columns.
        return "INSERT OR ABORT INTO `folder` (`guid`,`folder_id`,`name`,`color_id`,`granted_permission`,`remote_id`,`remote_guid`,`main_type`,`sub_type`,`sync_status`,`is_deleted`,`client_updated_time`,`error_code`,`shared`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, FolderDataModel entity) {
        // Nullable text fields get an explicit SQL NULL, since bindString does not accept a Java
        // null.
        if (entity.getGuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGuid());
        }
        // folder_id is a primitive int, so it is always bound, widened to a long; it is half of
        // the key that update and the deletes search on.
        statement.bindLong(2, entity.getFolderId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getColorId());
        // The permission enum is stored as the integer TypeConverter returns for it; the read
        // methods reverse this with toGrantedPermission.
        statement.bindLong(5, converters.fromGrantedPermission(entity.getGrantedPermission()));
        // remote_id is a boxed Integer: a null stays NULL in the table and is read back as null,
        // while any value is unboxed and stored as a long.
        if (entity.getRemoteId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRemoteId());
        }
        if (entity.getRemoteGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemoteGuid());
        }
        // Main type is stored as an integer code; getByGuidAndMainType converts its argument with
        // the same fromMainType so its WHERE comparison matches these stored codes.
        statement.bindLong(8, converters.fromMainType(entity.getMainType()));
        if (entity.getSubType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSubType());
        }
        // Sync status becomes an integer code too; getActiveByGuidAndSyncStatuses filters on these
        // codes with an IN list.
        statement.bindLong(10, converters.fromSyncStatus(entity.getSyncStatus()));
        // Soft-delete flag stored as 1 or 0; every query containing is_deleted != 1 skips rows
        // written with 1 here.
        final int _tmpDeletedInt;
        _tmpDeletedInt = entity.isDeleted() ? 1 : 0;
        statement.bindLong(11, _tmpDeletedInt);
        // Stored exactly as the model holds it, with no conversion.
        statement.bindLong(12, entity.getClientUpdatedTime());
        if (entity.getErrorCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getErrorCode());
        }
        // The shared flag uses the same 1 or 0 encoding and is read back as true for any non-zero
        // value.
        final int _tmpSharedInt;
        _tmpSharedInt = entity.getShared() ? 1 : 0;
        statement.bindLong(14, _tmpSharedInt);
      }
    };
    // Binds exactly like insertAdapter and differs only in the conflict clause of its query, so a
    // column added to the table needs the same change in both insert adapters, in updateAdapter
    // and in every read method.
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<FolderDataModel>(database) {
      @Override
      protected String createQuery() {
        // OR REPLACE resolves a key or unique conflict by deleting the old row before inserting,
        // so an existing folder with the same key is overwritten instead of raising an error.
        return "INSERT OR REPLACE INTO `folder` (`guid`,`folder_id`,`name`,`color_id`,`granted_permission`,`remote_id`,`remote_guid`,`main_type`,`sub_type`,`sync_status`,`is_deleted`,`client_updated_time`,`error_code`,`shared`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, FolderDataModel entity) {
        if (entity.getGuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGuid());
        }
        statement.bindLong(2, entity.getFolderId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getColorId());
        statement.bindLong(5, converters.fromGrantedPermission(entity.getGrantedPermission()));
        if (entity.getRemoteId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRemoteId());
        }
        if (entity.getRemoteGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemoteGuid());
        }
        statement.bindLong(8, converters.fromMainType(entity.getMainType()));
        if (entity.getSubType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSubType());
        }
        statement.bindLong(10, converters.fromSyncStatus(entity.getSyncStatus()));
        final int _tmpDeletedInt;
        _tmpDeletedInt = entity.isDeleted() ? 1 : 0;
        statement.bindLong(11, _tmpDeletedInt);
        statement.bindLong(12, entity.getClientUpdatedTime());
        if (entity.getErrorCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getErrorCode());
        }
        final int _tmpSharedInt;
        _tmpSharedInt = entity.getShared() ? 1 : 0;
        statement.bindLong(14, _tmpSharedInt);
      }
    };
    // Backs update(); its handle call runs this statement once for the given model.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FolderDataModel>(database) {
      @Override
      protected String createQuery() {
        // The SET list rewrites guid and folder_id with the same values the WHERE clause searches
        // for, so this statement can change every other column but never moves a row to a new key;
        // UPDATE OR ABORT throws on a constraint violation.
        return "UPDATE OR ABORT `folder` SET `guid` = ?,`folder_id` = ?,`name` = ?,`color_id` = ?,`granted_permission` = ?,`remote_id` = ?,`remote_guid` = ?,`main_type` = ?,`sub_type` = ?,`sync_status` = ?,`is_deleted` = ?,`client_updated_time` = ?,`error_code` = ?,`shared` = ? WHERE `guid` = ? AND `folder_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, FolderDataModel entity) {
        // Indexes 1 to 14 fill the SET list in the same column order as the insert statements.
        if (entity.getGuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGuid());
        }
        statement.bindLong(2, entity.getFolderId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getColorId());
        statement.bindLong(5, converters.fromGrantedPermission(entity.getGrantedPermission()));
        if (entity.getRemoteId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getRemoteId());
        }
        if (entity.getRemoteGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRemoteGuid());
        }
        statement.bindLong(8, converters.fromMainType(entity.getMainType()));
        if (entity.getSubType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSubType());
        }
        statement.bindLong(10, converters.fromSyncStatus(entity.getSyncStatus()));
        final int _tmpDeletedInt;
        _tmpDeletedInt = entity.isDeleted() ? 1 : 0;
        statement.bindLong(11, _tmpDeletedInt);
        statement.bindLong(12, entity.getClientUpdatedTime());
        if (entity.getErrorCode() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getErrorCode());
        }
        final int _tmpSharedInt;
        _tmpSharedInt = entity.getShared() ? 1 : 0;
        statement.bindLong(14, _tmpSharedInt);
        // Indexes 15 and 16 fill the WHERE clause from the same getters: for a model with guid
        // "g1" and folder id 3 only the row with guid "g1" and folder_id 3 is targeted, and a null
        // guid matches no row because guid = NULL is never true in SQL.
        if (entity.getGuid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getGuid());
        }
        statement.bindLong(16, entity.getFolderId());
      }
    };
    // Unquoted table and column names here refer to the same folder table the adapters name with
    // backticks.
    this.deleteByGuidAndFolderIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder WHERE guid = ? AND folder_id = ?";
        return _query;
      }
    };
    // Deletes all folder rows of one guid in a single statement, including rows already flagged as
    // deleted.
    this.deleteByGuidStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folder WHERE guid = ?";
        return _query;
      }
    };
  }

  // Returns an empty list, so no converter instances are supplied from outside; conversions use
  // the TypeConverter created in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns every row in the table, including rows whose is_deleted flag is set; an empty table
  // gives an empty list, never null.
  @Override
  public List<FolderDataModel> getAll() {
    // No WHERE clause, so the whole table is read and mapped.
    final String _sql = "SELECT * FROM folder";
    // Takes a query object from a shared pool, sized for zero arguments; it must go back through
    // release() in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Rejects this blocking call when it is made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor positioned before the first row; no cancellation signal
    // is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order returned
      // by SELECT * does not matter; a missing column makes the lookup throw instead of reading
      // the wrong field.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      // Sized to the cursor's row count so the list does not grow while rows are added.
      final List<FolderDataModel> _result = new ArrayList<FolderDataModel>(_cursor.getCount());
      // moveToNext starts from before the first row and returns false after the last, so every row
      // is visited once and an empty result skips the loop.
      while(_cursor.moveToNext()) {
        final FolderDataModel _item;
        final String _tmpGuid;
        // Nullable text columns are checked with isNull first, so a NULL in the table is handed to
        // the model as a Java null.
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        // The integer code is decoded back into the permission enum by the same converter that
        // encoded it in the adapters.
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        // remote_id keeps NULL apart from a number by using a boxed Integer: a stored 0 comes back
        // as 0, a NULL as null.
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        // Any non-zero value counts as deleted, although the adapters only ever write 1 or 0.
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        // Constructor arguments follow the table's column order; a change to FolderDataModel's
        // constructor must be mirrored here and in every other read method.
        _item = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one folder by guid and folder id without checking is_deleted, so soft-deleted rows
  // are returned too; findActiveByGuidAndFolderId is the variant that skips them.
  @Override
  public FolderDataModel findByGuidAndFolderId(String guid, int folderId) {
    final String _sql = "SELECT * FROM folder WHERE guid = ? AND folder_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null guid is bound as NULL, and since guid = NULL is never true in SQL the method then
    // returns null.
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // Placeholders are numbered from 1: guid fills the first, folderId the second as a long.
    _statement.bindLong(_argIndex, folderId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final FolderDataModel _result;
      // Only the first row is mapped; if several rows matched, the rest are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _result = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
      } else {
        // No matching row, so callers receive null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Same cleanup order as getAll: cursor first, then the pooled query.
      _statement.release();
    }
  }

  // Writes all columns of an existing folder inside its own transaction; when nested in an outer
  // transaction, the change commits or rolls back with that outer one.
  @Override
  public void update(FolderDataModel folder) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The count of changed rows returned by handle is dropped, so a model whose guid and folder
      // id match no row leaves the table unchanged without any error.
      updateAdapter.handle(folder);
      // Marked successful only after handle returns; an exception skips this line and
      // endTransaction then rolls the update back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns the non-deleted folders of one guid whose main type equals mainType; soft-deleted rows
  // and rows of other types are left out.
  @Override
  public List<FolderDataModel> getByGuidAndMainType(String guid, FolderDataModel.MainType mainType) {
    // is_deleted != 1 keeps rows flagged 0; a NULL flag would make the comparison unknown in SQL
    // and drop the row as well.
    final String _sql = "SELECT * FROM folder WHERE guid = ? AND main_type = ? AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // The enum argument is converted to the same integer code the adapters store, so the
    // comparison with main_type is between integers.
    _statement.bindLong(_argIndex, converters.fromMainType(mainType));
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final List<FolderDataModel> _result = new ArrayList<FolderDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderDataModel _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        // main_type is still decoded per row, so the model gets exactly the value stored in that
        // row.
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        // Rows reaching this point have is_deleted different from 1, so the flag is false unless
        // some other non-zero value was stored.
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _item = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every folder row of one guid, whatever its folder_id or deleted flag, inside its own
  // transaction.
  @Override
  public void deleteByGuid(String guid) {
    database.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement; binding happens before the transaction starts, and
    // the release in the outer finally returns it for the next call.
    final SupportSQLiteStatement _stmt = deleteByGuidStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    try {
      // The transaction is opened inside the outer try so that the statement is released even if
      // beginning or ending the transaction throws.
      database.beginTransaction();
      try {
        // The returned count of deleted rows is not used; deleting a guid that has no rows is not
        // an error.
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        // Commits if marked successful, otherwise rolls back the delete.
        database.endTransaction();
      }
    } finally {
      deleteByGuidStatement.release(_stmt);
    }
  }

  // Removes the single row keyed by guid and folder id, including a soft-deleted one; a null guid
  // deletes nothing because guid = NULL never matches.
  @Override
  public void deleteByGuidAndFolderId(String guid, int folderId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByGuidAndFolderIdStatement.acquire();
    int _argIndex = 1;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // folderId fills the second placeholder, after guid in the first.
    _stmt.bindLong(_argIndex, folderId);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      // Returned to the shared slot even when the delete throws.
      deleteByGuidAndFolderIdStatement.release(_stmt);
    }
  }

  // Adds a new folder row; if its key already exists, SQLite aborts, the exception leaves this
  // method and the transaction is rolled back.
  @Override
  public void insert(FolderDataModel folder) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(folder);
      // Reached only when the insert raised no conflict.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Adds the folder or overwrites the stored row with the same key, inside its own transaction so
  // that a failure leaves the table as it was.
  @Override
  public void insertOrReplace(FolderDataModel folder) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(folder);
      // Committed only if the insert returned normally.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns all non-deleted folders of a guid, in whatever order SQLite yields them, since the
  // query has no ORDER BY.
  @Override
  public List<FolderDataModel> getActiveByGuid(String guid) {
    final String _sql = "SELECT * FROM folder WHERE guid = ? AND is_deleted != 1";
    // One argument, the guid; a null guid yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final List<FolderDataModel> _result = new ArrayList<FolderDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderDataModel _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _item = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns non-deleted folders of a guid whose sync status is any of the given statuses; the SQL
  // text is built on each call because the IN list length depends on states.
  @Override
  public List<FolderDataModel> getActiveByGuidAndSyncStatuses(String guid,
      List<? extends SyncStatus> states) {
    // Builds the statement text piece by piece; only the IN list varies between calls.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM folder WHERE guid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND sync_status IN(");
    // states.size() sets the number of placeholders; a null list throws here before any query
    // runs.
    final int _inputSize = states.size();
    // Writes one question mark per status, comma separated: two statuses give IN(?,?); an empty
    // list gives IN(), which SQLite accepts and which matches no row, so the result is then empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND is_deleted != 1");
    final String _sql = _stringBuilder.toString();
    // One extra argument for the guid: with two statuses the count is 3, guid at index 1 and the
    // statuses at 2 and 3.
    final int _argCount = _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    // Statuses are bound in list order from index 2 onward, each as the integer code the adapters
    // store; a duplicate status just repeats a value in the IN list.
    for (SyncStatus _item : states) {
      _statement.bindLong(_argIndex, converters.fromSyncStatus(_item));
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final List<FolderDataModel> _result = new ArrayList<FolderDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderDataModel _item_1;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        // Each returned row's status is one of the requested ones, decoded back with toSyncStatus.
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _item_1 = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like findByGuidAndFolderId but ignores rows flagged as deleted, returning null both when no
  // row exists and when the only matching row is soft-deleted.
  @Override
  public FolderDataModel findActiveByGuidAndFolderId(String guid, int folderId) {
    // Both key columns plus the soft-delete filter; a row with is_deleted equal to 1 is invisible
    // to this lookup.
    final String _sql = "SELECT * FROM folder WHERE guid = ? AND folder_id = ? AND is_deleted != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, folderId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final FolderDataModel _result;
      // First matching row only; with none, the result stays null.
      if (_cursor.moveToFirst()) {
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _result = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every folder row of a guid, deleted or not; getActiveByGuid is the variant that
  // filters on is_deleted.
  @Override
  public List<FolderDataModel> getByGuid(String guid) {
    final String _sql = "SELECT * FROM folder WHERE guid = ?";
    // One placeholder; a null guid is bound as NULL and yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColorId = CursorUtil.getColumnIndexOrThrow(_cursor, "color_id");
      final int _cursorIndexOfGrantedPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "granted_permission");
      final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_id");
      final int _cursorIndexOfRemoteGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_guid");
      final int _cursorIndexOfMainType = CursorUtil.getColumnIndexOrThrow(_cursor, "main_type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
      final int _cursorIndexOfClientUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "client_updated_time");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "shared");
      final List<FolderDataModel> _result = new ArrayList<FolderDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FolderDataModel _item;
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpFolderId;
        _tmpFolderId = _cursor.getInt(_cursorIndexOfFolderId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColorId;
        _tmpColorId = _cursor.getInt(_cursorIndexOfColorId);
        final FolderDataModel.GrantedPermission _tmpGrantedPermission;
        final int _tmpGrantedPermissionInt;
        _tmpGrantedPermissionInt = _cursor.getInt(_cursorIndexOfGrantedPermission);
        _tmpGrantedPermission = converters.toGrantedPermission(_tmpGrantedPermissionInt);
        final Integer _tmpRemoteId;
        if (_cursor.isNull(_cursorIndexOfRemoteId)) {
          _tmpRemoteId = null;
        } else {
          _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        }
        final String _tmpRemoteGuid;
        if (_cursor.isNull(_cursorIndexOfRemoteGuid)) {
          _tmpRemoteGuid = null;
        } else {
          _tmpRemoteGuid = _cursor.getString(_cursorIndexOfRemoteGuid);
        }
        final FolderDataModel.MainType _tmpMainType;
        final int _tmpMainTypeInt;
        _tmpMainTypeInt = _cursor.getInt(_cursorIndexOfMainType);
        _tmpMainType = converters.toMainType(_tmpMainTypeInt);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final SyncStatus _tmpSyncStatus;
        final int _tmpSyncStatusInt;
        _tmpSyncStatusInt = _cursor.getInt(_cursorIndexOfSyncStatus);
        _tmpSyncStatus = converters.toSyncStatus(_tmpSyncStatusInt);
        final boolean _tmpIsDeleted;
        final int _tmpIsDeletedInt;
        _tmpIsDeletedInt = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmpIsDeletedInt != 0;
        final long _tmpClientUpdatedTime;
        _tmpClientUpdatedTime = _cursor.getLong(_cursorIndexOfClientUpdatedTime);
        final String _tmpErrorCode;
        if (_cursor.isNull(_cursorIndexOfErrorCode)) {
          _tmpErrorCode = null;
        } else {
          _tmpErrorCode = _cursor.getString(_cursorIndexOfErrorCode);
        }
        final boolean _tmpShared;
        final int _tmpSharedInt;
        _tmpSharedInt = _cursor.getInt(_cursorIndexOfShared);
        _tmpShared = _tmpSharedInt != 0;
        _item = new FolderDataModel(_tmpGuid,_tmpFolderId,_tmpName,_tmpColorId,_tmpGrantedPermission,_tmpRemoteId,_tmpRemoteGuid,_tmpMainType,_tmpSubType,_tmpSyncStatus,_tmpIsDeleted,_tmpClientUpdatedTime,_tmpErrorCode,_tmpShared);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
