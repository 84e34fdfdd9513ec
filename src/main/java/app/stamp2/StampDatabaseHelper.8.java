package app.stamp2;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds the full current schema in onCreate and migrates older schemas in onUpgrade. Any table or
 * column change has to be made in both, or fresh installs and upgraded installs will end up with
 * different schemas.
 */
class StampDatabaseHelper extends SQLiteOpenHelper {

    private final String createScheduleEx;
    private final String createStampTable;
    private final String alterScheduleExAddDlStampId;
    private final String categoryMasterTableName;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table schedule(_id INTEGER PRIMARY KEY AUTOINCREMENT,subject text not null,memo text not null,start_time INTEGER,end_time INTEGER,all_day INTEGER,calendar_id INTEGER,repeat_id INTEGER,repeat_end_time INTEGER,repeat_count INTEGER,alarm_flg INTEGER DEFAULT 1,alarm_list text not null,locale text not null,timezone text not null,deleted INTEGER DEFAULT 0,delete_date INTEGER DEFAULT 0);");
        db.execSQL("create index deleted_flag_index on schedule(deleted);");
        db.execSQL("create table schedule_ex(_id INTEGER PRIMARY KEY AUTOINCREMENT,schedule_id INTEGER,sync_id text,event_type INTEGER DEFAULT -1,color INTEGER DEFAULT -1,birth_flg INTEGER DEFAULT 0,birth_name text not null,birth_user_id text not null,sources_id INTEGER DEFAULT -1,stamp_id INTEGER DEFAULT -1,dl_stamp_id text DEFAULT null);");
        db.execSQL("create table schedule_history(_id INTEGER PRIMARY KEY,subject text not null,stamp_id INTEGER DEFAULT -1,dl_stamp_id text DEFAULT null,color INTEGER DEFAULT -1,start_hour INTEGER DEFAULT 0,start_minute INTEGER DEFAULT 0,time_distance INTEGER DEFAULT 0,all_day INTEGER DEFAULT 0);");
        db.execSQL("create table stamp_table(_id INTEGER PRIMARY KEY,subject text not null,stamp_id INTEGER DEFAULT -1,y_stamp_id text,category_id INTEGER DEFAULT -1,source_id INTEGER DEFAULT 0,sort_id INTEGER DEFAULT -1);");
        db.execSQL("create table dl_stamp_table(dl_stamp_id text PRIMARY KEY,category_id text not null,subject text not null,y_stamp_id text,sort_id INTEGER DEFAULT -1);");
        db.execSQL("create table stamp_category_master(category_id text PRIMARY KEY,symbol_id text not null,label text not null,visible INTEGER DEFAULT 1,source_id INTEGER DEFAULT 0,sort INTEGER DEFAULT -1);");
        db.execSQL("create table stamp_category_details_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text not null,stamp_id INTEGER DEFAULT -1,sort INTEGER DEFAULT -1);");
        db.execSQL("create table color(_id INTEGER PRIMARY KEY,subject text not null,color INTEGER DEFAULT -1,type INTEGER DEFAULT -1);");
        db.execSQL("create table setting_table(name text not null  PRIMARY KEY,value);");
        db.execSQL("create table color_convert(convert_line_color INTEGER DEFAULT -1 PRIMARY KEY,convert_color INTEGER DEFAULT -1,color INTEGER DEFAULT -1);");
        db.execSQL("create table google_color(google_color_key INTEGER DEFAULT -1 PRIMARY KEY,color INTEGER DEFAULT -1);");
        db.execSQL("create table stamp_keyword(stamp_id INTEGER NOT NULL,keyword text NOT NULL,PRIMARY KEY(stamp_id, keyword) );");
        db.execSQL("create index stamp_keyword_index ON stamp_keyword(stamp_id,keyword)");
        db.execSQL("create table dl_stamp_keyword(dl_stamp_id text NOT NULL,keyword text NOT NULL,PRIMARY KEY(dl_stamp_id, keyword) );");
        db.execSQL("create index dl_stamp_keyword_index ON dl_stamp_keyword(dl_stamp_id,keyword)");
        db.execSQL("create table dl_stamp_duplicate(parent_dl_stamp_id text NOT NULL,child_dl_stamp_id text NOT NULL,PRIMARY KEY(parent_dl_stamp_id, child_dl_stamp_id) );");
        db.execSQL("create table backup_event_table(_id INTEGER PRIMARY KEY,calendar_id INTEGER,organizer TEXT,title TEXT,eventLocation TEXT,description TEXT,eventColor TEXT,dtstart INTEGER,dtend INTEGER,eventTimezone TEXT,eventEndTimezone TEXT,duration TEXT,allDay INTEGER,rrule TEXT,rdate TEXT,exrule TEXT,exdate TEXT,accessLevel INTEGER,dirty INTEGER,_sync_id TEXT,repeat_end_time INTEGER,uri TEXT,etag TEXT,categories TEXT,delete_flag INTEGER,new_flag INTEGER,lock_flag INTEGER DEFAULT 0,parent_event_id INTEGER,recurrence_id INTEGER,url TEXT,emblem_url TEXT,ux_data TEXT,ux_meta_source TEXT,ux_meta_genre TEXT,ux_meta_service TEXT,sync_error_code INTEGER DEFAULT 0);");
        db.execSQL("create table backup_reminder_table(_id INTEGER PRIMARY KEY,event_id INTEGER,minutes INTEGER,method INTEGER DEFAULT 0,attendee TEXT );");
        db.execSQL("create table backup_attendee_table(_id INTEGER PRIMARY KEY,event_id INTEGER,attendeeName TEXT,attendeeEmail TEXT,attendeeRelationship INTEGER,attendeeType INTEGER,attendeeStatus INTEGER,attendeeIdentity TEXT,attendeeIdNamespace TEXT);");
        db.execSQL("create table diary (_id integer not null primary key autoincrement,datetime integer not null unique,body text not null default '')");
        // Seeding runs only after every table exists.
        insertStamps(db);
        insertStampKeywords(db);
        seedStampCategories(db);
        seedStampCategoryDetails(db);
        seedStamps(db);
        insertDefaultColors(db);
        insertColorConvertRows(db);
        insertGoogleColorRows(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This guard makes the method do nothing unless oldVersion is lower than newVersion.
        if (oldVersion < newVersion) {
            // stamp_table is dropped and reseeded on every upgrade, whatever the old version was.
            // Any rows not written by insertStamps are lost.
            db.execSQL("drop table if exists stamp_table;");
            db.execSQL("create table stamp_table(_id INTEGER PRIMARY KEY,subject text not null,stamp_id INTEGER DEFAULT -1,y_stamp_id text,category_id INTEGER DEFAULT -1,source_id INTEGER DEFAULT 0,sort_id INTEGER DEFAULT -1);");
            insertStamps(db);
            // The blocks below are not in version order, and each one tests oldVersion on its own.
            // An install at version 8, for example, runs the blocks for 25, 23, 9, 14, 18, 19, 24,
            // 26, 27 and 29. Any block that reads a table must come after the block that creates
            // it.
            if (oldVersion < 25) {
                db.execSQL("create table stamp_keyword(stamp_id INTEGER NOT NULL,keyword text NOT NULL,PRIMARY KEY(stamp_id, keyword) );");
                db.execSQL("create index stamp_keyword_index ON stamp_keyword(stamp_id,keyword)");
                db.execSQL("create table dl_stamp_keyword(dl_stamp_id text NOT NULL,keyword text NOT NULL,PRIMARY KEY(dl_stamp_id, keyword) );");
                db.execSQL("create index dl_stamp_keyword_index ON dl_stamp_keyword(dl_stamp_id,keyword)");
                // These keyword tables start empty. In onUpgrade they are filled only by the last
                // block.
                db.execSQL("create table dl_stamp_duplicate(parent_dl_stamp_id text NOT NULL,child_dl_stamp_id text NOT NULL,PRIMARY KEY(parent_dl_stamp_id, child_dl_stamp_id) );");
            }
            if (oldVersion < 23) {
                db.execSQL("create table dl_stamp_table(dl_stamp_id text PRIMARY KEY,category_id text not null,subject text not null,y_stamp_id text,sort_id INTEGER DEFAULT -1);");
                db.execSQL("alter table schedule_ex add dl_stamp_id text DEFAULT null;");
                db.execSQL("alter table schedule_history add dl_stamp_id text DEFAULT null;");
                // Both category tables are rebuilt empty here. For any oldVersion below 23, the
                // block for 26 also runs and reseeds stamp_category_master.
                db.execSQL("drop table if exists stamp_category_master;");
                db.execSQL("drop table if exists stamp_category_details_table;");
                db.execSQL("create table stamp_category_master(category_id text PRIMARY KEY,symbol_id text not null,label text not null,visible INTEGER DEFAULT 1,source_id INTEGER DEFAULT 0,sort INTEGER DEFAULT -1);");
                db.execSQL("create table stamp_category_details_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text not null,stamp_id INTEGER DEFAULT -1,sort INTEGER DEFAULT -1);");
            }
            if (oldVersion < 7) {
                db.execSQL("alter table color add type INTEGER DEFAULT -1;");
                // Runs only after the type column exists, because the typed rows need that column.
                insertTypedColors(db);
            }
            if (oldVersion < 9) {
                // The table created here already has url, emblem_url, the ux_* columns and
                // sync_error_code.
                db.execSQL("create table backup_event_table(_id INTEGER PRIMARY KEY,calendar_id INTEGER,organizer TEXT,title TEXT,eventLocation TEXT,description TEXT,eventColor TEXT,dtstart INTEGER,dtend INTEGER,eventTimezone TEXT,eventEndTimezone TEXT,duration TEXT,allDay INTEGER,rrule TEXT,rdate TEXT,exrule TEXT,exdate TEXT,accessLevel INTEGER,dirty INTEGER,_sync_id TEXT,repeat_end_time INTEGER,uri TEXT,etag TEXT,categories TEXT,delete_flag INTEGER,new_flag INTEGER,lock_flag INTEGER DEFAULT 0,parent_event_id INTEGER,recurrence_id INTEGER,url TEXT,emblem_url TEXT,ux_data TEXT,ux_meta_source TEXT,ux_meta_genre TEXT,ux_meta_service TEXT,sync_error_code INTEGER DEFAULT 0);");
                db.execSQL("create table backup_reminder_table(_id INTEGER PRIMARY KEY,event_id INTEGER,minutes INTEGER,method INTEGER DEFAULT 0,attendee TEXT );");
                db.execSQL("create table backup_attendee_table(_id INTEGER PRIMARY KEY,event_id INTEGER,attendeeName TEXT,attendeeEmail TEXT,attendeeRelationship INTEGER,attendeeType INTEGER,attendeeStatus INTEGER,attendeeIdentity TEXT,attendeeIdNamespace TEXT);");
            } else if (oldVersion < 22) {
                db.execSQL("alter table backup_event_table add url TEXT;");
                db.execSQL("alter table backup_event_table add emblem_url TEXT;");
            }
            if (oldVersion < 14) {
                db.execSQL("create table diary (_id integer not null primary key autoincrement,datetime integer not null unique,body text not null default '')");
            }
            if (oldVersion < 18) {
                db.execSQL("create table color_convert(convert_line_color INTEGER DEFAULT -1 PRIMARY KEY,convert_color INTEGER DEFAULT -1,color INTEGER DEFAULT -1);");
                db.execSQL("create table google_color(google_color_key INTEGER DEFAULT -1 PRIMARY KEY,color INTEGER DEFAULT -1);");
                insertColorConvertRows(db);
                insertGoogleColorRows(db);
            }
            if (oldVersion < 19) {
                db.execSQL("alter table schedule add deleted INTEGER DEFAULT 0");
                db.execSQL("alter table schedule add delete_date INTEGER DEFAULT 0;");
                // The index can only be created once the deleted column has been added just above.
                db.execSQL("create index deleted_flag_index on schedule(deleted);");
            }
            if (oldVersion < 24) {
                // For oldVersion below 9, these columns already exist in the freshly created
                // table, so the ALTER fails with a duplicate column error. With a plain db.execSQL
                // that failure would throw out of onUpgrade.
                execSqlSafely(db, "alter table backup_event_table add ux_data TEXT;");
                execSqlSafely(db, "alter table backup_event_table add ux_meta_source TEXT;");
                execSqlSafely(db, "alter table backup_event_table add ux_meta_genre TEXT;");
                execSqlSafely(db, "alter table backup_event_table add ux_meta_service TEXT;");
            }
            if (oldVersion < 26) {
                deleteCategoryMaster(db);
                seedStampCategories(db);
            }
            if (oldVersion < 27) {
                // Goes through execSqlSafely for the same reason as the ux_* columns: a table
                // created in the block for 9 already has sync_error_code.
                execSqlSafely(db, "alter table backup_event_table add sync_error_code INTEGER DEFAULT 0;");
            }
            if (oldVersion < 29) {
                // For oldVersion below 23, dl_stamp_table was created empty above. In that case
                // the delete only clears an empty table before seeding.
                deleteDlStampTable(db);
                seedStamps(db);
            }
            if (isVersionBelow28(oldVersion)) {
                deleteCategoryDetails(db);
                // stamp_category_details_table is refilled only here. The block for 23 leaves it
                // empty.
                seedStampCategoryDetails(db);
                deleteStampKeywords(db);
                insertStampKeywords(db);
            }
        }
    }
}
