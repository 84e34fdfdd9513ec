/*
 * Opens the encrypted sync database through SQLCipher and builds or migrates its schema. onCreate
 * makes every table and index of the newest schema at once. onUpgrade brings an older file forward
 * by running, in order, each step whose version bound is at least the old version. A new column or
 * table therefore has to go in both places: in onCreate and in a new step at the end of onUpgrade.
 * The upgrade steps also repair rows and log counts through SensBeaconLogger, and one of them
 * writes a preference, which needs the stored Context.
 */
package app.calendar.sync;

import android.content.Context;

import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import net.sqlcipher.DefaultDatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

class CalendarDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Used only for the preference write in the version 3 step of onUpgrade.
	 */
	private final Context context;
	private static final String TAG = "d";

	
    public CalendarDbHelper(final Context context, final String databaseName, final int databaseVersion) {
        super(context, databaseName, null, databaseVersion
        		, new SQLiteDatabaseHook(){
					@Override
					public void preKey( SQLiteDatabase db ){
					}
					@Override
					public void postKey( SQLiteDatabase db ){
						db.rawExecSQL("PRAGMA cipher_compatibility=3;");
						//ゼロフィル無効
						db.rawExecSQL("PRAGMA cipher_memory_security = OFF;");
					}
				}
                , new DefaultDatabaseErrorHandler());
        this.context = context;
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("create table sync_calendar_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "calendar_displayName TEXT,"
                + "account_name TEXT,"
                + "account_type TEXT,"
                + "calendar_color INTEGER,"
                + "ownerAccount TEXT,"

                + "ctag TEXT DEFAULT NULL,"
                + "server_url TEXT,"
                + "uri TEXT,"
                + "dirty INTEGER,"

                + "privilege_write_content INTEGER,"
                + "privilege_external_content INTEGER,"

                + "folder_id TEXT DEFAULT NULL,"
                + "eventcal_folder_id TEXT DEFAULT NULL,"
				+ "eventcal_owner TEXT DEFAULT NULL,"
                + "linkage_type TEXT DEFAULT NULL"

        + ");");
        

        // Its columns match Attendee2.columns, which AttendeeStore uses as its projection.
        db.execSQL("create table sync_attendee_table("
        		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		+ "event_id INTEGER,"
        		+ "attendeeName TEXT,"
        		+ "attendeeEmail TEXT,"
        		+ "attendeeRelationship INTEGER,"
        		+ "attendeeType INTEGER,"
        		+ "attendeeStatus INTEGER,"
        		+ "attendeeIdentity TEXT,"
        		+ "attendeeIdNamespace TEXT"
        + ");");
        
        // Indexes event_id, which attendees are fetched and deleted by; the version 2 upgrade step
        // creates the same index under the same name.
        db.execSQL("create index sync_attendee_index_eid on sync_attendee_table(event_id)");
        
        
        db.execSQL("create table sync_event_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "calendar_id INTEGER,"
                + "organizer TEXT,"
                + "title TEXT,"
                + "eventLocation TEXT,"
                + "description TEXT,"
                + "eventColor TEXT,"
                + "dtstart INTEGER,"
                + "dtend INTEGER,"
                + "eventTimezone TEXT,"
                + "eventEndTimezone TEXT,"
                + "duration TEXT,"
                + "allDay INTEGER,"
                + "rrule TEXT,"
                + "rdate TEXT,"
                + "exrule TEXT,"
                + "exdate TEXT,"
                + "accessLevel INTEGER,"
                + "dirty INTEGER,"
                + "_sync_id TEXT,"
                + "repeat_end_time INTEGER,"
                + "uri TEXT,"
                + "etag TEXT,"
                + "categories TEXT,"
                + "delete_flag INTEGER,"

                + "new_flag INTEGER,"
                + "lock_flag INTEGER DEFAULT 0,"

                + "parent_event_id INTEGER,"
                + "recurrence_id INTEGER,"
                + "url TEXT,"
                + "emblem_url TEXT,"

		+ "ux_data TEXT,"
		+ "ux_meta_source TEXT,"
		+ "ux_meta_genre TEXT,"
		+ "ux_meta_service TEXT,"
		+ "sync_error_code INTEGER DEFAULT 0"

                + ");");
        
        db.execSQL("create table sync_reminder_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_id INTEGER,"
                + "minutes INTEGER,"
                + "method INTEGER DEFAULT 0,"
                + "attendee TEXT "
                + ");");

        db.execSQL("create index sync_reminder_index_eid on sync_reminder_table(event_id)");

        // event_calendar is created from the same CalendarTable SQL that the version 4 upgrade
        // step runs.
        db.execSQL( CalendarTable.createTableSql );

	db.execSQL("CREATE TABLE search_history ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "word TEXT UNIQUE NOT NULL," +
                "created_time INTEGER DEFAULT 0" +
                ");");
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each following block tests only the old version, so a file at version 1 runs every block
		// in turn, while a file at version 8 runs only the blocks for 8 and 9.
		if (oldVersion < newVersion) {

			if(oldVersion <= 1){

				// etag is null AND dirty = 0の予定があれば、dirty = 1, new_flag = 1 に更新する
				String whereString = "etag is null AND dirty = 0";
				// Counting first means the update and the two log calls happen only when rows
				// match; the update marks those events dirty and new.
				long beforeCount = RowCounter.countRows( db, "sync_event_table", whereString, null );
				DebugLog.info(TAG, "beforeCount : " + beforeCount);
				if(beforeCount > 0) {
					String where = "etag is null AND dirty = 0";
					db.execSQL("UPDATE sync_event_table SET "
							+ "dirty = 1"
							+ " , "
							+ "new_flag = 1"
							+ " WHERE "
							+ where);

					SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SYNCDB_MISMATCH_EVENT_CNT);
					SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.SYNCDB_MISMATCH_EVENT_CNT, beforeCount);
				}
			}

			if(oldVersion <= 2){
				// These statements use no IF NOT EXISTS, so SQLite raises an error if the column
				// or either index is already present.
				db.execSQL("alter table sync_event_table add lock_flag INTEGER DEFAULT 0;");

				// index sync_attendee_index_eid の追加
				db.execSQL("create index sync_attendee_index_eid on sync_attendee_table(event_id)");
				// index sync_reminder_index_eid の追加
				db.execSQL("create index sync_reminder_index_eid on sync_reminder_table(event_id)");

            }

			if(oldVersion <= 3){
				// _sync_id が無く、繰り返しの子ではない予定があれば、復旧フラグを立てる
				String whereString = "_sync_id is null AND parent_event_id = 0";
				// This step changes no rows; it only stores the recovery flag and logs the count
				// when at least one event matches.
				long count = RowCounter.countRows( db, "sync_event_table", whereString, null );
				if(count > 0){
					CalendarPreferences.getInstance(context).setSyncIdRecovery(true);
					SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.RECOVERY_SYNCID_ISNULL_EVENT_CNT);
					SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.RECOVERY_SYNCID_ISNULL_EVENT_CNT, count);
				}
			}

            if(oldVersion <= 4) {
                // Creates event_calendar together with the sync_calendar_table columns that
                // getEventIds joins it on, folder_id to eventcal_folder_id and owner to
                // eventcal_owner.
                db.execSQL(CalendarTable.createTableSql);

                db.execSQL("alter table sync_calendar_table add folder_id TEXT DEFAULT NULL;");
                db.execSQL("alter table sync_calendar_table add eventcal_folder_id TEXT DEFAULT NULL;");
				db.execSQL("alter table sync_calendar_table add eventcal_owner TEXT DEFAULT NULL;");
                db.execSQL("alter table sync_event_table add url TEXT;");
                db.execSQL("alter table sync_event_table add emblem_url TEXT;");
            }

			if(oldVersion <= 5){
				db.execSQL("alter table sync_calendar_table add linkage_type TEXT DEFAULT NULL;");
			}

            if(oldVersion <= 6){
                db.execSQL("alter table sync_calendar_table add privilege_external_content INTEGER;");
            }

            if(oldVersion <= 7){
                db.execSQL("alter table sync_event_table add "
                                + "ux_data TEXT;");
                db.execSQL("alter table sync_event_table add "
                        + "ux_meta_source TEXT;");
                db.execSQL("alter table sync_event_table add "
                        + "ux_meta_genre TEXT;");
                db.execSQL("alter table sync_event_table add "
                        + "ux_meta_service TEXT;");
            }

            if(oldVersion <= 8){
				// Same definition as in onCreate; word is UNIQUE NOT NULL, so inserting a word
				// that already exists fails.
				db.execSQL("CREATE TABLE search_history ( " +
						"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
						"word TEXT UNIQUE NOT NULL," +
						"created_time INTEGER DEFAULT 0" +
						");");
			}

			if(oldVersion <= 9){
				// The newest step; this column is also the last one in the sync_event_table
				// definition in onCreate.
				db.execSQL("alter table sync_event_table add sync_error_code INTEGER DEFAULT 0;");
			}

        }
	}
	
}
