/*
 * Keeps search words with their last-used time in the search_history table through the Room
 * database passed to the constructor. An insert-or-replace adapter writes single words or batches,
 * a delete adapter removes rows by word, and a shared statement clears the table. Every write runs
 * in its own transaction. getAll returns rows in unspecified order, while getRecent returns them
 * newest first; both close the cursor and release the pooled query in finally.
 */
package app.event;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.datamodel.SearchHistoryDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchHistoryDataModel> __insertionAdapterOfSearchHistoryDataModel;

  private final EntityDeletionOrUpdateAdapter<SearchHistoryDataModel> __deletionAdapterOfSearchHistoryDataModel;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, an insert that clashes with a stored row on a unique or primary key
    // replaces that row instead of throwing.
    this.__insertionAdapterOfSearchHistoryDataModel = new EntityInsertionAdapter<SearchHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `search_history` (`word`,`updated_time`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SearchHistoryDataModel value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
        // updated_time is bound with no null check; getRecent sorts on it.
        stmt.bindLong(2, value.getUpdatedTime());
      }
    };
    this.__deletionAdapterOfSearchHistoryDataModel = new EntityDeletionOrUpdateAdapter<SearchHistoryDataModel>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched only on word. A model with a null word deletes nothing, because an SQL
        // comparison with NULL is never true.
        return "DELETE FROM `search_history` WHERE `word` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, SearchHistoryDataModel value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
      }
    };
    // One compiled DELETE statement is kept here and reused by clearAll through acquire and
    // release.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_history";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<SearchHistoryDataModel> getAll() {
    // There is no ORDER BY, unlike getRecent, so row order is whatever SQLite produces.
    final String _sql = "SELECT * FROM search_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      // The list is presized to the row count, and an empty table yields an empty list.
      final List<SearchHistoryDataModel> _result = new ArrayList<SearchHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistoryDataModel _item;
        final String _tmpWord;
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item = new SearchHistoryDataModel(_tmpWord,_tmpUpdatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void delete(final SearchHistoryDataModel searchHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, so deleting a word that is not stored has no visible
      // effect.
      __deletionAdapterOfSearchHistoryDataModel.handle(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SearchHistoryDataModel> getRecent() {
    // Newest first: rows stamped 100, 300 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM search_history ORDER BY updated_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final List<SearchHistoryDataModel> _result = new ArrayList<SearchHistoryDataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistoryDataModel _item;
        final String _tmpWord;
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        final long _tmpUpdatedTime;
        _tmpUpdatedTime = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item = new SearchHistoryDataModel(_tmpWord,_tmpUpdatedTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final List<SearchHistoryDataModel> searchHistories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is inserted in turn within one transaction. Two elements that clash on a key
      // leave only the later one, and a failure on any element rolls back the whole batch.
      __insertionAdapterOfSearchHistoryDataModel.insert(searchHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final SearchHistoryDataModel searchHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryDataModel.insert(searchHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<SearchHistoryDataModel> searchHistories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each element inside this transaction, so either
      // every matching row is removed or, if one delete throws, none are.
      __deletionAdapterOfSearchHistoryDataModel.handleMultiple(searchHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
