package jp.co.weltalin.android.ycalendar.data.source.db.secure;

import androidx.room.InvalidationTracker;

import dao.AdHandler;
import dao.CalendarSettingsRepository;
import app.event.DiaryDao;
import app.event.DiaryDao_Impl;
import app.event.EventDaoImpl;
import app.event.EventHistoryDao;
import app.event.EventHistoryDao_Impl;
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

import i0.s_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily created instance of each DAO implementation per database object. It also
 * supplies the schema creation SQL, the table-shape check and the list of tracked tables.
 */
public final class SecureRoomDatabase_Impl extends SecureRoomDatabase {
  /**
   * Every DAO field is volatile because the getters read it outside the lock. Without volatile, a
   * thread could see a non-null reference to an instance that is not fully constructed.
   */
  private volatile AdHandler eventDao;

  private volatile RecurrenceDao recurrenceDao;

  private volatile RemindDao remindDao;

  private volatile CalendarSettingsRepository folderDao;

  private volatile GranteeDao granteeDao;

  private volatile EventHistoryDao eventHistoryDao;

  private volatile DiaryDao diaryDao;

  private volatile SearchHistoryDao searchHistoryDao;

  private volatile LocationHistoryDao locationHistoryDao;

  /**
   * Returns the DiaryDao_Impl instance, creating it on first use. The second null check inside the
   * lock stops two racing threads from each building one.
   */
  @Override
  public DiaryDao getGranteeDao() {
    if (diaryDao != null) {
      return diaryDao;
    } else {
      // All getters lock on this, so the first creation of any DAO briefly blocks first creation
      // of the others. After the field is set, later calls return without locking.
      synchronized(this) {
        if(diaryDao == null) {
          diaryDao = new DiaryDao_Impl(this);
        }
        return diaryDao;
      }
    }
  }

  /**
   * Returns the EventDaoImpl instance, created once under the lock.
   */
  @Override
  public AdHandler getFolderDao() {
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
   * Returns the EventHistoryDao_Impl instance, created once under the lock.
   */
  @Override
  public EventHistoryDao getEventDao() {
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
   * Returns the FolderDaoImpl instance, created once under the lock.
   */
  @Override
  public CalendarSettingsRepository getRecurrenceDao() {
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
   * Returns the GranteeDao_Impl instance, created once under the lock.
   */
  @Override
  public GranteeDao getRemindDao() {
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
   * Returns the LocationHistoryDaoImpl instance, created once under the lock.
   */
  @Override
  public LocationHistoryDao getEventHistoryDao() {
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
   * Returns the RecurrenceDaoImpl instance, created once under the lock.
   */
  @Override
  public RecurrenceDao getDiaryDao() {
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
   * Returns the RemindDaoImpl instance, created once under the lock.
   */
  @Override
  public RemindDao getSearchHistoryDao() {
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
   * Returns the SearchHistoryDaoImpl instance, created once under the lock.
   */
  @Override
  public SearchHistoryDao getLocationHistoryDao() {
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

  @Override
  protected InvalidationTracker h() {
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only the nine tables listed here are tracked for change notifications. A table added to the
    // schema but not listed here would not notify observers. Both maps are empty because no shadow
    // tables or views are defined.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "folder","grantee","event","recurrence","remind","event_history","diary","search_history","location_history");
  }

  @Override
  protected m0.h_2 i(i0.f_2 configuration) {
    // The first hash string passed after this callback is the same value that a() writes into
    // room_master_table.
    final s_2 _openCallback = new s_2(configuration, new s_2.b_2(2) {
      @Override
      public void a(final m0.g_2 db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `granted_permission` INTEGER NOT NULL DEFAULT 0, `remote_id` INTEGER, `remote_guid` TEXT, `main_type` INTEGER NOT NULL DEFAULT 0, `sub_type` TEXT, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, `shared` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`guid`, `folder_id`))");
        // uid is AUTOINCREMENT, so SQLite never reuses a deleted uid. The index on (guid,
        // folder_id) matches the foreign key columns and keeps cascade lookups from folder off a
        // full scan.
        db.execSQL("CREATE TABLE IF NOT EXISTS `grantee` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `grantee_guid` TEXT, `grantee_type` TEXT NOT NULL, `permission` TEXT, FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_grantee_guid_folder_id` ON `grantee` (`guid`, `folder_id`)");
        // Deleting a folder row removes its events through this cascade. The recurrence and remind
        // tables cascade from event in turn, so one folder delete clears all three tables for that
        // folder when foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `folder_id` INTEGER NOT NULL, `summary` TEXT NOT NULL, `location` TEXT NOT NULL, `address` TEXT, `latitude` REAL, `longitude` REAL, `gid` TEXT, `comment` TEXT NOT NULL, `color_id` INTEGER NOT NULL DEFAULT 0, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `start_tz` TEXT NOT NULL, `end_tz` TEXT NOT NULL, `all_day` INTEGER NOT NULL, `access_level` INTEGER NOT NULL, `stamp_id` TEXT NOT NULL, `url` TEXT NOT NULL, `structured_data` TEXT, `is_recurring` INTEGER NOT NULL, `sync_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL DEFAULT 0, `client_updated_time` INTEGER NOT NULL, `error_code` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `folder_id`) REFERENCES `folder`(`guid`, `folder_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_guid_folder_id` ON `event` (`guid`, `folder_id`)");
        // recurrence shares the event's four-column key and references it. Each event row can
        // therefore have at most one recurrence row, and inserting one for a missing event fails
        // while foreign keys are on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recurrence` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `frequency` TEXT NOT NULL, `interval` INTEGER NOT NULL DEFAULT 1, `count` INTEGER, `until_time` INTEGER, `by_day` TEXT, `by_month_day` TEXT, `by_year_day` TEXT, `by_week_no` TEXT, `by_month` TEXT, `by_set_pos` TEXT, `wkst` TEXT, `except_ids` TEXT, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // offset is part of the key, so one event can hold several reminders with different
        // offsets. Inserting the same offset twice for the same event violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remind` (`guid` TEXT NOT NULL, `owner_guid` TEXT NOT NULL, `event_id` TEXT NOT NULL, `recur_id` INTEGER NOT NULL DEFAULT -1, `offset` INTEGER NOT NULL, PRIMARY KEY(`guid`, `owner_guid`, `event_id`, `recur_id`, `offset`), FOREIGN KEY(`guid`, `owner_guid`, `event_id`, `recur_id`) REFERENCES `event`(`guid`, `owner_guid`, `event_id`, `recur_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The three-column key makes a (summary, stamp_id, color_id) triple unique. A second row
        // with the same triple conflicts rather than adding a duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_history` (`summary` TEXT NOT NULL, `stamp_id` TEXT NOT NULL, `color_id` INTEGER NOT NULL, `all_day` INTEGER NOT NULL, `start_hour` INTEGER, `start_minute` INTEGER, `end_hour` INTEGER, `end_minute` INTEGER, `days` INTEGER NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`summary`, `stamp_id`, `color_id`))");
        // diary_id is AUTOINCREMENT, so ids of deleted entries are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `diary` (`diary_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        // word is the whole key, so each search word is stored once. A repeat insert conflicts on
        // the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`word` TEXT NOT NULL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`word`))");
        // (name, address) is the key, so both must be non-null. The same name at a different
        // address gives a separate row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `location_history` (`name` TEXT NOT NULL, `gid` TEXT, `address` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `updated_time` INTEGER NOT NULL, PRIMARY KEY(`name`, `address`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id together with INSERT OR REPLACE keeps room_master_table at a single row.
        // Running this again overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1402636412681c1de064bb48059d57c')");
      }

      // Drops all nine tables with IF EXISTS, so a missing table is not an error. Then, when h is
      // non-null, b(db) is called on each entry of h in list order.
      @Override
      public void b(final m0.g_2 db) {
        db.execSQL("DROP TABLE IF EXISTS `folder`");
        db.execSQL("DROP TABLE IF EXISTS `grantee`");
        db.execSQL("DROP TABLE IF EXISTS `event`");
        db.execSQL("DROP TABLE IF EXISTS `recurrence`");
        db.execSQL("DROP TABLE IF EXISTS `remind`");
        db.execSQL("DROP TABLE IF EXISTS `event_history`");
        db.execSQL("DROP TABLE IF EXISTS `diary`");
        db.execSQL("DROP TABLE IF EXISTS `search_history`");
        db.execSQL("DROP TABLE IF EXISTS `location_history`");
        // h may be null, so the loop is guarded. The size is read once before iterating.
        if (SecureRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      // Only notifies the entries of h; this class itself runs no SQL at this step.
      @Override
      public void c(final m0.g_2 db) {
        if (SecureRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final m0.g_2 db) {
        SecureRoomDatabase_Impl.this.a = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        SecureRoomDatabase_Impl.this.w(db);
        if (SecureRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = SecureRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            SecureRoomDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final m0.g_2 db) {
      }

      @Override
      public void f(final m0.g_2 db) {
        k0.b_2.a(db);
      }

      // Compares the expected shape of each table with what k0.e_2.a returns for that table.
      // Tables are checked in the order folder, grantee, event, recurrence, remind, event_history,
      // diary, search_history, location_history. The first mismatch returns false with an
      // Expected/Found message, and later tables are not checked. True is returned only when all
      // nine match.
      @Override
      public s_2.c_2 g(final m0.g_2 db) {
        final HashMap<String, k0.e_2.a_2> _columnsFolder = new HashMap<String, k0.e_2.a_2>(14);
        // Each entry mirrors the CREATE TABLE statement above: SQL type, true for NOT NULL,
        // position in the PRIMARY KEY clause (0 when outside it), and the DEFAULT text or null.
        // For example, guid is 1 and folder_id is 2 because the key is (`guid`, `folder_id`). Any
        // change to the CREATE statement must be repeated here, or the comparison below fails.
        _columnsFolder.put("guid", new k0.e_2.a_2("guid", "TEXT", true, 1, null, 1));
        _columnsFolder.put("folder_id", new k0.e_2.a_2("folder_id", "INTEGER", true, 2, null, 1));
        _columnsFolder.put("name", new k0.e_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFolder.put("color_id", new k0.e_2.a_2("color_id", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("granted_permission", new k0.e_2.a_2("granted_permission", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("remote_id", new k0.e_2.a_2("remote_id", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("remote_guid", new k0.e_2.a_2("remote_guid", "TEXT", false, 0, null, 1));
        _columnsFolder.put("main_type", new k0.e_2.a_2("main_type", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("sub_type", new k0.e_2.a_2("sub_type", "TEXT", false, 0, null, 1));
        _columnsFolder.put("sync_status", new k0.e_2.a_2("sync_status", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("is_deleted", new k0.e_2.a_2("is_deleted", "INTEGER", true, 0, "0", 1));
        _columnsFolder.put("client_updated_time", new k0.e_2.a_2("client_updated_time", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("error_code", new k0.e_2.a_2("error_code", "TEXT", false, 0, null, 1));
        _columnsFolder.put("shared", new k0.e_2.a_2("shared", "INTEGER", true, 0, "0", 1));
        final HashSet<k0.e_2.c_2> _foreignKeysFolder = new HashSet<k0.e_2.c_2>(0);
        final HashSet<k0.e_2.e_3> _indicesFolder = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoFolder = new k0.e_2("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final k0.e_2 _existingFolder = k0.e_2.a(db, "folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new s_2.c_2(false, "folder(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.FolderDataModel).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, k0.e_2.a_2> _columnsGrantee = new HashMap<String, k0.e_2.a_2>(6);
        _columnsGrantee.put("uid", new k0.e_2.a_2("uid", "INTEGER", true, 1, null, 1));
        _columnsGrantee.put("guid", new k0.e_2.a_2("guid", "TEXT", true, 0, null, 1));
        _columnsGrantee.put("folder_id", new k0.e_2.a_2("folder_id", "INTEGER", true, 0, null, 1));
        _columnsGrantee.put("grantee_guid", new k0.e_2.a_2("grantee_guid", "TEXT", false, 0, null, 1));
        _columnsGrantee.put("grantee_type", new k0.e_2.a_2("grantee_type", "TEXT", true, 0, null, 1));
        _columnsGrantee.put("permission", new k0.e_2.a_2("permission", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysGrantee = new HashSet<k0.e_2.c_2>(1);
        // The arguments give the parent table, the ON DELETE and ON UPDATE actions, then the child
        // and parent column lists. They must match the FOREIGN KEY clause in the grantee CREATE
        // statement.
        _foreignKeysGrantee.add(new k0.e_2.c_2("folder", "CASCADE", "NO ACTION", Arrays.asList("guid", "folder_id"), Arrays.asList("guid", "folder_id")));
        final HashSet<k0.e_2.e_3> _indicesGrantee = new HashSet<k0.e_2.e_3>(1);
        _indicesGrantee.add(new k0.e_2.e_3("index_grantee_guid_folder_id", false, Arrays.asList("guid", "folder_id"), Arrays.asList("ASC", "ASC")));
        final k0.e_2 _infoGrantee = new k0.e_2("grantee", _columnsGrantee, _foreignKeysGrantee, _indicesGrantee);
        final k0.e_2 _existingGrantee = k0.e_2.a(db, "grantee");
        if (! _infoGrantee.equals(_existingGrantee)) {
          return new s_2.c_2(false, "grantee(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.GranteeDataModel).\n"
                  + " Expected:\n" + _infoGrantee + "\n"
                  + " Found:\n" + _existingGrantee);
        }
        final HashMap<String, k0.e_2.a_2> _columnsEvent = new HashMap<String, k0.e_2.a_2>(27);
        // The key positions follow PRIMARY KEY(guid, owner_guid, event_id, recur_id): 1, 2, 3 and
        // 4. recur_id carries "-1" to match DEFAULT -1 in the SQL.
        _columnsEvent.put("guid", new k0.e_2.a_2("guid", "TEXT", true, 1, null, 1));
        _columnsEvent.put("owner_guid", new k0.e_2.a_2("owner_guid", "TEXT", true, 2, null, 1));
        _columnsEvent.put("event_id", new k0.e_2.a_2("event_id", "TEXT", true, 3, null, 1));
        _columnsEvent.put("recur_id", new k0.e_2.a_2("recur_id", "INTEGER", true, 4, "-1", 1));
        _columnsEvent.put("folder_id", new k0.e_2.a_2("folder_id", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("summary", new k0.e_2.a_2("summary", "TEXT", true, 0, null, 1));
        _columnsEvent.put("location", new k0.e_2.a_2("location", "TEXT", true, 0, null, 1));
        _columnsEvent.put("address", new k0.e_2.a_2("address", "TEXT", false, 0, null, 1));
        _columnsEvent.put("latitude", new k0.e_2.a_2("latitude", "REAL", false, 0, null, 1));
        _columnsEvent.put("longitude", new k0.e_2.a_2("longitude", "REAL", false, 0, null, 1));
        _columnsEvent.put("gid", new k0.e_2.a_2("gid", "TEXT", false, 0, null, 1));
        _columnsEvent.put("comment", new k0.e_2.a_2("comment", "TEXT", true, 0, null, 1));
        _columnsEvent.put("color_id", new k0.e_2.a_2("color_id", "INTEGER", true, 0, "0", 1));
        _columnsEvent.put("start_time", new k0.e_2.a_2("start_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("end_time", new k0.e_2.a_2("end_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("start_tz", new k0.e_2.a_2("start_tz", "TEXT", true, 0, null, 1));
        _columnsEvent.put("end_tz", new k0.e_2.a_2("end_tz", "TEXT", true, 0, null, 1));
        _columnsEvent.put("all_day", new k0.e_2.a_2("all_day", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("access_level", new k0.e_2.a_2("access_level", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("stamp_id", new k0.e_2.a_2("stamp_id", "TEXT", true, 0, null, 1));
        _columnsEvent.put("url", new k0.e_2.a_2("url", "TEXT", true, 0, null, 1));
        _columnsEvent.put("structured_data", new k0.e_2.a_2("structured_data", "TEXT", false, 0, null, 1));
        _columnsEvent.put("is_recurring", new k0.e_2.a_2("is_recurring", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("sync_status", new k0.e_2.a_2("sync_status", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("is_deleted", new k0.e_2.a_2("is_deleted", "INTEGER", true, 0, "0", 1));
        _columnsEvent.put("client_updated_time", new k0.e_2.a_2("client_updated_time", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("error_code", new k0.e_2.a_2("error_code", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysEvent = new HashSet<k0.e_2.c_2>(1);
        _foreignKeysEvent.add(new k0.e_2.c_2("folder", "CASCADE", "NO ACTION", Arrays.asList("guid", "folder_id"), Arrays.asList("guid", "folder_id")));
        final HashSet<k0.e_2.e_3> _indicesEvent = new HashSet<k0.e_2.e_3>(1);
        _indicesEvent.add(new k0.e_2.e_3("index_event_guid_folder_id", false, Arrays.asList("guid", "folder_id"), Arrays.asList("ASC", "ASC")));
        final k0.e_2 _infoEvent = new k0.e_2("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final k0.e_2 _existingEvent = k0.e_2.a(db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          return new s_2.c_2(false, "event(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.EventDataModel).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        final HashMap<String, k0.e_2.a_2> _columnsRecurrence = new HashMap<String, k0.e_2.a_2>(16);
        _columnsRecurrence.put("guid", new k0.e_2.a_2("guid", "TEXT", true, 1, null, 1));
        _columnsRecurrence.put("owner_guid", new k0.e_2.a_2("owner_guid", "TEXT", true, 2, null, 1));
        _columnsRecurrence.put("event_id", new k0.e_2.a_2("event_id", "TEXT", true, 3, null, 1));
        _columnsRecurrence.put("recur_id", new k0.e_2.a_2("recur_id", "INTEGER", true, 4, "-1", 1));
        _columnsRecurrence.put("frequency", new k0.e_2.a_2("frequency", "TEXT", true, 0, null, 1));
        _columnsRecurrence.put("interval", new k0.e_2.a_2("interval", "INTEGER", true, 0, "1", 1));
        _columnsRecurrence.put("count", new k0.e_2.a_2("count", "INTEGER", false, 0, null, 1));
        _columnsRecurrence.put("until_time", new k0.e_2.a_2("until_time", "INTEGER", false, 0, null, 1));
        _columnsRecurrence.put("by_day", new k0.e_2.a_2("by_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_month_day", new k0.e_2.a_2("by_month_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_year_day", new k0.e_2.a_2("by_year_day", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_week_no", new k0.e_2.a_2("by_week_no", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_month", new k0.e_2.a_2("by_month", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("by_set_pos", new k0.e_2.a_2("by_set_pos", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("wkst", new k0.e_2.a_2("wkst", "TEXT", false, 0, null, 1));
        _columnsRecurrence.put("except_ids", new k0.e_2.a_2("except_ids", "TEXT", false, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysRecurrence = new HashSet<k0.e_2.c_2>(1);
        _foreignKeysRecurrence.add(new k0.e_2.c_2("event", "CASCADE", "NO ACTION", Arrays.asList("guid", "owner_guid", "event_id", "recur_id"), Arrays.asList("guid", "owner_guid", "event_id", "recur_id")));
        final HashSet<k0.e_2.e_3> _indicesRecurrence = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoRecurrence = new k0.e_2("recurrence", _columnsRecurrence, _foreignKeysRecurrence, _indicesRecurrence);
        final k0.e_2 _existingRecurrence = k0.e_2.a(db, "recurrence");
        if (! _infoRecurrence.equals(_existingRecurrence)) {
          return new s_2.c_2(false, "recurrence(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.RecurrenceDataModel).\n"
                  + " Expected:\n" + _infoRecurrence + "\n"
                  + " Found:\n" + _existingRecurrence);
        }
        final HashMap<String, k0.e_2.a_2> _columnsRemind = new HashMap<String, k0.e_2.a_2>(5);
        _columnsRemind.put("guid", new k0.e_2.a_2("guid", "TEXT", true, 1, null, 1));
        _columnsRemind.put("owner_guid", new k0.e_2.a_2("owner_guid", "TEXT", true, 2, null, 1));
        _columnsRemind.put("event_id", new k0.e_2.a_2("event_id", "TEXT", true, 3, null, 1));
        _columnsRemind.put("recur_id", new k0.e_2.a_2("recur_id", "INTEGER", true, 4, "-1", 1));
        _columnsRemind.put("offset", new k0.e_2.a_2("offset", "INTEGER", true, 5, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysRemind = new HashSet<k0.e_2.c_2>(1);
        _foreignKeysRemind.add(new k0.e_2.c_2("event", "CASCADE", "NO ACTION", Arrays.asList("guid", "owner_guid", "event_id", "recur_id"), Arrays.asList("guid", "owner_guid", "event_id", "recur_id")));
        final HashSet<k0.e_2.e_3> _indicesRemind = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoRemind = new k0.e_2("remind", _columnsRemind, _foreignKeysRemind, _indicesRemind);
        final k0.e_2 _existingRemind = k0.e_2.a(db, "remind");
        if (! _infoRemind.equals(_existingRemind)) {
          return new s_2.c_2(false, "remind(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.RemindDataModel).\n"
                  + " Expected:\n" + _infoRemind + "\n"
                  + " Found:\n" + _existingRemind);
        }
        final HashMap<String, k0.e_2.a_2> _columnsEventHistory = new HashMap<String, k0.e_2.a_2>(10);
        _columnsEventHistory.put("summary", new k0.e_2.a_2("summary", "TEXT", true, 1, null, 1));
        _columnsEventHistory.put("stamp_id", new k0.e_2.a_2("stamp_id", "TEXT", true, 2, null, 1));
        _columnsEventHistory.put("color_id", new k0.e_2.a_2("color_id", "INTEGER", true, 3, null, 1));
        _columnsEventHistory.put("all_day", new k0.e_2.a_2("all_day", "INTEGER", true, 0, null, 1));
        _columnsEventHistory.put("start_hour", new k0.e_2.a_2("start_hour", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("start_minute", new k0.e_2.a_2("start_minute", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("end_hour", new k0.e_2.a_2("end_hour", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("end_minute", new k0.e_2.a_2("end_minute", "INTEGER", false, 0, null, 1));
        _columnsEventHistory.put("days", new k0.e_2.a_2("days", "INTEGER", true, 0, null, 1));
        _columnsEventHistory.put("updated_time", new k0.e_2.a_2("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysEventHistory = new HashSet<k0.e_2.c_2>(0);
        final HashSet<k0.e_2.e_3> _indicesEventHistory = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoEventHistory = new k0.e_2("event_history", _columnsEventHistory, _foreignKeysEventHistory, _indicesEventHistory);
        final k0.e_2 _existingEventHistory = k0.e_2.a(db, "event_history");
        if (! _infoEventHistory.equals(_existingEventHistory)) {
          return new s_2.c_2(false, "event_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.EventHistoryDataModel).\n"
                  + " Expected:\n" + _infoEventHistory + "\n"
                  + " Found:\n" + _existingEventHistory);
        }
        final HashMap<String, k0.e_2.a_2> _columnsDiary = new HashMap<String, k0.e_2.a_2>(3);
        _columnsDiary.put("diary_id", new k0.e_2.a_2("diary_id", "INTEGER", true, 1, null, 1));
        _columnsDiary.put("body", new k0.e_2.a_2("body", "TEXT", true, 0, null, 1));
        _columnsDiary.put("date", new k0.e_2.a_2("date", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysDiary = new HashSet<k0.e_2.c_2>(0);
        final HashSet<k0.e_2.e_3> _indicesDiary = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoDiary = new k0.e_2("diary", _columnsDiary, _foreignKeysDiary, _indicesDiary);
        final k0.e_2 _existingDiary = k0.e_2.a(db, "diary");
        if (! _infoDiary.equals(_existingDiary)) {
          return new s_2.c_2(false, "diary(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.DiaryDataModel).\n"
                  + " Expected:\n" + _infoDiary + "\n"
                  + " Found:\n" + _existingDiary);
        }
        final HashMap<String, k0.e_2.a_2> _columnsSearchHistory = new HashMap<String, k0.e_2.a_2>(2);
        _columnsSearchHistory.put("word", new k0.e_2.a_2("word", "TEXT", true, 1, null, 1));
        _columnsSearchHistory.put("updated_time", new k0.e_2.a_2("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysSearchHistory = new HashSet<k0.e_2.c_2>(0);
        final HashSet<k0.e_2.e_3> _indicesSearchHistory = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoSearchHistory = new k0.e_2("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final k0.e_2 _existingSearchHistory = k0.e_2.a(db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new s_2.c_2(false, "search_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.SearchHistoryDataModel).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, k0.e_2.a_2> _columnsLocationHistory = new HashMap<String, k0.e_2.a_2>(6);
        _columnsLocationHistory.put("name", new k0.e_2.a_2("name", "TEXT", true, 1, null, 1));
        _columnsLocationHistory.put("gid", new k0.e_2.a_2("gid", "TEXT", false, 0, null, 1));
        _columnsLocationHistory.put("address", new k0.e_2.a_2("address", "TEXT", true, 2, null, 1));
        _columnsLocationHistory.put("latitude", new k0.e_2.a_2("latitude", "REAL", false, 0, null, 1));
        _columnsLocationHistory.put("longitude", new k0.e_2.a_2("longitude", "REAL", false, 0, null, 1));
        _columnsLocationHistory.put("updated_time", new k0.e_2.a_2("updated_time", "INTEGER", true, 0, null, 1));
        final HashSet<k0.e_2.c_2> _foreignKeysLocationHistory = new HashSet<k0.e_2.c_2>(0);
        final HashSet<k0.e_2.e_3> _indicesLocationHistory = new HashSet<k0.e_2.e_3>(0);
        final k0.e_2 _infoLocationHistory = new k0.e_2("location_history", _columnsLocationHistory, _foreignKeysLocationHistory, _indicesLocationHistory);
        final k0.e_2 _existingLocationHistory = k0.e_2.a(db, "location_history");
        if (! _infoLocationHistory.equals(_existingLocationHistory)) {
          return new s_2.c_2(false, "location_history(jp.co.weltalin.android.ycalendar.data.source.db.secure.datamodel.LocationHistoryDataModel).\n"
                  + " Expected:\n" + _infoLocationHistory + "\n"
                  + " Found:\n" + _existingLocationHistory);
        }
        return new s_2.c_2(true, null);
      }
    }, "f1402636412681c1de064bb48059d57c", "aae9c9cbbebc6974e5f45a616740bf65");
    // Builds the configuration from configuration.a and configuration.b plus the callback above,
    // then passes it to configuration.c to create the helper that is returned.
    final m0.h_2.b_2 _sqliteConfig = m0.h_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final m0.h_2 _helper = configuration.c.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Always returns a new empty list; the map argument is not read.
   */
  @Override
  public List<j0.a_2> k(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    List<j0.a_2> _autoMigrations = new ArrayList<j0.a_2>();
    return _autoMigrations;
  }

  /**
   * Always returns a new empty set.
   */
  @Override
  public Set<Class<Object>> p() {
    final HashSet<Class<Object>> _autoMigrationSpecs = new HashSet<Class<Object>>();
    return _autoMigrationSpecs;
  }

  /**
   * Has one entry per DAO field type declared above, each paired with the implementation this
   * class creates for it. For example, AdHandler maps to EventDaoImpl and
   * CalendarSettingsRepository to FolderDaoImpl. A new map is built on every call.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdHandler.class, EventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecurrenceDao.class, RecurrenceDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RemindDao.class, RemindDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CalendarSettingsRepository.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GranteeDao.class, GranteeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventHistoryDao.class, EventHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DiaryDao.class, DiaryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LocationHistoryDao.class, LocationHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
