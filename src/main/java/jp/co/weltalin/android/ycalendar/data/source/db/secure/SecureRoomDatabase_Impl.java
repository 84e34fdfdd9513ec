/*
 * Opens an on-device SQLite store through a RoomOpenHelper and manages nine tables: folders,
 * grantees, events, recurrences, reminders, event history, diary entries, search history and
 * location history. It also hands out one lazily built DAO object per table group. When a database
 * file is opened, the delegate inside createOpenHelper creates, drops, validates or post-migrates
 * the schema. onOpen enables foreign-key enforcement, so deleting a folder cascades to its
 * grantees and events, and deleting an event cascades to its recurrence and reminder rows. Every
 * DAO is built with this instance, and all nine accessors lock on the same monitor.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.secure;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.InvalidationTracker;

import app.event.DiaryDao;
import app.event.DiaryDao_Impl;
import app.event.EventDao;
import app.event.EventDaoImpl;
import app.event.EventHistoryDao;
import app.event.EventHistoryDao_Impl;
import app.event.FolderDao;
import app.event.FolderDaoImpl;
import app.event.GranteeDao;
import app.event.GranteeDao_Impl;
import app.event.LocationHistoryDao;
import app.event.LocationHistoryDaoImpl;
import app.event.RecurrenceDao;
import app.event.RecurrenceDaoImpl;
import app.event.RemindDao;
import app.event.RemindDaoImpl;
import app.event.SearchHistoryDao;
import app.event.SearchHistoryDaoImpl;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SecureRoomDatabase_Impl extends SecureRoomDatabase {
  /**
   * Each DAO field starts null and is set once, by its accessor, on first use. volatile makes a
   * fully built instance visible to threads that read the field outside the lock.
   */
  private volatile EventDao eventDao;

  private volatile RecurrenceDao recurrenceDao;

  private volatile RemindDao remindDao;

  private volatile FolderDao folderDao;

  private volatile GranteeDao granteeDao;

  private volatile EventHistoryDao eventHistoryDao;

  private volatile DiaryDao diaryDao;

  private volatile SearchHistoryDao searchHistoryDao;

  private volatile LocationHistoryDao locationHistoryDao;

  /**
   * Uses double-checked locking. The unlocked read serves every call after the first without
   * taking a lock, and the lock is taken only while the field is still null.
   */
  @Override
  public DiaryDao diaryDao() {
    // This fast path can return a non-null value only after some earlier call has finished the
    // assignment inside the synchronized block.
    if (diaryDao != null) {
      return diaryDao;
    } else {
      // Every accessor synchronizes on this, so first-time creation of different DAOs is
      // serialized across all nine getters.
      synchronized(this) {
        // The field is checked again inside the lock because another thread may have assigned it
        // between the unlocked check and acquiring the monitor. Without this check two DAO
        // instances could be built and one returned copy would be lost.
        if(diaryDao == null) {
          diaryDao = new DiaryDao_Impl(this);
        }
        return diaryDao;
      }
    }
  }

  /**
   * Same lazy pattern as diaryDao. The first caller builds EventDaoImpl with this database, and
   * every later caller gets that same instance.
   */
  @Override
  public EventDao eventDao() {
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          eventDao = new EventDaoImpl(this);
        }
        return eventDao;
      }
    }
  }

  /**
   * Same lazy, double-checked creation, here for EventHistoryDao_Impl.
   */
  @Override
  public EventHistoryDao eventHistoryDao() {
    if (eventHistoryDao != null) {
      return eventHistoryDao;
    } else {
      synchronized(this) {
        if(eventHistoryDao == null) {
          eventHistoryDao = new EventHistoryDao_Impl(this);
        }
        return eventHistoryDao;
      }
    }
  }

  /**
   * Builds FolderDaoImpl once under the shared lock and returns the cached instance afterwards.
   */
  @Override
  public FolderDao folderDao() {
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new FolderDaoImpl(this);
        }
        return folderDao;
      }
    }
  }

  /**
   * Same double-checked pattern, here for GranteeDao_Impl.
   */
  @Override
  public GranteeDao granteeDao() {
    if (granteeDao != null) {
      return granteeDao;
    } else {
      synchronized(this) {
        if(granteeDao == null) {
          granteeDao = new GranteeDao_Impl(this);
        }
        return granteeDao;
      }
    }
  }

  /**
   * Builds LocationHistoryDaoImpl lazily under the shared monitor.
   */
  @Override
  public LocationHistoryDao locationHistoryDao() {
    if (locationHistoryDao != null) {
      return locationHistoryDao;
    } else {
      synchronized(this) {
        if(locationHistoryDao == null) {
          locationHistoryDao = new LocationHistoryDaoImpl(this);
        }
        return locationHistoryDao;
      }
    }
  }

  /**
   * Builds RecurrenceDaoImpl lazily under the shared monitor.
   */
  @Override
  public RecurrenceDao recurrenceDao() {
    if (recurrenceDao != null) {
      return recurrenceDao;
    } else {
      synchronized(this) {
        if(recurrenceDao == null) {
          recurrenceDao = new RecurrenceDaoImpl(this);
        }
        return recurrenceDao;
      }
    }
  }

  /**
   * Builds RemindDaoImpl lazily under the shared monitor.
   */
  @Override
  public RemindDao remindDao() {
    if (remindDao != null) {
      return remindDao;
    } else {
      synchronized(this) {
        if(remindDao == null) {
          remindDao = new RemindDaoImpl(this);
        }
        return remindDao;
      }
    }
  }

  /**
   * Builds SearchHistoryDaoImpl lazily under the shared monitor.
   */
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (searchHistoryDao != null) {
      return searchHistoryDao;
    } else {
      synchronized(this) {
        if(searchHistoryDao == null) {
          searchHistoryDao = new SearchHistoryDaoImpl(this);
        }
        return searchHistoryDao;
      }
    }
  }

  /**
   * Empties every table but keeps the schema. The true flag tells the base class that the schema
   * has foreign keys, since grantee, event, recurrence and remind all reference other tables. The
   * list names the same nine tables that the invalidation tracker watches.
   */
  @Override
  public void clearAllTables() {
    super.performClear(true, "folder","grantee","event","recurrence","remind","event_history","diary","search_history","location_history");
  }

  /**
   * Both maps are empty because the schema has no FTS shadow tables and no views. Change
   * notifications therefore map one-to-one onto the nine named tables, and a table added to the
   * schema must be added here as well as in clearAllTables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "folder","grantee","event","recurrence","remind","event_history","diary","search_history","location_history");
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper and hands it to whichever
   * SupportSQLiteOpenHelper factory the configuration supplies. The returned helper opens the file
   * named in the configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 2. It is followed, at the end of the constructor
    // call, by two hash strings. The first must stay identical to the string that createAllTables
    // writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The folder key is the pair (guid, folder_id), so the same folder_id can repeat under
        // different guid values. Both grantee and event reference this pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `granted_permission` INTEGER NOT NULL DEFAULT 0, `remote_id` INTEGER, `remote_guid` TEXT, `main_type` INTEGER NOT NULL DEFAULT 0, `sub_type` TEXT, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, `shared` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`guid`, `folder_id`))");
        // uid is assigned by AUTOINCREMENT. Because of ON DELETE CASCADE, deleting a folder row
        // removes its grantee rows once foreign keys are on, which onOpen ensures.
        db.execSQL("CREATE TABLE IF NOT EXISTS `grantee` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `grantee_guid` TEXT, `grantee_type` TEXT NOT NULL, `permission` TEXT, FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign-key columns, so the cascade from folder and lookups by folder do not
        // scan the whole grantee table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_grantee_guid_folder_id` ON `grantee` (`guid`, `folder_id`)");
        // An event is keyed by four columns. recur_id defaults to -1, so an insert that omits it
        // uses -1 in the key. folder_id is not part of the key but joins with guid to reference
        // folder, so deleting a folder deletes its events.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `folder_id` INTEGER NOT NULL, `summary` TEXT NOT NULL, `location` TEXT NOT NULL, `address` TEXT, `latitude` REAL, `longitude` REAL, `gid` TEXT, `comment` TEXT NOT NULL, `color_id` INTEGER NOT NULL DEFAULT 0, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_tz` TEXT NOT NULL, `end_tz` TEXT NOT NULL, `all_day` INTEGER NOT NULL, `access_level` INTEGER NOT NULL, `stamp_id` TEXT NOT NULL, `url` TEXT NOT NULL, `structured_data` TEXT, `is_recurring` INTEGER NOT NULL, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on (guid, folder_id) supports the folder foreign key, as the grantee index does.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_guid_folder_id` ON `event` (`guid`, `folder_id`)");
        // The recurrence key is exactly the event key, so each event row can have at most one
        // recurrence row. That row cascades away when its event is deleted. interval defaults to
        // 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recurrence` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `frequency` TEXT NOT NULL, `interval` INTEGER NOT NULL DEFAULT 1, `count` INTEGER, `until_time` INTEGER, `by_day` TEXT, `by_month_day` TEXT, `by_year_day` TEXT, `by_week_no` TEXT, `by_month` TEXT, `by_set_pos` TEXT, `wkst` TEXT, `except_ids` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // offset is the fifth key column, so one event can have several reminders with different
        // offsets, but inserting the same offset twice for one event violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remind` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `offset` INTEGER NOT NULL, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`, `offset`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // event_history has no foreign key. A row is identified by (summary, stamp_id, color_id),
        // so the same summary with a different color is a separate row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_history` (`summary` TEXT NOT NULL, `stamp_id` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `all_day` INTEGER NOT NULL, `start_hour` INTEGER, `start_minute` INTEGER, `end_hour` INTEGER, `end_minute` INTEGER, `days` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`summary`, `stamp_id`, `color_id`))");
        // diary_id comes from AUTOINCREMENT. The table has no foreign keys and no other uniqueness
        // rule, so two entries may share a date.
        db.execSQL("CREATE TABLE IF NOT EXISTS `diary` (`diary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        // word is the only key, so each search word has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`word` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`word`))");
        // A location is unique by (name, address). gid, latitude and longitude may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `location_history` (`name` TEXT NOT NULL, `gid` TEXT, `address` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`name`, `address`))");
        // INSERT OR REPLACE with a fixed id keeps exactly one row in room_master_table. The hash
        // text must match the first hash given to RoomOpenHelper, or the opened file is treated as
        // a different schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1402636412681c1de064bb48059d57c')");
      }

      // Called for destructive recreation. It drops all nine tables, then notifies each registered
      // callback through onDestructiveMigration after every drop has run.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `folder`");
        db.execSQL("DROP TABLE IF EXISTS `grantee`");
        db.execSQL("DROP TABLE IF EXISTS `event`");
        db.execSQL("DROP TABLE IF EXISTS `recurrence`");
        db.execSQL("DROP TABLE IF EXISTS `remind`");
        db.execSQL("DROP TABLE IF EXISTS `event_history`");
        db.execSQL("DROP TABLE IF EXISTS `diary`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
        db.execSQL("DROP TABLE IF EXISTS `location_history`");
        // mCallbacks may be null when no callbacks were registered. The loop reads size once and
        // walks the list by index.
        if (SecureRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables exist for a new file and only forwards the event to registered
      // callbacks. Table creation itself happens in createAllTables.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (SecureRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Order matters here. The database reference is stored first so later steps and DAOs can use
      // it. Foreign keys are enabled before any callback runs, because SQLite leaves them off for
      // each new connection and the CASCADE clauses would do nothing otherwise. The invalidation
      // tracker is set up on this connection before callbacks see it.
      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        SecureRoomDatabase_Impl.this.mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        SecureRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (SecureRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Nothing needs preparing before a migration runs.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      // Removes FTS sync triggers after a migration. No table here is FTS, so this step stays in
      // place in case one is added.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares the expected shape of each table with what TableInfo.a returns for that table.
      // Tables are checked in the order folder, grantee, event, recurrence, remind, event_history,
      // diary, search_history, location_history. The first mismatch returns false with an
      // Expected/Found message, and later tables are not checked. True is returned only when all
      // nine match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // In each Column, the fourth argument is the column's 1-based position in the primary key,
        // with 0 meaning not a key column. For example, guid is 1 and folder_id is 2, matching
        // PRIMARY KEY(guid, folder_id). The third argument marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(14);
        _columnsFolder.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsFolder.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 2, null, 1));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolder.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 0, null, 1));
        // The default value "0" must match DEFAULT 0 in the CREATE statement, because defaults
        // take part in the comparison.
        _columnsFolder.put("granted_permission", new TableInfo.Column("granted_permission", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("remote_guid", new TableInfo.Column("remote_guid", "TEXT", false, 0, null, 1));
        _columnsFolder.put("main_type", new TableInfo.Column("main_type", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, 1));
        _columnsFolder.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("client_updated_time", new TableInfo.Column("client_updated_time", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, 1));
        _columnsFolder.put("shared", new TableInfo.Column("shared", "INTEGER", true, 0, "0", 1));
        // folder references no other table and has no secondary index, so both sets are empty. A
        // non-empty set on either side would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        // Reads the live column, foreign-key and index definitions of the folder table from the
        // opened file, for comparison with the expected shape built above.
        final TableInfo _existingFolder = TableInfo.read(db, "folder");
        // The failure text names the table, its data model class and both shapes, which makes
        // schema drift easy to diagnose.
        if (! _infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "folder(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.FolderDataModel).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        // uid is the only key column. guid and folder_id have key position 0 even though they form
        // the foreign key.
        final HashMap<String, TableInfo.Column> _columnsGrantee = new HashMap<String, TableInfo.Column>(6);
        _columnsGrantee.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsGrantee.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
        _columnsGrantee.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 0, null, 1));
        _columnsGrantee.put("grantee_guid", new TableInfo.Column("grantee_guid", "TEXT", false, 0, null, 1));
        _columnsGrantee.put("grantee_type", new TableInfo.Column("grantee_type", "TEXT", true, 0, null, 1));
        _columnsGrantee.put("permission", new TableInfo.Column("permission", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrantee = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments give the referenced table, then the ON DELETE action, then ON UPDATE, then
        // the local and referenced column lists. CASCADE before NO ACTION therefore matches ON
        // DELETE CASCADE with ON UPDATE NO ACTION.
        _foreignKeysGrantee.add(new TableInfo.ForeignKey("folder", "CASCADE", "NO ACTION", Arrays.asList("guid", "folder_id"), Arrays.asList("guid", "folder_id")));
        final HashSet<TableInfo.Index> _indicesGrantee = new HashSet<TableInfo.Index>(1);
        // The index is declared non-unique, with both columns ascending, matching the CREATE INDEX
        // statement in createAllTables.
        _indicesGrantee.add(new TableInfo.Index("index_grantee_guid_folder_id", false, Arrays.asList("guid", "folder_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGrantee = new TableInfo("grantee", _columnsGrantee, _foreignKeysGrantee, _indicesGrantee);
        final TableInfo _existingGrantee = TableInfo.read(db, "grantee");
        if (! _infoGrantee.equals(_existingGrantee)) {
          return new RoomOpenHelper.ValidationResult(false, "grantee(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.GranteeDataModel).\n"
                  + " Expected:\n" + _infoGrantee + "\n"
                  + " Found:\n" + _existingGrantee);
        }
        // The capacity of 27 equals the number of event columns listed below.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(27);
        _columnsEvent.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsEvent.put("owner_guid", new TableInfo.Column("owner_guid", "TEXT", true, 2, null, 1));
        _columnsEvent.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 3, null, 1));
        // recur_id is the fourth key column and carries its "-1" default, so both the key order
        // and the default must match the CREATE statement.
        _columnsEvent.put("recur_id", new TableInfo.Column("recur_id", "INTEGER", true, 4, "-1", 1));
        _columnsEvent.put("folder_id", new TableInfo.Column("folder_id", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, 1));
        _columnsEvent.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsEvent.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsEvent.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsEvent.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsEvent.put("gid", new TableInfo.Column("gid", "TEXT", false, 0, null, 1));
        _columnsEvent.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
        _columnsEvent.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 0, "0", 1));
        _columnsEvent.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("start_tz", new TableInfo.Column("start_tz", "TEXT", true, 0, null, 1));
        _columnsEvent.put("end_tz", new TableInfo.Column("end_tz", "TEXT", true, 0, null, 1));
        _columnsEvent.put("all_day", new TableInfo.Column("all_day", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("access_level", new TableInfo.Column("access_level", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("stamp_id", new TableInfo.Column("stamp_id", "TEXT", true, 0, null, 1));
        _columnsEvent.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsEvent.put("structured_data", new TableInfo.Column("structured_data", "TEXT", false, 0, null, 1));
        _columnsEvent.put("is_recurring", new TableInfo.Column("is_recurring", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, "0", 1));
        _columnsEvent.put("client_updated_time", new TableInfo.Column("client_updated_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("error_code", new TableInfo.Column("error_code", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(1);
        // The event table's single foreign key to folder, with the same column pair and actions as
        // grantee's.
        _foreignKeysEvent.add(new TableInfo.ForeignKey("folder", "CASCADE", "NO ACTION", Arrays.asList("guid", "folder_id"), Arrays.asList("guid", "folder_id")));
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(1);
        _indicesEvent.add(new TableInfo.Index("index_event_guid_folder_id", false, Arrays.asList("guid", "folder_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "event(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.EventDataModel).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // The first four key positions mirror event's key, which is also the foreign key, so a
        // change to event's key must be repeated here and in remind.
        final HashMap<String, TableInfo.Column> _columnsRecurrence = new HashMap<String, TableInfo.Column>(16);
        _columnsRecurrence.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsRecurrence.put("owner_guid", new TableInfo.Column("owner_guid", "TEXT", true, 2, null, 1));
        _columnsRecurrence.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 3, null, 1));
        _columnsRecurrence.put("recur_id", new TableInfo.Column("recur_id", "INTEGER", true, 4, "-1", 1));
        _columnsRecurrence.put("frequency", new TableInfo.Column("frequency", "TEXT", true, 0, null, 1));
        // interval is expected to default to "1". Every other recurrence column except the key has
        // no default.
        _columnsRecurrence.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, "1", 1));
        _columnsRecurrence.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, 1));
        _columnsRecurrence.put("until_time", new TableInfo.Column("until_time", "INTEGER", false, 0, null, 1));
        _columnsRecurrence.put("by_day", new TableInfo.Column("by_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_month_day", new TableInfo.Column("by_month_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_year_day", new TableInfo.Column("by_year_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_week_no", new TableInfo.Column("by_week_no", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_month", new TableInfo.Column("by_month", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_set_pos", new TableInfo.Column("by_set_pos", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("wkst", new TableInfo.Column("wkst", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("except_ids", new TableInfo.Column("except_ids", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecurrence = new HashSet<TableInfo.ForeignKey>(1);
        // Four-column reference to event with delete cascade. The column lists must stay in the
        // same order on both sides.
        _foreignKeysRecurrence.add(new TableInfo.ForeignKey("event", "CASCADE", "NO ACTION", Arrays.asList("guid", "owner_guid", "event_id", "recur_id"), Arrays.asList("guid", "owner_guid", "event_id", "recur_id")));
        final HashSet<TableInfo.Index> _indicesRecurrence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecurrence = new TableInfo("recurrence", _columnsRecurrence, _foreignKeysRecurrence, _indicesRecurrence);
        final TableInfo _existingRecurrence = TableInfo.read(db, "recurrence");
        if (! _infoRecurrence.equals(_existingRecurrence)) {
          return new RoomOpenHelper.ValidationResult(false, "recurrence(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.RecurrenceDataModel).\n"
                  + " Expected:\n" + _infoRecurrence + "\n"
                  + " Found:\n" + _existingRecurrence);
        }
        // remind has five columns, and all five belong to the key.
        final HashMap<String, TableInfo.Column> _columnsRemind = new HashMap<String, TableInfo.Column>(5);
        _columnsRemind.put("guid", new TableInfo.Column("guid", "TEXT", true, 1, null, 1));
        _columnsRemind.put("owner_guid", new TableInfo.Column("owner_guid", "TEXT", true, 2, null, 1));
        _columnsRemind.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 3, null, 1));
        _columnsRemind.put("recur_id", new TableInfo.Column("recur_id", "INTEGER", true, 4, "-1", 1));
        // offset at key position 5 is what lets one event hold several reminders.
        _columnsRemind.put("offset", new TableInfo.Column("offset", "INTEGER", true, 5, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRemind = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRemind.add(new TableInfo.ForeignKey("event", "CASCADE", "NO ACTION", Arrays.asList("guid", "owner_guid", "event_id", "recur_id"), Arrays.asList("guid", "owner_guid", "event_id", "recur_id")));
        final HashSet<TableInfo.Index> _indicesRemind = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRemind = new TableInfo("remind", _columnsRemind, _foreignKeysRemind, _indicesRemind);
        final TableInfo _existingRemind = TableInfo.read(db, "remind");
        if (! _infoRemind.equals(_existingRemind)) {
          return new RoomOpenHelper.ValidationResult(false, "remind(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.RemindDataModel).\n"
                  + " Expected:\n" + _infoRemind + "\n"
                  + " Found:\n" + _existingRemind);
        }
        // event_history's key positions 1 to 3 follow PRIMARY KEY(summary, stamp_id, color_id).
        // The optional hour and minute columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsEventHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsEventHistory.put("summary", new TableInfo.Column("summary", "TEXT", true, 1, null, 1));
        _columnsEventHistory.put("stamp_id", new TableInfo.Column("stamp_id", "TEXT", true, 2, null, 1));
        _columnsEventHistory.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 3, null, 1));
        _columnsEventHistory.put("all_day", new TableInfo.Column("all_day", "INTEGER", true, 0, null, 1));
        _columnsEventHistory.put("start_hour", new TableInfo.Column("start_hour", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("start_minute", new TableInfo.Column("start_minute", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("end_hour", new TableInfo.Column("end_hour", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("end_minute", new TableInfo.Column("end_minute", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("days", new TableInfo.Column("days", "INTEGER", true, 0, null, 1));
        _columnsEventHistory.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventHistory = new TableInfo("event_history", _columnsEventHistory, _foreignKeysEventHistory, _indicesEventHistory);
        final TableInfo _existingEventHistory = TableInfo.read(db, "event_history");
        if (! _infoEventHistory.equals(_existingEventHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "event_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.EventHistoryDataModel).\n"
                  + " Expected:\n" + _infoEventHistory + "\n"
                  + " Found:\n" + _existingEventHistory);
        }
        // diary has three columns, with diary_id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsDiary = new HashMap<String, TableInfo.Column>(3);
        _columnsDiary.put("diary_id", new TableInfo.Column("diary_id", "INTEGER", true, 1, null, 1));
        _columnsDiary.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        _columnsDiary.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiary = new TableInfo("diary", _columnsDiary, _foreignKeysDiary, _indicesDiary);
        final TableInfo _existingDiary = TableInfo.read(db, "diary");
        if (! _infoDiary.equals(_existingDiary)) {
          return new RoomOpenHelper.ValidationResult(false, "diary(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.DiaryDataModel).\n"
                  + " Expected:\n" + _infoDiary + "\n"
                  + " Found:\n" + _existingDiary);
        }
        // search_history expects only word as key and updated_time.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("word", new TableInfo.Column("word", "TEXT", true, 1, null, 1));
        _columnsSearchHistory.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.SearchHistoryDataModel).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // The key position reflects key order, not column order. address is listed third but is
        // key column 2 because the table declares PRIMARY KEY(name, address).
        final HashMap<String, TableInfo.Column> _columnsLocationHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsLocationHistory.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsLocationHistory.put("gid", new TableInfo.Column("gid", "TEXT", false, 0, null, 1));
        _columnsLocationHistory.put("address", new TableInfo.Column("address", "TEXT", true, 2, null, 1));
        _columnsLocationHistory.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsLocationHistory.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsLocationHistory.put("updated_time", new TableInfo.Column("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationHistory = new TableInfo("location_history", _columnsLocationHistory, _foreignKeysLocationHistory, _indicesLocationHistory);
        final TableInfo _existingLocationHistory = TableInfo.read(db, "location_history");
        if (! _infoLocationHistory.equals(_existingLocationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "location_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.LocationHistoryDataModel).\n"
                  + " Expected:\n" + _infoLocationHistory + "\n"
                  + " Found:\n" + _existingLocationHistory);
        }
        // Reached only after every one of the nine tables has matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f1402636412681c1de064bb48059d57c", "aae9c9cbbebc6974e5f45a616740bf65");
    // The SQLite configuration takes the context and database name from the Room configuration and
    // routes open events to the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configuration's factory, so the storage implementation is chosen
    // by whoever built the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No automatic migrations are declared. The spec map is ignored, and a new empty list is
   * returned on every call.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * No auto-migration spec classes are required, so the returned set is always empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  /**
   * Has one entry per DAO field type declared above, each paired with the implementation this
   * class creates for it. For example, EventDao maps to EventDaoImpl and
   * FolderDao to FolderDaoImpl. A new map is built on every call.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces, and each value is the list returned by the matching
    // implementation's static getRequiredConverters. The map has nine entries, one per DAO field.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecurrenceDao.class, RecurrenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemindDao.class, RemindDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GranteeDao.class, GranteeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventHistoryDao.class, EventHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DiaryDao.class, DiaryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocationHistoryDao.class, LocationHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
