package app.stamp2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import java.util.Locale;

import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

class StampDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * AUTOINCREMENT stops a deleted _id from being given out again. The other tables use plain
	 * INTEGER PRIMARY KEY, which may reuse the highest _id after that row is deleted.
	 */
	private final String createScheduleEx = "create table schedule_ex(" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"schedule_id INTEGER," +
			"sync_id text," +
			"event_type INTEGER DEFAULT -1," +
			"color INTEGER DEFAULT -1," +
			"birth_flg INTEGER DEFAULT 0," +
			"birth_name text not null," +
			"birth_user_id text not null," +
			"sources_id INTEGER DEFAULT -1," +
			"stamp_id INTEGER DEFAULT -1," +
			"dl_stamp_id text DEFAULT null" +
			");";
	
	/**
	 * This fails with "duplicate column name" on a table built by createScheduleEx, which already
	 * has dl_stamp_id. ignoreDuplicateColumnError accepts that failure.
	 */
	private final String alterScheduleExAddDlStampId = "alter table schedule_ex add dl_stamp_id text DEFAULT null;";
	
	private final String createScheduleHistory = "create table schedule_history(" +
			"_id INTEGER PRIMARY KEY," +
			"subject text not null," +
			"stamp_id INTEGER DEFAULT -1," +
			"dl_stamp_id text DEFAULT null," +
			"color INTEGER DEFAULT -1," +
			"start_hour INTEGER DEFAULT 0," +
			"start_minute INTEGER DEFAULT 0," +
			"time_distance INTEGER DEFAULT 0," +
			"all_day INTEGER DEFAULT 0" +
			");";
	
	/**
	 * This hits the same duplicate column case against createScheduleHistory, which already
	 * declares dl_stamp_id.
	 */
	private final String alterScheduleHistoryAddDlStampId = "alter table schedule_history add dl_stamp_id text DEFAULT null;";

	private final String createColor = "create table color(" +
			"_id INTEGER PRIMARY KEY," +
			"subject text not null," +
			"color INTEGER DEFAULT -1," +
			"type INTEGER DEFAULT -1" +
			");";
	
	/**
	 * This hits the same duplicate column case against createColor, which already declares type.
	 */
	private final String alterColorAddType = "alter table color add type INTEGER DEFAULT -1;";
	   
	private final String createStampTable = "create table stamp_table(" +
			"_id INTEGER PRIMARY KEY," +
			"subject text not null," +
			"stamp_id INTEGER DEFAULT -1," +
			"y_stamp_id text," +
		    "category_id INTEGER DEFAULT -1," +
			"source_id INTEGER DEFAULT 0," +
		    "sort_id INTEGER DEFAULT -1" +
			");";

    /**
     * This does nothing when the table is absent, so it also runs on a database that never had
     * stamp_table.
     */
    private final String dropStampTable = "drop table if exists stamp_table;";

	private final String createDlStampTable = "create table dl_stamp_table(" +
		    "dl_stamp_id text PRIMARY KEY," +
			"category_id text not null," +
			"subject text not null," +
			"y_stamp_id text," +
			"sort_id INTEGER DEFAULT -1" +
			");";
	
	private final String createSettingTable = "create table setting_table(" +
			"name text not null  PRIMARY KEY," +
			"value" +
			");";

	private final String createColorConvert = "create table color_convert(" +
			"convert_line_color INTEGER DEFAULT -1 PRIMARY KEY," +
			"convert_color INTEGER DEFAULT -1," +
			"color INTEGER DEFAULT -1" +
			");";
	private final String createGoogleColor = "create table google_color(" +
			"google_color_key INTEGER DEFAULT -1 PRIMARY KEY," +
			"color INTEGER DEFAULT -1" +
			");";

	private final String createStampKeyword = "create table stamp_keyword(" +
			"stamp_id INTEGER NOT NULL," +
			"keyword text NOT NULL," +
			"PRIMARY KEY(stamp_id, keyword) );";
	private final String createStampKeywordIndex = "create index stamp_keyword_index ON stamp_keyword(stamp_id,keyword)";

	private final String createDlStampKeyword = "create table dl_stamp_keyword(" +
			"dl_stamp_id text NOT NULL," +
			"keyword text NOT NULL," +
			"PRIMARY KEY(dl_stamp_id, keyword) );";
	private final String createDlStampKeywordIndex = "create index dl_stamp_keyword_index ON dl_stamp_keyword(dl_stamp_id,keyword)";
	/**
	 * The composite key allows each parent and child pair only once. The same two ids in reverse
	 * order count as a separate row.
	 */
	private final String createDlStampDuplicate = "create table dl_stamp_duplicate(" +
			"parent_dl_stamp_id text NOT NULL," +
			"child_dl_stamp_id text NOT NULL," +
			"PRIMARY KEY(parent_dl_stamp_id, child_dl_stamp_id) );";

	public StampDatabaseHelper(Context context, String name, int version) {
		// A null factory makes queries use the default cursor.
		super(context, name, null, version);
	}
	
	// A repeated ALTER TABLE adding an existing column is only logged; any other error is rethrown.
	private void ignoreDuplicateColumnError(SQLException e) {
		// A null message becomes an empty string, so it never matches the prefix and the exception
		// is rethrown. Lowercasing with Locale.ENGLISH keeps the comparison the same whatever the
		// device locale is.
		String errorMessage = e.getMessage() != null ? e.getMessage().toLowerCase(Locale.ENGLISH) : "";
		if(e instanceof SQLiteException && errorMessage.startsWith("duplicate column name:")) {
			SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.UPDATE_ALTER_TABLE_DUPLICATE_COLUMN, e.toString());
		} else {
			throw e;
		}
	}
	
	private void insertColorConvertRows(SQLiteDatabase db){
		for (int color : ColorPalette.PALETTE) {
			// convert_line_color is the primary key, so two palette colors with the same
			// lookupCodeInverse value would make the second insert fail.
			db.execSQL("insert into color_convert(convert_line_color,convert_color,color) values (" + lookupCodeInverse(color) + "," + lookupCode(color) + ","+ color +");");
		}
	}
	
	private void insertDefaultColors(SQLiteDatabase db) {
		// Presets are inserted first, so they receive the lower _id values. Preset rows keep type
		// -1, while these typed rows use 2.
		insertPresetColors(db);
		insertTypedColors(db);
	}

	private void insertPresetColors(SQLiteDatabase db) {
		// An empty subject satisfies the not null constraint. Type is left out, so it takes its
		// default of -1.
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_1 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_2 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_3 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_4 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_5 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_6 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_7 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_8 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_9 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_10 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_11 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_12 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_13 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_14 +");");
		db.execSQL("insert into color(subject,color) values ('',"+ColorPalette.PALETTE_COLOR_15 +");");
	}

	private void insertTypedColors(SQLiteDatabase db) {
		// Color.parseColor returns an opaque ARGB int. For example, "#E51717" becomes 0xFFE51717,
		// which is negative as a Java int and is stored that way.
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#E51717") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#F57802") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#848200") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#2CA10B") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#008284") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#0252D4") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#492BA1") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#B027AE") +",2);");
		db.execSQL("insert into color(subject,color,type) values ('',"+ Color.parseColor("#BAC9CC") +",2);");
	}
	
}
