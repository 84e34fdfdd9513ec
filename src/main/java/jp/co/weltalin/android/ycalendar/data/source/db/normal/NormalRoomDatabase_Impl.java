/*
 * Room database implementation for schema version 4, made of twelve tables and ten DAO
 * implementations. createOpenHelper wraps a delegate in a RoomOpenHelper, which calls back into it
 * to create, drop and validate tables. The delegate forwards create, open and
 * destructive-migration events to the registered callbacks. onOpen stores the opened connection
 * and starts the invalidation tracker, which watches the same twelve table names that
 * clearAllTables empties. Each DAO accessor creates its implementation once, bound to this
 * database, through double-checked locking on a volatile field. getRequiredTypeConverters reports
 * the converter classes of those same implementations.
 */
package jp.co.weltalin.android.ycalendar.data.source.db.normal;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.dao.AlarmDao;
import app.db.dao.AppListDao;
import app.db.dao.CategoryDao;
import app.db.dao.ColorMasterDaoImpl;
import app.db.dao.ColorTitleDaoImpl;
import app.db.dao.EventCalendarDaoImpl;
import app.db.dao.EventCalendarGroupDaoImpl;
import app.db.dao.EventCalendarServiceDaoImpl;
import app.db.dao.FavoriteDao;
import app.db.dao.NoteDao;
import app.db.dao.ReminderDao;
import app.db.dao.ShortcutDao;
import app.db.dao.StampCategoryDaoImpl;
import app.db.dao.StampCategorySettingDaoImpl;
import app.db.dao.StampDao;
import app.db.dao.StampDaoImpl;
import app.db.dao.StampKeywordDaoImpl;
import app.db.dao.TagDao;
import app.db.dao.WidgetColorDaoImpl;
import app.db.dao.ThemeDao;

/**
 * Fills in NormalRoomDatabase with the open helper, invalidation tracker, table clearing and the
 * DAO instances it declares.
 */
public final class NormalRoomDatabase_Impl extends NormalRoomDatabase {
  /**
   * Holds the StampCategoryDaoImpl that stampCategoryDao returns. It is null until that first
   * call. volatile lets a thread that reads it outside the lock see either null or a fully
   * constructed instance.
   */
  private volatile CategoryDao _eventCalendarDao;

  /**
   * Holds the StampCategorySettingDaoImpl returned by stampCategorySettingDao, created on first
   * call.
   */
  private volatile ThemeDao _eventCalendarGroupDao;

  /**
   * Holds the StampDaoImpl returned by stampDao, created on first call.
   */
  private volatile StampDao _eventCalendarServiceDao;

  /**
   * Holds the StampKeywordDaoImpl returned by stampKeywordDao, created on first call.
   */
  private volatile AlarmDao _colorTitleDao;

  /**
   * Holds the EventCalendarServiceDaoImpl returned by eventCalendarServiceDao, created on first
   * call.
   */
  private volatile TagDao _widgetColorDao;

  /**
   * Holds the EventCalendarGroupDaoImpl returned by eventCalendarGroupDao, created on first call.
   */
  private volatile FavoriteDao _stampMasterDao;

  /**
   * Holds the EventCalendarDaoImpl returned by eventCalendarMasterDao, created on first call.
   */
  private volatile NoteDao _stampCategoryDao;

  /**
   * Holds the ColorTitleDaoImpl returned by colorTitleDao, created on first call.
   */
  private volatile ReminderDao _stampCategorySettingDao;

  /**
   * Holds the ColorMasterDaoImpl returned by colorDao, created on first call.
   */
  private volatile AppListDao _stampCategoryRelationDao;

  /**
   * Holds the WidgetColorDaoImpl returned by widgetColorDao, created on first call.
   */
  private volatile ShortcutDao _stampKeywordDao;

  /**
   * Deletes every row from the twelve tables but keeps the tables themselves. room_master_table is
   * not listed, so the stored identity hash survives.
   */
  @Override
  public void clearAllTables() {
    // The false flag tells performClear that no foreign keys need handling while deleting, which
    // matches the empty foreign-key sets that onValidateSchema expects. A table left off this list
    // would keep its rows after a clear.
    super.performClear(false, "event_calendar_master","event_calendar_group_master","event_calendar_service_master","color_master","color_title","widget_color_master","stamp_master","stamp_category_relation_master","stamp_category_master","stamp_category_setting","stamp_keyword_master","stamp_keyword_duplicated_master");
  }

  /**
   * Builds the tracker that tells observers when any of the twelve tables changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS tables that would need shadow tables
    // and no views that would depend on tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements exactly. A table written through a DAO but
    // missing here would change without notifying any observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_calendar_master","event_calendar_group_master","event_calendar_service_master","color_master","color_title","widget_color_master","stamp_master","stamp_category_relation_master","stamp_category_master","stamp_category_setting","stamp_keyword_master","stamp_keyword_duplicated_master");
  }

  /**
   * Returns the SupportSQLiteOpenHelper that opens the file named in config_. Creation, validation
   * and lifecycle callbacks go through the RoomOpenHelper delegate below.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config_) {
    // Open helper for schema version 4 with its identity hashes
    final RoomOpenHelper _openCallback_ = new RoomOpenHelper(config_, new RoomOpenHelper.Delegate(4) {
      // Creates the full version 4 schema on an empty file. IF NOT EXISTS lets a second run skip
      // tables that already exist instead of failing.
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db_) {
        // A row is identified by the pair of service_id and remote_id, so the same remote_id may
        // appear once under each service.
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `event_calendar_master` (`service_id` TEXT NOT NULL, `group_name` TEXT NOT NULL, `remote_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`service_id`, `remote_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `event_calendar_group_master` (`service_id` TEXT NOT NULL, `group_name` TEXT NOT NULL, `image_url` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`service_id`, `group_name`))");
        // service_id is the sole key here, so each service has one row, and remote_guid is a plain
        // required column.
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `event_calendar_service_master` (`remote_guid` TEXT NOT NULL, `service_id` TEXT NOT NULL, `service_name` TEXT NOT NULL, PRIMARY KEY(`service_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `color_master` (`color_id` INTEGER NOT NULL, `bg_rgb` TEXT NOT NULL, `frame_rgb` TEXT NOT NULL, `text_rgb` TEXT NOT NULL, PRIMARY KEY(`color_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `color_title` (`color_id` INTEGER NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`color_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `widget_color_master` (`color_id` INTEGER NOT NULL, `rgb` TEXT NOT NULL, `frame_rgb` TEXT NOT NULL, PRIMARY KEY(`color_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_master` (`stamp_id` TEXT NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`stamp_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_category_relation_master` (`stamp_id` TEXT NOT NULL, `category_id` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`stamp_id`, `category_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_category_master` (`category_id` TEXT NOT NULL, `label` TEXT NOT NULL, `symbol_stamp_id` TEXT NOT NULL, PRIMARY KEY(`category_id`))");
        // DEFAULT 1 gives visibility the value 1 when an insert omits it. The text 1 must match
        // the default that onValidateSchema expects for this column, or validation fails.
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_category_setting` (`category_id` TEXT NOT NULL, `visibility` INTEGER NOT NULL DEFAULT 1, `sort` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_keyword_master` (`stamp_id` TEXT NOT NULL, `keyword` TEXT NOT NULL, PRIMARY KEY(`stamp_id`, `keyword`))");
        _db_.execSQL("CREATE TABLE IF NOT EXISTS `stamp_keyword_duplicated_master` (`parent_stamp_id` TEXT NOT NULL, `child_stamp_id` TEXT NOT NULL, PRIMARY KEY(`parent_stamp_id`, `child_stamp_id`))");
        // room_master_table keeps the identity hash that RoomOpenHelper compares on later opens.
        // It is left out of clearing, dropping and invalidation tracking.
        _db_.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running a again
        // overwrites the hash instead of adding a second row. The literal must stay identical to
        // the first hash string passed to RoomOpenHelper with this callback.
        _db_.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b1004035a415c237a19a38fb42fcd9a')");
      }

      // Drops all twelve tables so the schema can be rebuilt, then lets each callback react to the
      // destructive migration.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db_) {
        _db_.execSQL("DROP TABLE IF EXISTS `event_calendar_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `event_calendar_group_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `event_calendar_service_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `color_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `color_title`");
        _db_.execSQL("DROP TABLE IF EXISTS `widget_color_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_category_relation_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_category_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_category_setting`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_keyword_master`");
        _db_.execSQL("DROP TABLE IF EXISTS `stamp_keyword_duplicated_master`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped instead of
        // failing.
        if (NormalRoomDatabase_Impl.this.mCallbacks != null) {
          // The size is read once before the loop, so the loop covers exactly the callbacks
          // present when it starts.
          for (int _i = 0, _size = NormalRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NormalRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db_);
          }
        }
      }

      // Only notifies callbacks. The tables themselves come from createAllTables.
      @Override
      public void onCreate(final SupportSQLiteDatabase _db_) {
        if (NormalRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = NormalRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NormalRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db_);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db_) {
        // The connection is stored before the tracker starts and before the callbacks run, so any
        // callback that uses this database through Room finds it open.
        NormalRoomDatabase_Impl.this.mDatabase = _db_;
        // Sets up the invalidation tracker on this connection, so that writes to the twelve tables
        // can be reported to observers from here on.
        NormalRoomDatabase_Impl.this.internalInitInvalidationTracker(_db_);
        if (NormalRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = NormalRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            NormalRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db_);
          }
        }
      }

      // No preparation is needed before a migration runs.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db_) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db_) {
        // Removes Room's FTS content-sync triggers after a migration, because the open process
        // expects to create them again when needed.
        DBUtil.dropFtsSyncTriggers(_db_);
      }

      // g compares each table's expected description with the one TableInfo.a reads from the open
      // file, in the same order as the CREATE statements. It returns at the first mismatch, so
      // only that one table is reported even if later tables also differ. Only when all twelve
      // match does it return true with a null message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db_) {
        // Each Column takes a name, SQL type, not-null flag, primary-key position and default
        // value. Position 0 means the column is not in the key. Here service_id is 1 and remote_id
        // is 2, which mirrors PRIMARY KEY(service_id, remote_id), so swapping them would fail
        // validation.
        final HashMap<String, TableInfo.Column> _columnsEventCalendarMaster = new HashMap<String, TableInfo.Column>(6);
        _columnsEventCalendarMaster.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 1, null, 1));
        _columnsEventCalendarMaster.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, 1));
        _columnsEventCalendarMaster.put("remote_id", new TableInfo.Column("remote_id", "INTEGER", true, 2, null, 1));
        _columnsEventCalendarMaster.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        // The not-null flag is false only for image_url, matching the nullable TEXT column in the
        // CREATE statement.
        _columnsEventCalendarMaster.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsEventCalendarMaster.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        // Empty sets mean this table is expected to carry no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventCalendarMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventCalendarMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventCalendarMaster = new TableInfo("event_calendar_master", _columnsEventCalendarMaster, _foreignKeysEventCalendarMaster, _indicesEventCalendarMaster);
        // TableInfo.read asks the open file for the table's current columns, keys and indices, so
        // a table altered by a migration is compared as it actually is.
        final TableInfo _existingEventCalendarMaster = TableInfo.read(_db_, "event_calendar_master");
        // On the first difference the method returns a failed result, and later tables are not
        // checked. The message names the table and its data model class and prints both the
        // expected and the found descriptions.
        if (! _infoEventCalendarMaster.equals(_existingEventCalendarMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "event_calendar_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.EventCalendarMasterDataModel).\n"
                  + " Expected:\n" + _infoEventCalendarMaster + "\n"
                  + " Found:\n" + _existingEventCalendarMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsEventCalendarGroupMaster = new HashMap<String, TableInfo.Column>(4);
        _columnsEventCalendarGroupMaster.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 1, null, 1));
        // group_name is key position 2 after service_id, matching PRIMARY KEY(service_id,
        // group_name).
        _columnsEventCalendarGroupMaster.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 2, null, 1));
        _columnsEventCalendarGroupMaster.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsEventCalendarGroupMaster.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventCalendarGroupMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventCalendarGroupMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventCalendarGroupMaster = new TableInfo("event_calendar_group_master", _columnsEventCalendarGroupMaster, _foreignKeysEventCalendarGroupMaster, _indicesEventCalendarGroupMaster);
        final TableInfo _existingEventCalendarGroupMaster = TableInfo.read(_db_, "event_calendar_group_master");
        if (! _infoEventCalendarGroupMaster.equals(_existingEventCalendarGroupMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "event_calendar_group_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.EventCalendarGroupMasterDataModel).\n"
                  + " Expected:\n" + _infoEventCalendarGroupMaster + "\n"
                  + " Found:\n" + _existingEventCalendarGroupMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsEventCalendarServiceMaster = new HashMap<String, TableInfo.Column>(3);
        // remote_guid has position 0, so it is required but not part of the key. service_id is the
        // only key column.
        _columnsEventCalendarServiceMaster.put("remote_guid", new TableInfo.Column("remote_guid", "TEXT", true, 0, null, 1));
        _columnsEventCalendarServiceMaster.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 1, null, 1));
        _columnsEventCalendarServiceMaster.put("service_name", new TableInfo.Column("service_name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventCalendarServiceMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventCalendarServiceMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventCalendarServiceMaster = new TableInfo("event_calendar_service_master", _columnsEventCalendarServiceMaster, _foreignKeysEventCalendarServiceMaster, _indicesEventCalendarServiceMaster);
        final TableInfo _existingEventCalendarServiceMaster = TableInfo.read(_db_, "event_calendar_service_master");
        if (! _infoEventCalendarServiceMaster.equals(_existingEventCalendarServiceMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "event_calendar_service_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.EventCalendarServiceMasterDataModel).\n"
                  + " Expected:\n" + _infoEventCalendarServiceMaster + "\n"
                  + " Found:\n" + _existingEventCalendarServiceMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsColorMaster = new HashMap<String, TableInfo.Column>(4);
        // color_id is the single key column at position 1. The three colour columns are required
        // TEXT.
        _columnsColorMaster.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 1, null, 1));
        _columnsColorMaster.put("bg_rgb", new TableInfo.Column("bg_rgb", "TEXT", true, 0, null, 1));
        _columnsColorMaster.put("frame_rgb", new TableInfo.Column("frame_rgb", "TEXT", true, 0, null, 1));
        _columnsColorMaster.put("text_rgb", new TableInfo.Column("text_rgb", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorMaster = new TableInfo("color_master", _columnsColorMaster, _foreignKeysColorMaster, _indicesColorMaster);
        final TableInfo _existingColorMaster = TableInfo.read(_db_, "color_master");
        if (! _infoColorMaster.equals(_existingColorMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "color_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.ColorMasterDataModel).\n"
                  + " Expected:\n" + _infoColorMaster + "\n"
                  + " Found:\n" + _existingColorMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsColorTitle = new HashMap<String, TableInfo.Column>(2);
        // Same single-column integer key as color_master, with one required subject column.
        _columnsColorTitle.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 1, null, 1));
        _columnsColorTitle.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorTitle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorTitle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorTitle = new TableInfo("color_title", _columnsColorTitle, _foreignKeysColorTitle, _indicesColorTitle);
        final TableInfo _existingColorTitle = TableInfo.read(_db_, "color_title");
        if (! _infoColorTitle.equals(_existingColorTitle)) {
          return new RoomOpenHelper.ValidationResult(false, "color_title(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.ColorTitleDataModel).\n"
                  + " Expected:\n" + _infoColorTitle + "\n"
                  + " Found:\n" + _existingColorTitle);
        }
        final HashMap<String, TableInfo.Column> _columnsWidgetColorMaster = new HashMap<String, TableInfo.Column>(3);
        // widget_color_master differs from color_master in having rgb and no text_rgb, so the
        // expected column sets must not be shared between them.
        _columnsWidgetColorMaster.put("color_id", new TableInfo.Column("color_id", "INTEGER", true, 1, null, 1));
        _columnsWidgetColorMaster.put("rgb", new TableInfo.Column("rgb", "TEXT", true, 0, null, 1));
        _columnsWidgetColorMaster.put("frame_rgb", new TableInfo.Column("frame_rgb", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetColorMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetColorMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetColorMaster = new TableInfo("widget_color_master", _columnsWidgetColorMaster, _foreignKeysWidgetColorMaster, _indicesWidgetColorMaster);
        final TableInfo _existingWidgetColorMaster = TableInfo.read(_db_, "widget_color_master");
        if (! _infoWidgetColorMaster.equals(_existingWidgetColorMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "widget_color_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.WidgetColorMasterDataModel).\n"
                  + " Expected:\n" + _infoWidgetColorMaster + "\n"
                  + " Found:\n" + _existingWidgetColorMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsStampMaster = new HashMap<String, TableInfo.Column>(2);
        // stamp_id is the single TEXT key, so stamps are identified by string ids, not by numbers.
        _columnsStampMaster.put("stamp_id", new TableInfo.Column("stamp_id", "TEXT", true, 1, null, 1));
        _columnsStampMaster.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampMaster = new TableInfo("stamp_master", _columnsStampMaster, _foreignKeysStampMaster, _indicesStampMaster);
        final TableInfo _existingStampMaster = TableInfo.read(_db_, "stamp_master");
        if (! _infoStampMaster.equals(_existingStampMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampMasterDataModel).\n"
                  + " Expected:\n" + _infoStampMaster + "\n"
                  + " Found:\n" + _existingStampMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsStampCategoryRelationMaster = new HashMap<String, TableInfo.Column>(3);
        // The key pair is stamp_id then category_id, so one stamp can appear in several
        // categories, each with its own sort value.
        _columnsStampCategoryRelationMaster.put("stamp_id", new TableInfo.Column("stamp_id", "TEXT", true, 1, null, 1));
        _columnsStampCategoryRelationMaster.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 2, null, 1));
        _columnsStampCategoryRelationMaster.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampCategoryRelationMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampCategoryRelationMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampCategoryRelationMaster = new TableInfo("stamp_category_relation_master", _columnsStampCategoryRelationMaster, _foreignKeysStampCategoryRelationMaster, _indicesStampCategoryRelationMaster);
        final TableInfo _existingStampCategoryRelationMaster = TableInfo.read(_db_, "stamp_category_relation_master");
        if (! _infoStampCategoryRelationMaster.equals(_existingStampCategoryRelationMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_category_relation_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampCategoryRelationMasterDataModel).\n"
                  + " Expected:\n" + _infoStampCategoryRelationMaster + "\n"
                  + " Found:\n" + _existingStampCategoryRelationMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsStampCategoryMaster = new HashMap<String, TableInfo.Column>(3);
        // symbol_stamp_id is required but not part of the key, and no foreign key links it to
        // stamp_master.
        _columnsStampCategoryMaster.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, 1));
        _columnsStampCategoryMaster.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsStampCategoryMaster.put("symbol_stamp_id", new TableInfo.Column("symbol_stamp_id", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampCategoryMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampCategoryMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampCategoryMaster = new TableInfo("stamp_category_master", _columnsStampCategoryMaster, _foreignKeysStampCategoryMaster, _indicesStampCategoryMaster);
        final TableInfo _existingStampCategoryMaster = TableInfo.read(_db_, "stamp_category_master");
        if (! _infoStampCategoryMaster.equals(_existingStampCategoryMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_category_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampCategoryMasterDataModel).\n"
                  + " Expected:\n" + _infoStampCategoryMaster + "\n"
                  + " Found:\n" + _existingStampCategoryMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsStampCategorySetting = new HashMap<String, TableInfo.Column>(3);
        _columnsStampCategorySetting.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, 1));
        // The default value "1" is compared as text against what the file reports. A CREATE
        // statement using another default, even 1 written differently, would fail validation.
        _columnsStampCategorySetting.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, "1", 1));
        _columnsStampCategorySetting.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampCategorySetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampCategorySetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampCategorySetting = new TableInfo("stamp_category_setting", _columnsStampCategorySetting, _foreignKeysStampCategorySetting, _indicesStampCategorySetting);
        final TableInfo _existingStampCategorySetting = TableInfo.read(_db_, "stamp_category_setting");
        if (! _infoStampCategorySetting.equals(_existingStampCategorySetting)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_category_setting(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampCategorySettingDataModel).\n"
                  + " Expected:\n" + _infoStampCategorySetting + "\n"
                  + " Found:\n" + _existingStampCategorySetting);
        }
        final HashMap<String, TableInfo.Column> _columnsStampKeywordMaster = new HashMap<String, TableInfo.Column>(2);
        // Both columns form the key, so a stamp can hold many keywords but the same keyword only
        // once.
        _columnsStampKeywordMaster.put("stamp_id", new TableInfo.Column("stamp_id", "TEXT", true, 1, null, 1));
        _columnsStampKeywordMaster.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampKeywordMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampKeywordMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampKeywordMaster = new TableInfo("stamp_keyword_master", _columnsStampKeywordMaster, _foreignKeysStampKeywordMaster, _indicesStampKeywordMaster);
        final TableInfo _existingStampKeywordMaster = TableInfo.read(_db_, "stamp_keyword_master");
        if (! _infoStampKeywordMaster.equals(_existingStampKeywordMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_keyword_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampKeywordMasterDataModel).\n"
                  + " Expected:\n" + _infoStampKeywordMaster + "\n"
                  + " Found:\n" + _existingStampKeywordMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsStampKeywordDuplicatedMaster = new HashMap<String, TableInfo.Column>(2);
        // The key pair is parent_stamp_id then child_stamp_id, so each parent and child pairing is
        // stored once.
        _columnsStampKeywordDuplicatedMaster.put("parent_stamp_id", new TableInfo.Column("parent_stamp_id", "TEXT", true, 1, null, 1));
        _columnsStampKeywordDuplicatedMaster.put("child_stamp_id", new TableInfo.Column("child_stamp_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStampKeywordDuplicatedMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStampKeywordDuplicatedMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStampKeywordDuplicatedMaster = new TableInfo("stamp_keyword_duplicated_master", _columnsStampKeywordDuplicatedMaster, _foreignKeysStampKeywordDuplicatedMaster, _indicesStampKeywordDuplicatedMaster);
        final TableInfo _existingStampKeywordDuplicatedMaster = TableInfo.read(_db_, "stamp_keyword_duplicated_master");
        if (! _infoStampKeywordDuplicatedMaster.equals(_existingStampKeywordDuplicatedMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "stamp_keyword_duplicated_master(jp.co.weltalin.android.ycalendar.data.source.db.normal.datamodel.StampKeywordDuplicatedMasterDataModel).\n"
                  + " Expected:\n" + _infoStampKeywordDuplicatedMaster + "\n"
                  + " Found:\n" + _existingStampKeywordDuplicatedMaster);
        }
        // Reached only when all twelve tables match. The null message signals that there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b1004035a415c237a19a38fb42fcd9a", "a4614799d9d865a5f71d064e979655e8");
    // The file name comes from config_.name, and the RoomOpenHelper becomes the callback that
    // drives creation, migration and validation when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig_ = SupportSQLiteOpenHelper.Configuration.builder(config_.context).name(config_.name).callback(_openCallback_).build();
    // The factory supplied in the configuration builds the actual helper, so the SQLite
    // implementation can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper_ = config_.sqliteOpenHelperFactory.create(_sqliteConfig_);
    return _helper_;
  }

  /**
   * The schema declares no automatic migrations, so this returns an empty list and any version
   * change has to come from migrations supplied elsewhere.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * No AutoMigrationSpec classes are required, which matches the empty list of automatic
   * migrations.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _dependencies = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _dependencies;
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation declares, so Room can
   * check that those converters were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is paired with the same class that its accessor below creates, for
    // example CategoryDao with StampCategoryDaoImpl. Changing the class an accessor creates needs
    // the matching change here.
    final HashMap<Class<?>, List<Class<?>>> _result = new HashMap<Class<?>, List<Class<?>>>();
    _result.put(CategoryDao.class, StampCategoryDaoImpl.getRequiredConverters());
    _result.put(ThemeDao.class, StampCategorySettingDaoImpl.getRequiredConverters());
    _result.put(StampDao.class, StampDaoImpl.getRequiredConverters());
    _result.put(AlarmDao.class, StampKeywordDaoImpl.getRequiredConverters());
    _result.put(TagDao.class, EventCalendarServiceDaoImpl.getRequiredConverters());
    _result.put(FavoriteDao.class, EventCalendarGroupDaoImpl.getRequiredConverters());
    _result.put(NoteDao.class, EventCalendarDaoImpl.getRequiredConverters());
    _result.put(ReminderDao.class, ColorTitleDaoImpl.getRequiredConverters());
    _result.put(AppListDao.class, ColorMasterDaoImpl.getRequiredConverters());
    _result.put(ShortcutDao.class, WidgetColorDaoImpl.getRequiredConverters());
    return _result;
  }

  /**
   * Returns the single ColorMasterDaoImpl as AppListDao. The first null check runs without a lock
   * so later calls skip synchronization. The second check inside the lock makes two racing first
   * callers end up with the same instance.
   */
  @Override
  public AppListDao colorDao() {
    if (_stampCategoryRelationDao != null) {
      return _stampCategoryRelationDao;
    } else {
      // Locking on this database means all ten accessors share one lock, so concurrent first calls
      // to different accessors wait for each other briefly.
      synchronized(this) {
        if(_stampCategoryRelationDao == null) {
          _stampCategoryRelationDao = new ColorMasterDaoImpl(this);
        }
        // Returning from inside the lock hands back the instance this thread or an earlier winner
        // stored.
        return _stampCategoryRelationDao;
      }
    }
  }

  /**
   * Returns the single ColorTitleDaoImpl as ReminderDao, created on first call with the same
   * double-checked locking as colorDao.
   */
  @Override
  public ReminderDao colorTitleDao() {
    if (_stampCategorySettingDao != null) {
      return _stampCategorySettingDao;
    } else {
      synchronized(this) {
        if(_stampCategorySettingDao == null) {
          _stampCategorySettingDao = new ColorTitleDaoImpl(this);
        }
        return _stampCategorySettingDao;
      }
    }
  }

  /**
   * Returns the single EventCalendarGroupDaoImpl as FavoriteDao, created on first call under the
   * shared lock.
   */
  @Override
  public FavoriteDao eventCalendarGroupDao() {
    if (_stampMasterDao != null) {
      return _stampMasterDao;
    } else {
      synchronized(this) {
        if(_stampMasterDao == null) {
          _stampMasterDao = new EventCalendarGroupDaoImpl(this);
        }
        return _stampMasterDao;
      }
    }
  }

  /**
   * Returns the single EventCalendarDaoImpl as NoteDao, created on first call under the shared
   * lock.
   */
  @Override
  public NoteDao eventCalendarMasterDao() {
    if (_stampCategoryDao != null) {
      return _stampCategoryDao;
    } else {
      synchronized(this) {
        if(_stampCategoryDao == null) {
          _stampCategoryDao = new EventCalendarDaoImpl(this);
        }
        return _stampCategoryDao;
      }
    }
  }

  /**
   * Returns the single EventCalendarServiceDaoImpl as TagDao, created on first call under the
   * shared lock.
   */
  @Override
  public TagDao eventCalendarServiceDao() {
    if (_widgetColorDao != null) {
      return _widgetColorDao;
    } else {
      synchronized(this) {
        if(_widgetColorDao == null) {
          _widgetColorDao = new EventCalendarServiceDaoImpl(this);
        }
        return _widgetColorDao;
      }
    }
  }

  /**
   * Returns the single StampCategoryDaoImpl as CategoryDao, created on first call under the shared
   * lock.
   */
  @Override
  public CategoryDao stampCategoryDao() {
    if (_eventCalendarDao != null) {
      return _eventCalendarDao;
    } else {
      synchronized(this) {
        if(_eventCalendarDao == null) {
          _eventCalendarDao = new StampCategoryDaoImpl(this);
        }
        return _eventCalendarDao;
      }
    }
  }

  /**
   * Returns the single StampCategorySettingDaoImpl as ThemeDao, created on first call under the
   * shared lock.
   */
  @Override
  public ThemeDao stampCategorySettingDao() {
    if (_eventCalendarGroupDao != null) {
      return _eventCalendarGroupDao;
    } else {
      synchronized(this) {
        if(_eventCalendarGroupDao == null) {
          _eventCalendarGroupDao = new StampCategorySettingDaoImpl(this);
        }
        return _eventCalendarGroupDao;
      }
    }
  }

  /**
   * Returns the single StampKeywordDaoImpl as AlarmDao, created on first call under the shared
   * lock.
   */
  @Override
  public AlarmDao stampKeywordDao() {
    if (_colorTitleDao != null) {
      return _colorTitleDao;
    } else {
      synchronized(this) {
        if(_colorTitleDao == null) {
          _colorTitleDao = new StampKeywordDaoImpl(this);
        }
        return _colorTitleDao;
      }
    }
  }

  /**
   * Returns the single StampDaoImpl as StampDao, created on first call under the shared lock.
   */
  @Override
  public StampDao stampDao() {
    if (_eventCalendarServiceDao != null) {
      return _eventCalendarServiceDao;
    } else {
      synchronized(this) {
        if(_eventCalendarServiceDao == null) {
          _eventCalendarServiceDao = new StampDaoImpl(this);
        }
        return _eventCalendarServiceDao;
      }
    }
  }

  /**
   * Returns the single WidgetColorDaoImpl as ShortcutDao, created on first call under the shared
   * lock. Each implementation receives this database, so all DAOs share one connection and one
   * invalidation tracker.
   */
  @Override
  public ShortcutDao widgetColorDao() {
    if (_stampKeywordDao != null) {
      return _stampKeywordDao;
    } else {
      synchronized(this) {
        if(_stampKeywordDao == null) {
          _stampKeywordDao = new WidgetColorDaoImpl(this);
        }
        return _stampKeywordDao;
      }
    }
  }
}
