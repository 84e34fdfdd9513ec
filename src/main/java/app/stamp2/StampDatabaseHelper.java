/*
 * Creates, seeds and migrates an SQLite database through SQLiteOpenHelper. onCreate builds every
 * table for a new file and then fills stamp_table, stamp_keyword, stamp_category_master,
 * stamp_category_details_table, dl_stamp_table, color, color_convert and google_color from the
 * private seed methods. onUpgrade rebuilds stamp_table on every version step, then runs blocks
 * gated on the stored version that create missing tables, add columns, and empty and re-seed
 * lookup tables. The seed methods share no state and only need their target table to exist first.
 * ALTER statements that may meet an existing column pass through execSqlSafely, which lets only
 * SQLite's duplicate-column error pass.
 */
package app.stamp2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.util.Pair;
import app.tracking.SensBeaconLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

/**
 * Package-private, so only code in app.stamp2 can construct it. SQLiteOpenHelper chooses the
 * callback on the first open: a file with no schema leads to onCreate, and a stored version below
 * the constructor's version leads to onUpgrade. Both run inside a transaction the framework opens,
 * so an exception from any statement in them rolls back every table and row written so far and
 * leaves the stored version as it was; the next open then runs the same callback again from the
 * start.
 */
class StampDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Schema text for schedule_ex. birth_name and birth_user_id are NOT NULL with no default, so
	 * an insert that omits either is rejected by SQLite, while every integer column falls back to
	 * -1 or 0 when omitted. dl_stamp_id is part of the table here; files older than version 23 get
	 * it instead through the ALTER text below. The same column list is written out again in
	 * onCreate's create statement.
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
	 * ADD COLUMN form for dl_stamp_id. SQLite fills the new column with its default, here null, in
	 * every existing row, and raises an SQLiteException whose message begins 'duplicate column
	 * name:' when the column is already there. onUpgrade runs the same text for stored versions
	 * below 23 through plain execSQL, so that error is not tolerated on that path and would abort
	 * the upgrade.
	 */
	private final String alterScheduleExAddDlStampId = "alter table schedule_ex add dl_stamp_id text DEFAULT null;";
	
	/**
	 * _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite gives a new row one more than
	 * the largest current _id; deleting the newest row lets its id be handed out again. subject
	 * must be supplied; stamp_id and color default to -1, and start_hour, start_minute,
	 * time_distance and all_day default to 0, so a row inserted with only a subject holds -1 in
	 * both id-like columns and zero in the four time fields.
	 */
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
	 * Same ADD COLUMN pattern for schedule_history: existing rows read null in dl_stamp_id
	 * afterwards. The stored-version-23 block in onUpgrade runs this exact text right after the
	 * schedule_ex one, so if the first ALTER throws, this one is never reached and the upgrade
	 * rolls back as a whole.
	 */
	private final String alterScheduleHistoryAddDlStampId = "alter table schedule_history add dl_stamp_id text DEFAULT null;";

	/**
	 * subject is NOT NULL without a default, which is why the seed inserts pass an empty string
	 * rather than leaving it out. type defaults to -1: the insertPresetColors rows leave it out
	 * and read -1, the insertTypedColors rows set 2, so in a new file a query on type = 2 returns
	 * only the nine typed rows and type = -1 the fifteen preset rows.
	 */
	private final String createColor = "create table color(" +
			"_id INTEGER PRIMARY KEY," +
			"subject text not null," +
			"color INTEGER DEFAULT -1," +
			"type INTEGER DEFAULT -1" +
			");";
	
	/**
	 * Adds type to a color table built before that column existed; the rows already there read -1,
	 * the column default, and so group with the preset rows rather than the typed ones. onUpgrade
	 * runs this text for stored versions below 7 and only then inserts the typed rows, whose
	 * inserts name the type column and would fail without it.
	 */
	private final String alterColorAddType = "alter table color add type INTEGER DEFAULT -1;";
	   
	/**
	 * stamp_id sits beside the _id rowid as an ordinary integer column with no UNIQUE constraint,
	 * so two rows may share a stamp_id; distinct ids depend on insertStamps alone. category_id is
	 * an integer here, whereas dl_stamp_table and stamp_category_master use text category ids such
	 * as 'peta001' and 'bndl001'. source_id defaults to 0 and insertStamps never sets it.
	 */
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
     * IF EXISTS lets the drop succeed whether or not stamp_table is present, so it can precede a
     * re-create on any stored version. Dropping also discards every row, so a rebuild has to be
     * followed by insertStamps, as it is in onUpgrade.
     */
    private final String dropStampTable = "drop table if exists stamp_table;";

	/**
	 * dl_stamp_id is a text primary key, so a second row with an existing id fails with a
	 * constraint error; seedStamps therefore only runs against an empty table, either new or
	 * cleared by deleteDlStampTable. category_id and subject are NOT NULL text and sort_id
	 * defaults to -1 when omitted. A text primary key does not replace SQLite's hidden rowid,
	 * which is still assigned in insert order.
	 */
	private final String createDlStampTable = "create table dl_stamp_table(" +
		    "dl_stamp_id text PRIMARY KEY," +
			"category_id text not null," +
			"subject text not null," +
			"y_stamp_id text," +
			"sort_id INTEGER DEFAULT -1" +
			");";
	
	/**
	 * name is NOT NULL and the primary key, so each setting name holds at most one row; a plain
	 * INSERT of an existing name fails, while INSERT OR REPLACE overwrites it. value has no
	 * declared type, so SQLite keeps each stored value in the type it was given, integer, real,
	 * text or blob, without conversion. Nothing in this class seeds the table.
	 */
	private final String createSettingTable = "create table setting_table(" +
			"name text not null  PRIMARY KEY," +
			"value" +
			");";

	/**
	 * convert_line_color is the primary key, so each value may appear once; insertColorConvertRows
	 * therefore needs every palette color to yield a distinct lookupCodeInverse result, or the
	 * first repeated value throws and the surrounding create or upgrade rolls back. convert_color
	 * and color carry the lookupCode value and the original palette color of the same row.
	 */
	private final String createColorConvert = "create table color_convert(" +
			"convert_line_color INTEGER DEFAULT -1 PRIMARY KEY," +
			"convert_color INTEGER DEFAULT -1," +
			"color INTEGER DEFAULT -1" +
			");";
	/**
	 * google_color_key is the primary key, so each key maps to exactly one color row.
	 * insertGoogleColorRows supplies fifteen distinct keys explicitly, one per PALETTE_COLOR
	 * constant.
	 */
	private final String createGoogleColor = "create table google_color(" +
			"google_color_key INTEGER DEFAULT -1 PRIMARY KEY," +
			"color INTEGER DEFAULT -1" +
			");";

	/**
	 * Rows are keyed on the pair (stamp_id, keyword): one stamp can carry many keywords and one
	 * keyword many stamps, but the same pair cannot be stored twice. keyword compares under
	 * SQLite's default BINARY collation, so 'LOVE' and 'love', or a katakana and a hiragana
	 * spelling, are different keys; buildKeywordList lists such variants as separate pairs for
	 * that reason.
	 */
	private final String createStampKeyword = "create table stamp_keyword(" +
			"stamp_id INTEGER NOT NULL," +
			"keyword text NOT NULL," +
			"PRIMARY KEY(stamp_id, keyword) );";
	/**
	 * Covers (stamp_id, keyword) in the order of the primary key. onCreate and the
	 * stored-version-25 block both create it directly after stamp_keyword, since CREATE INDEX
	 * fails when its table is missing and, without IF NOT EXISTS, also fails when the index name
	 * already exists.
	 */
	private final String createStampKeywordIndex = "create index stamp_keyword_index ON stamp_keyword(stamp_id,keyword)";

	/**
	 * Same two-column layout as stamp_keyword but keyed by the text dl_stamp_id, so keywords for
	 * dl_stamp_table rows live apart from those for stamp_table rows and the integer and text key
	 * spaces never collide. No method in this class seeds it.
	 */
	private final String createDlStampKeyword = "create table dl_stamp_keyword(" +
			"dl_stamp_id text NOT NULL," +
			"keyword text NOT NULL," +
			"PRIMARY KEY(dl_stamp_id, keyword) );";
	/**
	 * Index over the same columns as dl_stamp_keyword's primary key; like the other CREATE
	 * statements it has no IF NOT EXISTS, so it is only run in the step that also creates its
	 * table.
	 */
	private final String createDlStampKeywordIndex = "create index dl_stamp_keyword_index ON dl_stamp_keyword(dl_stamp_id,keyword)";
	/**
	 * Links a parent dl_stamp_id to a child dl_stamp_id. The composite primary key permits one row
	 * per ordered pair, so (a, b) and (b, a) are two distinct rows, while inserting (a, b) a
	 * second time is rejected.
	 */
	private final String createDlStampDuplicate = "create table dl_stamp_duplicate(" +
			"parent_dl_stamp_id text NOT NULL," +
			"child_dl_stamp_id text NOT NULL," +
			"PRIMARY KEY(parent_dl_stamp_id, child_dl_stamp_id) );";

	/**
	 * The null CursorFactory makes queries return the framework's default cursor type. version is
	 * the schema version the caller expects: SQLiteOpenHelper rejects values below 1, and when the
	 * stored version is lower it calls onUpgrade with the stored value as oldVersion, which alone
	 * selects the blocks that run. For example a file stored at 24 opened with version 29 runs the
	 * blocks for below 25, 26, 27, 29 and 28 and skips the rest.
	 */
	public StampDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	// A repeated ALTER TABLE adding an existing column is only logged; any other error is rethrown.
	private void ignoreDuplicateColumnError(SQLException e) {
		// Lower-casing with Locale.ENGLISH keeps the prefix test independent of the device
		// language; under a locale such as Turkish, default lower-casing maps 'I' to a dotless
		// letter and could make the comparison miss. A null message becomes the empty string,
		// which never starts with the prefix, so a message-less exception is rethrown rather than
		// swallowed.
		String errorMessage = e.getMessage() != null ? e.getMessage().toLowerCase(Locale.ENGLISH) : "";
		// Both tests must pass: the exception must be the SQLiteException subtype, and the message
		// must begin with the text SQLite uses for an ADD COLUMN naming a column that exists, e.g.
		// 'duplicate column name: ux_data'. A syntax error, a missing table or a constraint
		// failure fails the prefix test and goes to the rethrow.
		if(e instanceof SQLiteException && errorMessage.startsWith("duplicate column name:")) {
			// Returning after the log call is what lets the caller carry on with its next
			// statement; the exception's toString text is passed to SensBeaconLogger under the
			// UPDATE_ALTER_TABLE_DUPLICATE_COLUMN event, so the skipped ALTER still leaves a
			// trace.
			SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.UPDATE_ALTER_TABLE_DUPLICATE_COLUMN, e.toString());
		} else {
			// android.database.SQLException is unchecked, so rethrowing needs no throws clause.
			// Inside onUpgrade the exception reaches SQLiteOpenHelper, which ends its transaction
			// without committing, so every change made earlier in the same upgrade is rolled back
			// and the stored version stays unchanged.
			throw e;
		}
	}
	
	private void insertColorConvertRows(SQLiteDatabase db){
		// One insert per element of ColorPalette.PALETTE, in array order. An empty array leaves
		// color_convert empty without error; two elements with the same lookupCodeInverse value
		// hit the primary key on the second insert and throw, aborting the create or upgrade that
		// called this.
		for (int color : ColorPalette.PALETTE) {
			// All three values come from the same palette color: convert_line_color from
			// lookupCodeInverse, convert_color from lookupCode and the untouched value in color.
			// The ints are concatenated into the SQL text as decimal; a negative int, as ARGB
			// values with full alpha are, is written with its minus sign and SQLite reads it back
			// as the same integer.
			db.execSQL("insert into color_convert(convert_line_color,convert_color,color) values (" + lookupCodeInverse(color) + "," + lookupCode(color) + ","+ color +");");
		}
	}
	
	private void insertDefaultColors(SQLiteDatabase db) {
		// Preset rows go in before typed rows, so in a new file the fifteen rows with type -1 take
		// the lower _id values and the nine type-2 rows follow them. onCreate calls this;
		// onUpgrade instead calls only insertTypedColors, for stored versions below 7.
		insertPresetColors(db);
		insertTypedColors(db);
	}

	private void insertPresetColors(SQLiteDatabase db) {
		// subject is NOT NULL, so each row passes ''; type is omitted and reads -1. The statements
		// use PALETTE_COLOR_1 through PALETTE_COLOR_15 in order, so in a new, empty color table
		// _id 1 holds PALETTE_COLOR_1 and _id 15 holds PALETTE_COLOR_15.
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
		// Color.parseColor turns each six-digit '#' literal into an int with full alpha, so the
		// number written into the SQL is negative; parseColor throws IllegalArgumentException on a
		// malformed string, which would fail the surrounding create or upgrade. Every row sets
		// type to 2, and in a new file these rows follow the preset ones with _id 16 to 24.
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

    /**
     * Holds the same String object as createDlStampTable, not a copy; both fields are final, so
     * the two names always refer to identical SQL.
     */
    private final String dlStampTableSql = createDlStampTable;
    /**
     * _id uses AUTOINCREMENT, so SQLite never hands out an id twice, even after rows are deleted:
     * deleteCategoryDetails followed by seedStampCategoryDetails gives the reseeded rows ids above
     * the old maximum. category_id is text, holding 'bndl' ids, and there is no uniqueness on
     * (category_id, stamp_id), so one stamp may sit in several bundles.
     */
    private final String categoryDetailsTableSql = "create table stamp_category_details_table(" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"category_id text not null," +
			"stamp_id INTEGER DEFAULT -1," +
			"sort INTEGER DEFAULT -1" +
			");";
    /**
     * category_id is the text primary key, so seeding an id that is already present fails;
     * onUpgrade empties the table with deleteCategoryMaster before calling seedStampCategories for
     * that reason. visible defaults to 1 and source_id to 0, the values the 'bndl' rows receive by
     * leaving those columns out.
     */
    private final String categoryMasterTableSql = "create table stamp_category_master(" +
			"category_id text PRIMARY KEY," +
			"symbol_id text not null," +
			"label text not null," +
			"visible INTEGER DEFAULT 1," +
			"source_id INTEGER DEFAULT 0," +
			"sort INTEGER DEFAULT -1" +
			");";
    /**
     * This field and the three below alias constants declared earlier, so each pair of names
     * refers to a single String instance holding the same SQL.
     */
    private final String keywordTableSql = createStampKeyword;
    private final String googleColorTableSql = createGoogleColor;
    private final String stampTableSql = createStampTable;
    private final String keywordIndexSql = createStampKeywordIndex;

    /**
     * Fifteen rows map integer keys to PALETTE_COLOR_1 through PALETTE_COLOR_15. The keys do not
     * rise with the palette index, e.g. key 12 holds PALETTE_COLOR_4 while key 11 holds
     * PALETTE_COLOR_5, so a reader must look a color up by key, not by row position or insertion
     * order.
     */
    private void insertGoogleColorRows(SQLiteDatabase db) {
        db.execSQL("insert into google_color(google_color_key,color) values ( 3, " + ColorPalette.PALETTE_COLOR_1 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values ( 4, " + ColorPalette.PALETTE_COLOR_2 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values ( 6, " + ColorPalette.PALETTE_COLOR_3 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (12, " + ColorPalette.PALETTE_COLOR_4 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (11, " + ColorPalette.PALETTE_COLOR_5 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (10, " + ColorPalette.PALETTE_COLOR_6 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values ( 8, " + ColorPalette.PALETTE_COLOR_7 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (13, " + ColorPalette.PALETTE_COLOR_8 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (14, " + ColorPalette.PALETTE_COLOR_9 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (15, " + ColorPalette.PALETTE_COLOR_10 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (16, " + ColorPalette.PALETTE_COLOR_11 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (17, " + ColorPalette.PALETTE_COLOR_12 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (18, " + ColorPalette.PALETTE_COLOR_13 + ");");
        // Key 23 maps to PALETTE_COLOR_14 and key 22 to PALETTE_COLOR_15. Keys 1, 2, 5, 7, 9, 19,
        // 20 and 21 receive no row, so a lookup of any of them in google_color finds nothing.
        db.execSQL("insert into google_color(google_color_key,color) values (23, " + ColorPalette.PALETTE_COLOR_14 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (22, " + ColorPalette.PALETTE_COLOR_15 + ");");

    }

    private void insertStampKeywords(SQLiteDatabase db) {
        // Opens a transaction of its own. Called from onCreate or onUpgrade it nests inside the
        // framework's transaction; on Android a nested transaction that ends without
        // setTransactionSuccessful marks the outer one for rollback, so a failed keyword insert
        // undoes the whole create or upgrade, not only the keyword rows.
        db.beginTransaction();
        try {
            // The statement is compiled once and rebound per row, so SQLite parses the SQL a
            // single time for the whole list. Because the keyword is bound rather than spliced
            // into the text, a quote character inside a keyword needs no escaping here, unlike the
            // literal inserts elsewhere in this class.
            SQLiteStatement statement = db.compileStatement("insert into stamp_keyword(stamp_id, keyword) values (?, ?)");
            // buildKeywordList constructs a fresh list on every call, so nothing is cached between
            // a create and a later upgrade; the list is only referenced by this method and becomes
            // unreachable when it returns.
            List<Pair<Long, String>> rows = buildKeywordList();
            try {
                for (Pair<Long, String> row : rows) {
                    // row.first is a boxed Long unboxed into bindLong; every pair in
                    // buildKeywordList uses a long literal, so null never reaches this call. Both
                    // parameters are rebound on each pass, so no value from the previous row
                    // survives into the next execute.
                    statement.bindLong(1, row.first);
                    statement.bindString(2, row.second);
                    // execute throws SQLiteConstraintException if the (stamp_id, keyword) pair
                    // already exists, e.g. when this runs twice without deleteStampKeywords in
                    // between. The exception skips setTransactionSuccessful, so the inner finally
                    // closes the statement and the outer finally ends the transaction as failed.
                    statement.execute();
                }
            } finally {
                // Closing in a finally releases the compiled statement whether the loop completed
                // or threw; it runs before the outer finally, so the statement is closed before
                // the transaction ends.
                statement.close();
            }
            // Reached only after every row has executed. Marking success here and ending in the
            // finally is the order SQLiteDatabase requires; any statement placed between these two
            // calls must not touch the database.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction keeps the keyword inserts only if setTransactionSuccessful ran,
            // otherwise it rolls them back. As a nested transaction under onCreate or onUpgrade,
            // its result only takes effect when the framework's outer transaction commits.
            db.endTransaction();
        }
    }

    private void deleteDlStampTable(SQLiteDatabase db) {
        // Empties dl_stamp_table but keeps its schema. onUpgrade pairs this with seedStamps for
        // stored versions below 29, since re-inserting an existing dl_stamp_id without the delete
        // would fail on the primary key. On a file without the table the DELETE throws 'no such
        // table', which is why the below-23 block creates it earlier in the same upgrade.
        db.execSQL("delete from dl_stamp_table;");
    }

    private void deleteCategoryDetails(SQLiteDatabase db) {
        // Deletes every detail row; the table's AUTOINCREMENT counter survives a DELETE, so the
        // next seed continues numbering from the highest _id ever used instead of restarting at 1.
        db.execSQL("delete from stamp_category_details_table");
    }

    private void deleteCategoryMaster(SQLiteDatabase db) {
        // Clears every category row, so values such as visible or sort that the rows held are
        // lost; seedStampCategories then restores the seeded values for all nineteen categories.
        db.execSQL("delete from stamp_category_master;");
    }

    private boolean isVersionBelow28(int oldVersion) {
        // True for oldVersion 27 and below, false from 28 upward. onUpgrade uses it to gate the
        // details and keyword reset, so an upgrade from 27 resets them while one from 28 leaves
        // both tables as they are.
        return oldVersion < 28;
    }

    private void deleteStampKeywords(SQLiteDatabase db) {
        // Removes all stamp_keyword rows so insertStampKeywords can add the full list again
        // without primary key conflicts; dl_stamp_keyword is a separate table and keeps its rows.
        db.execSQL("delete from stamp_keyword");
    }

    // Runs the statement, passing SQL errors to the handler instead of throwing.
    private void execSqlSafely(SQLiteDatabase db, String sql) {
        try {
            // Only android.database.SQLException and its subclasses, SQLiteException among them,
            // are caught; any other runtime exception passes straight through to the caller.
            db.execSQL(sql);
        } catch (SQLException e) {
            // After a duplicate-column SQLiteException the handler logs and returns, so this
            // method returns normally and onUpgrade moves on; for every other SQLException the
            // handler rethrows and the upgrade stops here.
            ignoreDuplicateColumnError(e);
        }
    }

    private int lookupCode(int paletteColor) {
        // Returns ColorPalette.toPastelColor of the input without further change;
        // insertColorConvertRows stores the result as convert_color.
        return ColorPalette.toPastelColor(paletteColor);
    }

    private int lookupCodeInverse(int paletteColor) {
        // Applies toPastelColor first and toDeepColor to that result, so convert_line_color is
        // derived from the lookupCode value, not from the palette color directly. For a palette
        // color p the color_convert row therefore holds toDeepColor(toPastelColor(p)),
        // toPastelColor(p) and p.
        return ColorPalette.toDeepColor(ColorPalette.toPastelColor(paletteColor));
    }

    // Inserts the stamp rows into the dl_stamp_table table.


    private void seedStamps(SQLiteDatabase sqLiteDatabase) {
        // Each statement writes one dl_stamp_table row; in every row here y_stamp_id repeats
        // dl_stamp_id. Ids follow 'ds_' + category + '_' + a four-digit number, and sort_id
        // restarts at 1 for each category, e.g. ds_peta001_0001 is peta001 with sort_id 1. The
        // statements run one by one with no transaction of their own, so after a failure part-way
        // only the framework's outer transaction removes the rows already written.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('星','ds_peta001_0001','ds_peta001_0001','peta001',1);");
        // Subjects are not unique: ハート is used here and again for sort_id 14 to 19, giving seven
        // peta001 rows with that subject that differ only in dl_stamp_id and sort_id. Only
        // dl_stamp_id is constrained, so repeated subjects never conflict.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0002','ds_peta001_0002','peta001',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('まる','ds_peta001_0003','ds_peta001_0003','peta001',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ばつ','ds_peta001_0004','ds_peta001_0004','peta001',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さんかく','ds_peta001_0005','ds_peta001_0005','peta001',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('びっくり','ds_peta001_0006','ds_peta001_0006','peta001',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はてな','ds_peta001_0007','ds_peta001_0007','peta001',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('えんぴつ','ds_peta001_0008','ds_peta001_0008','peta001',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おんぷ','ds_peta001_0009','ds_peta001_0009','peta001',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おんぷ','ds_peta001_0010','ds_peta001_0010','peta001',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テレビ','ds_peta001_0011','ds_peta001_0011','peta001',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('携帯電話','ds_peta001_0012','ds_peta001_0012','peta001',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電話','ds_peta001_0013','ds_peta001_0013','peta001',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0014','ds_peta001_0014','peta001',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0015','ds_peta001_0015','peta001',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0016','ds_peta001_0016','peta001',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0017','ds_peta001_0017','peta001',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0018','ds_peta001_0018','peta001',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0019','ds_peta001_0019','peta001',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バラ','ds_peta001_0020','ds_peta001_0020','peta001',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クローバー','ds_peta001_0021','ds_peta001_0021','peta001',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キラキラ','ds_peta001_0022','ds_peta001_0022','peta001',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('星','ds_peta001_0023','ds_peta001_0023','peta001',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はなまる','ds_peta001_0024','ds_peta001_0024','peta001',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リボン','ds_peta001_0025','ds_peta001_0025','peta001',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クラッカー','ds_peta001_0026','ds_peta001_0026','peta001',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チューリップ','ds_peta001_0027','ds_peta001_0027','peta001',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ふたば','ds_peta001_0028','ds_peta001_0028','peta001',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あしあと','ds_peta001_0029','ds_peta001_0029','peta001',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スニーカー','ds_peta001_0030','ds_peta001_0030','peta001',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('手紙','ds_peta001_0031','ds_peta001_0031','peta001',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かばん','ds_peta001_0032','ds_peta001_0032','peta001',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼント','ds_peta001_0033','ds_peta001_0033','peta001',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼント','ds_peta001_0034','ds_peta001_0034','peta001',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぬいぐるみ','ds_peta001_0035','ds_peta001_0035','peta001',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('花束','ds_peta001_0036','ds_peta001_0036','peta001',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はさみ','ds_peta001_0037','ds_peta001_0037','peta001',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ラジオ','ds_peta001_0038','ds_peta001_0038','peta001',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('CD','ds_peta001_0039','ds_peta001_0039','peta001',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('爆弾','ds_peta001_0040','ds_peta001_0040','peta001',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('しずく','ds_peta001_0041','ds_peta001_0041','peta001',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('どくろ','ds_peta001_0042','ds_peta001_0042','peta001',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('晴れ','ds_peta001_0043','ds_peta001_0043','peta001',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('流れ星','ds_peta001_0044','ds_peta001_0044','peta001',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('月','ds_peta001_0045','ds_peta001_0045','peta001',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くもり','ds_peta001_0046','ds_peta001_0046','peta001',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雨','ds_peta001_0047','ds_peta001_0047','peta001',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雷','ds_peta001_0048','ds_peta001_0048','peta001',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('台風','ds_peta001_0049','ds_peta001_0049','peta001',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雪','ds_peta001_0050','ds_peta001_0050','peta001',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お金','ds_peta001_0051','ds_peta001_0051','peta001',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('AM','ds_peta001_0052','ds_peta001_0052','peta001',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('PM','ds_peta001_0053','ds_peta001_0053','peta001',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0054','ds_peta001_0054','peta001',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0055','ds_peta001_0055','peta001',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0056','ds_peta001_0056','peta001',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0057','ds_peta001_0057','peta001',57);");
        // Last peta001 row, sort_id 58, so peta001 holds 58 rows. The subject 締め切り appears again
        // in peta008 as ds_peta008_0009; the two rows stay separate because their dl_stamp_id
        // values differ.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('締め切り','ds_peta001_0058','ds_peta001_0058','peta001',58);");
        // peta002 begins; its 23 rows run to ds_peta002_0023. The first id, ds_peta002_0001, is
        // the symbol_id that seedStampCategories records for peta002, as the first id of each peta
        // group is for its category. Sort_id 20 to 23 all carry the subject こども.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひらめき','ds_peta002_0001','ds_peta002_0001','peta002',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('しょぼん','ds_peta002_0002','ds_peta002_0002','peta002',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('風邪','ds_peta002_0003','ds_peta002_0003','peta002',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あー','ds_peta002_0004','ds_peta002_0004','peta002',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('秘密','ds_peta002_0005','ds_peta002_0005','peta002',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('やびゃー','ds_peta002_0006','ds_peta002_0006','peta002',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('だらだら','ds_peta002_0007','ds_peta002_0007','peta002',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('むきー！','ds_peta002_0008','ds_peta002_0008','peta002',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さむい','ds_peta002_0009','ds_peta002_0009','peta002',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あつい','ds_peta002_0010','ds_peta002_0010','peta002',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('彼氏','ds_peta002_0011','ds_peta002_0011','peta002',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パパ','ds_peta002_0012','ds_peta002_0012','peta002',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ママ','ds_peta002_0013','ds_peta002_0013','peta002',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('じいじ','ds_peta002_0014','ds_peta002_0014','peta002',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ばあば','ds_peta002_0015','ds_peta002_0015','peta002',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('旦那さん','ds_peta002_0016','ds_peta002_0016','peta002',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('友ダチ','ds_peta002_0017','ds_peta002_0017','peta002',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ママ友','ds_peta002_0018','ds_peta002_0018','peta002',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あかちゃん','ds_peta002_0019','ds_peta002_0019','peta002',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0020','ds_peta002_0020','peta002',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0021','ds_peta002_0021','peta002',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0022','ds_peta002_0022','peta002',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0023','ds_peta002_0023','peta002',23);");
        // peta003, 22 rows with sort_id 1 to 22. The hidden rowid follows insert order, which here
        // matches sort_id, but a reader wanting the seeded order still has to order by sort_id,
        // because that is the only column that carries it.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひよこ','ds_peta003_0001','ds_peta003_0001','peta003',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くま','ds_peta003_0002','ds_peta003_0002','peta003',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うさぎ','ds_peta003_0003','ds_peta003_0003','peta003',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぱんだ','ds_peta003_0004','ds_peta003_0004','peta003',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いぬ','ds_peta003_0005','ds_peta003_0005','peta003',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ねこ','ds_peta003_0006','ds_peta003_0006','peta003',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ときめき','ds_peta003_0007','ds_peta003_0007','peta003',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('わくわく','ds_peta003_0008','ds_peta003_0008','peta003',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('どきどき','ds_peta003_0009','ds_peta003_0009','peta003',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かなしい','ds_peta003_0010','ds_peta003_0010','peta003',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おこる','ds_peta003_0011','ds_peta003_0011','peta003',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぶた','ds_peta003_0012','ds_peta003_0012','peta003',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ことり','ds_peta003_0013','ds_peta003_0013','peta003',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はむすたー','ds_peta003_0014','ds_peta003_0014','peta003',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('とら','ds_peta003_0015','ds_peta003_0015','peta003',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ねずみ','ds_peta003_0016','ds_peta003_0016','peta003',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひつじ','ds_peta003_0017','ds_peta003_0017','peta003',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さる','ds_peta003_0018','ds_peta003_0018','peta003',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はりねずみ','ds_peta003_0019','ds_peta003_0019','peta003',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うま','ds_peta003_0020','ds_peta003_0020','peta003',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さかな','ds_peta003_0021','ds_peta003_0021','peta003',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いるか','ds_peta003_0022','ds_peta003_0022','peta003',22);");
        // peta004, 42 rows. ケーキ appears at sort_id 1 and 17 and チョコレート at 20 and 23, while さかな
        // also appears in peta003 at sort_id 21, so a query by subject can return several rows
        // within and across categories.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ケーキ','ds_peta004_0001','ds_peta004_0001','peta004',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ビール','ds_peta004_0002','ds_peta004_0002','peta004',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クッキング','ds_peta004_0003','ds_peta004_0003','peta004',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お菓子作り','ds_peta004_0004','ds_peta004_0004','peta004',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おにぎり','ds_peta004_0005','ds_peta004_0005','peta004',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('食パン','ds_peta004_0006','ds_peta004_0006','peta004',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ラーメン','ds_peta004_0007','ds_peta004_0007','peta004',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おすし','ds_peta004_0008','ds_peta004_0008','peta004',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハンバーガー','ds_peta004_0009','ds_peta004_0009','peta004',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パスタ','ds_peta004_0010','ds_peta004_0010','peta004',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カレー','ds_peta004_0011','ds_peta004_0011','peta004',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ピザ','ds_peta004_0012','ds_peta004_0012','peta004',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('目玉焼き','ds_peta004_0013','ds_peta004_0013','peta004',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お肉','ds_peta004_0014','ds_peta004_0014','peta004',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さかな','ds_peta004_0015','ds_peta004_0015','peta004',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お米','ds_peta004_0016','ds_peta004_0016','peta004',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ケーキ','ds_peta004_0017','ds_peta004_0017','peta004',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ショートケーキ','ds_peta004_0018','ds_peta004_0018','peta004',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カップケーキ','ds_peta004_0019','ds_peta004_0019','peta004',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チョコレート','ds_peta004_0020','ds_peta004_0020','peta004',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パンケーキ','ds_peta004_0021','ds_peta004_0021','peta004',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ドーナツ','ds_peta004_0022','ds_peta004_0022','peta004',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チョコレート','ds_peta004_0023','ds_peta004_0023','peta004',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キャンディ','ds_peta004_0024','ds_peta004_0024','peta004',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クッキー','ds_peta004_0025','ds_peta004_0025','peta004',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('アイスクリーム','ds_peta004_0026','ds_peta004_0026','peta004',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かき氷','ds_peta004_0027','ds_peta004_0027','peta004',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カクテル','ds_peta004_0028','ds_peta004_0028','peta004',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ','ds_peta004_0029','ds_peta004_0029','peta004',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('牛乳','ds_peta004_0030','ds_peta004_0030','peta004',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お茶','ds_peta004_0031','ds_peta004_0031','peta004',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さくらんぼ','ds_peta004_0032','ds_peta004_0032','peta004',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いちご','ds_peta004_0033','ds_peta004_0033','peta004',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('りんご','ds_peta004_0034','ds_peta004_0034','peta004',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('もも','ds_peta004_0035','ds_peta004_0035','peta004',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('みかん','ds_peta004_0036','ds_peta004_0036','peta004',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぶどう','ds_peta004_0037','ds_peta004_0037','peta004',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイカ','ds_peta004_0038','ds_peta004_0038','peta004',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さつまいも','ds_peta004_0039','ds_peta004_0039','peta004',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かき','ds_peta004_0040','ds_peta004_0040','peta004',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くり','ds_peta004_0041','ds_peta004_0041','peta004',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('きのこ','ds_peta004_0042','ds_peta004_0042','peta004',42);");
        // peta005, 69 rows: letters A to Z take sort_id 1 to 26, then the strings '0' to '42' take
        // sort_id 27 to 69, so a number n has sort_id n + 27, e.g. '10' is ds_peta005_0037 with
        // sort_id 37. The subjects are text, so sorting by subject compares characters and places
        // '10' before '2'.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('A','ds_peta005_0001','ds_peta005_0001','peta005',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('B','ds_peta005_0002','ds_peta005_0002','peta005',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('C','ds_peta005_0003','ds_peta005_0003','peta005',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('D','ds_peta005_0004','ds_peta005_0004','peta005',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('E','ds_peta005_0005','ds_peta005_0005','peta005',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('F','ds_peta005_0006','ds_peta005_0006','peta005',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('G','ds_peta005_0007','ds_peta005_0007','peta005',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('H','ds_peta005_0008','ds_peta005_0008','peta005',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('I','ds_peta005_0009','ds_peta005_0009','peta005',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('J','ds_peta005_0010','ds_peta005_0010','peta005',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('K','ds_peta005_0011','ds_peta005_0011','peta005',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('L','ds_peta005_0012','ds_peta005_0012','peta005',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('M','ds_peta005_0013','ds_peta005_0013','peta005',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('N','ds_peta005_0014','ds_peta005_0014','peta005',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('O','ds_peta005_0015','ds_peta005_0015','peta005',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('P','ds_peta005_0016','ds_peta005_0016','peta005',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Q','ds_peta005_0017','ds_peta005_0017','peta005',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('R','ds_peta005_0018','ds_peta005_0018','peta005',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('S','ds_peta005_0019','ds_peta005_0019','peta005',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('T','ds_peta005_0020','ds_peta005_0020','peta005',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('U','ds_peta005_0021','ds_peta005_0021','peta005',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('V','ds_peta005_0022','ds_peta005_0022','peta005',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('W','ds_peta005_0023','ds_peta005_0023','peta005',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('X','ds_peta005_0024','ds_peta005_0024','peta005',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Y','ds_peta005_0025','ds_peta005_0025','peta005',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Z','ds_peta005_0026','ds_peta005_0026','peta005',26);");
        // '0' is quoted, so subject holds the one-character text '0'. From here to the end of the
        // group the four-digit suffix of each id still equals its sort_id.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('0','ds_peta005_0027','ds_peta005_0027','peta005',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('1','ds_peta005_0028','ds_peta005_0028','peta005',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('2','ds_peta005_0029','ds_peta005_0029','peta005',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('3','ds_peta005_0030','ds_peta005_0030','peta005',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('4','ds_peta005_0031','ds_peta005_0031','peta005',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('5','ds_peta005_0032','ds_peta005_0032','peta005',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('6','ds_peta005_0033','ds_peta005_0033','peta005',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('7','ds_peta005_0034','ds_peta005_0034','peta005',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('8','ds_peta005_0035','ds_peta005_0035','peta005',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('9','ds_peta005_0036','ds_peta005_0036','peta005',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('10','ds_peta005_0037','ds_peta005_0037','peta005',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('11','ds_peta005_0038','ds_peta005_0038','peta005',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('12','ds_peta005_0039','ds_peta005_0039','peta005',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('13','ds_peta005_0040','ds_peta005_0040','peta005',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('14','ds_peta005_0041','ds_peta005_0041','peta005',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('15','ds_peta005_0042','ds_peta005_0042','peta005',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('16','ds_peta005_0043','ds_peta005_0043','peta005',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('17','ds_peta005_0044','ds_peta005_0044','peta005',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('18','ds_peta005_0045','ds_peta005_0045','peta005',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('19','ds_peta005_0046','ds_peta005_0046','peta005',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('20','ds_peta005_0047','ds_peta005_0047','peta005',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('21','ds_peta005_0048','ds_peta005_0048','peta005',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('22','ds_peta005_0049','ds_peta005_0049','peta005',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('23','ds_peta005_0050','ds_peta005_0050','peta005',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('24','ds_peta005_0051','ds_peta005_0051','peta005',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('25','ds_peta005_0052','ds_peta005_0052','peta005',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('26','ds_peta005_0053','ds_peta005_0053','peta005',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('27','ds_peta005_0054','ds_peta005_0054','peta005',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('28','ds_peta005_0055','ds_peta005_0055','peta005',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('29','ds_peta005_0056','ds_peta005_0056','peta005',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('30','ds_peta005_0057','ds_peta005_0057','peta005',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('31','ds_peta005_0058','ds_peta005_0058','peta005',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('32','ds_peta005_0059','ds_peta005_0059','peta005',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('33','ds_peta005_0060','ds_peta005_0060','peta005',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('34','ds_peta005_0061','ds_peta005_0061','peta005',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('35','ds_peta005_0062','ds_peta005_0062','peta005',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('36','ds_peta005_0063','ds_peta005_0063','peta005',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('37','ds_peta005_0064','ds_peta005_0064','peta005',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('38','ds_peta005_0065','ds_peta005_0065','peta005',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('39','ds_peta005_0066','ds_peta005_0066','peta005',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('40','ds_peta005_0067','ds_peta005_0067','peta005',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('41','ds_peta005_0068','ds_peta005_0068','peta005',68);");
        // '42' closes peta005 at sort_id 69, the highest sort_id of any group.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('42','ds_peta005_0069','ds_peta005_0069','peta005',69);");
        // peta006, 70 rows. Several subjects repeat inside the group: ごはん at sort_id 2 and 14, 映画
        // at 17 and 20, 温泉 at 28 and 29, 車 at 61 and 62, 飛行機 at 63 and 64. カフェ also appears in
        // peta004 at sort_id 29.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おでかけ','ds_peta006_0001','ds_peta006_0001','peta006',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ごはん','ds_peta006_0002','ds_peta006_0002','peta006',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ランチ','ds_peta006_0003','ds_peta006_0003','peta006',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ディナー','ds_peta006_0004','ds_peta006_0004','peta006',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飲み会','ds_peta006_0005','ds_peta006_0005','peta006',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遊び','ds_peta006_0006','ds_peta006_0006','peta006',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('デート','ds_peta006_0007','ds_peta006_0007','peta006',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('記念日','ds_peta006_0008','ds_peta006_0008','peta006',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日','ds_peta006_0009','ds_peta006_0009','peta006',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日会','ds_peta006_0010','ds_peta006_0010','peta006',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('女子会','ds_peta006_0011','ds_peta006_0011','peta006',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ショッピング','ds_peta006_0012','ds_peta006_0012','peta006',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('旅行','ds_peta006_0013','ds_peta006_0013','peta006',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ごはん','ds_peta006_0014','ds_peta006_0014','peta006',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カラオケ','ds_peta006_0015','ds_peta006_0015','peta006',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ムービー','ds_peta006_0016','ds_peta006_0016','peta006',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('映画','ds_peta006_0017','ds_peta006_0017','peta006',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ','ds_peta006_0018','ds_peta006_0018','peta006',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ドライブ','ds_peta006_0019','ds_peta006_0019','peta006',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('映画','ds_peta006_0020','ds_peta006_0020','peta006',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セール','ds_peta006_0021','ds_peta006_0021','peta006',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('イベント','ds_peta006_0022','ds_peta006_0022','peta006',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ライブ','ds_peta006_0023','ds_peta006_0023','peta006',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('祭','ds_peta006_0024','ds_peta006_0024','peta006',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('結婚式','ds_peta006_0025','ds_peta006_0025','peta006',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンサート','ds_peta006_0026','ds_peta006_0026','peta006',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('観劇','ds_peta006_0027','ds_peta006_0027','peta006',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('温泉','ds_peta006_0028','ds_peta006_0028','peta006',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('温泉','ds_peta006_0029','ds_peta006_0029','peta006',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('BBQ','ds_peta006_0030','ds_peta006_0030','peta006',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('焼肉','ds_peta006_0031','ds_peta006_0031','peta006',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('たこパ','ds_peta006_0032','ds_peta006_0032','peta006',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パーティ','ds_peta006_0033','ds_peta006_0033','peta006',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('観戦','ds_peta006_0034','ds_peta006_0034','peta006',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キャンプ','ds_peta006_0035','ds_peta006_0035','peta006',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合コン','ds_peta006_0036','ds_peta006_0036','peta006',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('応援','ds_peta006_0037','ds_peta006_0037','peta006',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鍋パ','ds_peta006_0038','ds_peta006_0038','peta006',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遊園地','ds_peta006_0039','ds_peta006_0039','peta006',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('動物園','ds_peta006_0040','ds_peta006_0040','peta006',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水族館','ds_peta006_0041','ds_peta006_0041','peta006',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('美術館','ds_peta006_0042','ds_peta006_0042','peta006',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('博物館','ds_peta006_0043','ds_peta006_0043','peta006',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('展示会','ds_peta006_0044','ds_peta006_0044','peta006',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('演奏会','ds_peta006_0045','ds_peta006_0045','peta006',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('講演会','ds_peta006_0046','ds_peta006_0046','peta006',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボランティア','ds_peta006_0047','ds_peta006_0047','peta006',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('フリマ','ds_peta006_0048','ds_peta006_0048','peta006',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バザー','ds_peta006_0049','ds_peta006_0049','peta006',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('イルミネーション','ds_peta006_0050','ds_peta006_0050','peta006',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('選挙','ds_peta006_0051','ds_peta006_0051','peta006',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅のみ','ds_peta006_0052','ds_peta006_0052','peta006',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('打ち上げ','ds_peta006_0053','ds_peta006_0053','peta006',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新年会','ds_peta006_0054','ds_peta006_0054','peta006',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歓迎会','ds_peta006_0055','ds_peta006_0055','peta006',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('送別会','ds_peta006_0056','ds_peta006_0056','peta006',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('忘年会','ds_peta006_0057','ds_peta006_0057','peta006',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('2次会','ds_peta006_0058','ds_peta006_0058','peta006',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('同窓会','ds_peta006_0059','ds_peta006_0059','peta006',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('オフ会','ds_peta006_0060','ds_peta006_0060','peta006',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車','ds_peta006_0061','ds_peta006_0061','peta006',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車','ds_peta006_0062','ds_peta006_0062','peta006',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機','ds_peta006_0063','ds_peta006_0063','peta006',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機','ds_peta006_0064','ds_peta006_0064','peta006',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バス','ds_peta006_0065','ds_peta006_0065','peta006',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新幹線','ds_peta006_0066','ds_peta006_0066','peta006',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電車','ds_peta006_0067','ds_peta006_0067','peta006',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('自転車','ds_peta006_0068','ds_peta006_0068','peta006',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('船','ds_peta006_0069','ds_peta006_0069','peta006',69);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイク','ds_peta006_0070','ds_peta006_0070','peta006',70);");
        // peta007, 43 rows. In this group the four-digit suffix and sort_id stop matching for two
        // rows, so the seeded display order differs from id order there.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('行事','ds_peta007_0001','ds_peta007_0001','peta007',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('春休み','ds_peta007_0002','ds_peta007_0002','peta007',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夏休み','ds_peta007_0003','ds_peta007_0003','peta007',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('秋休み','ds_peta007_0004','ds_peta007_0004','peta007',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('冬休み','ds_peta007_0005','ds_peta007_0005','peta007',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('初詣','ds_peta007_0006','ds_peta007_0006','peta007',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お寺','ds_peta007_0007','ds_peta007_0007','peta007',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('神社','ds_peta007_0008','ds_peta007_0008','peta007',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お正月','ds_peta007_0009','ds_peta007_0009','peta007',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('羽子板','ds_peta007_0010','ds_peta007_0010','peta007',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お年玉','ds_peta007_0011','ds_peta007_0011','peta007',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('着物','ds_peta007_0012','ds_peta007_0012','peta007',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鏡もち','ds_peta007_0013','ds_peta007_0013','peta007',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('七草粥','ds_peta007_0014','ds_peta007_0014','peta007',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('成人式','ds_peta007_0015','ds_peta007_0015','peta007',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鬼','ds_peta007_0016','ds_peta007_0016','peta007',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('節分','ds_peta007_0017','ds_peta007_0017','peta007',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('恵方巻き','ds_peta007_0018','ds_peta007_0018','peta007',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合格','ds_peta007_0019','ds_peta007_0019','peta007',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレンタイン','ds_peta007_0020','ds_peta007_0020','peta007',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('友チョコ','ds_peta007_0021','ds_peta007_0021','peta007',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひなまつり','ds_peta007_0022','ds_peta007_0022','peta007',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ホワイトデー','ds_peta007_0023','ds_peta007_0023','peta007',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お花見','ds_peta007_0024','ds_peta007_0024','peta007',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お祝い','ds_peta007_0025','ds_peta007_0025','peta007',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('桜','ds_peta007_0026','ds_peta007_0026','peta007',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴールデンウィーク','ds_peta007_0027','ds_peta007_0027','peta007',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('母の日','ds_peta007_0028','ds_peta007_0028','peta007',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('父の日','ds_peta007_0029','ds_peta007_0029','peta007',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひまわり','ds_peta007_0030','ds_peta007_0030','peta007',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('山','ds_peta007_0031','ds_peta007_0031','peta007',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('海','ds_peta007_0032','ds_peta007_0032','peta007',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('花火','ds_peta007_0033','ds_peta007_0033','peta007',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お盆','ds_peta007_0034','ds_peta007_0034','peta007',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン','ds_peta007_0035','ds_peta007_0035','peta007',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('魔女','ds_peta007_0036','ds_peta007_0036','peta007',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おばけ','ds_peta007_0037','ds_peta007_0037','peta007',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン','ds_peta007_0038','ds_peta007_0038','peta007',38);");
        // ds_peta007_0039 gets sort_id 40 and the next row, ds_peta007_0040, gets sort_id 39, so
        // ordering peta007 by sort_id puts 0040 before 0039 while ordering by dl_stamp_id keeps
        // 0039 first. Every other peta007 row has sort_id equal to its suffix.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('紅葉','ds_peta007_0039','ds_peta007_0039','peta007',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('七五三','ds_peta007_0040','ds_peta007_0040','peta007',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クリスマス','ds_peta007_0041','ds_peta007_0041','peta007',41);");
        // The subject is written X''mas: inside an SQL string literal a doubled quote stands for
        // one quote, so the stored text is X'mas. A single quote here would end the literal early,
        // and execSQL would throw a syntax error that rolls back the create or upgrade.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('X''mas','ds_peta007_0042','ds_peta007_0042','peta007',42);");
        // Last peta007 row, sort_id 43, matching its suffix.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大晦日','ds_peta007_0043','ds_peta007_0043','peta007',43);");
        // peta008, 70 rows, sort_id 1 to 70. ゴミ repeats at sort_id 35 and 36; お金 also appears in
        // peta001 at sort_id 51, and 締め切り in peta001 at sort_id 58.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おうち','ds_peta008_0001','ds_peta008_0001','peta008',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('泊まり','ds_peta008_0002','ds_peta008_0002','peta008',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('買い物','ds_peta008_0003','ds_peta008_0003','peta008',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('重要','ds_peta008_0004','ds_peta008_0004','peta008',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンタクト','ds_peta008_0005','ds_peta008_0005','peta008',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('実家','ds_peta008_0006','ds_peta008_0006','peta008',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('支払い','ds_peta008_0007','ds_peta008_0007','peta008',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振込み','ds_peta008_0008','ds_peta008_0008','peta008',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('締め切り','ds_peta008_0009','ds_peta008_0009','peta008',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('提出','ds_peta008_0010','ds_peta008_0010','peta008',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('返却','ds_peta008_0011','ds_peta008_0011','peta008',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('引落日','ds_peta008_0012','ds_peta008_0012','peta008',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クレジット','ds_peta008_0013','ds_peta008_0013','peta008',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お金','ds_peta008_0014','ds_peta008_0014','peta008',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入金','ds_peta008_0015','ds_peta008_0015','peta008',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('集金','ds_peta008_0016','ds_peta008_0016','peta008',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家賃','ds_peta008_0017','ds_peta008_0017','peta008',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電気代','ds_peta008_0018','ds_peta008_0018','peta008',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ガス代','ds_peta008_0019','ds_peta008_0019','peta008',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水道代','ds_peta008_0020','ds_peta008_0020','peta008',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当番','ds_peta008_0021','ds_peta008_0021','peta008',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('約束','ds_peta008_0022','ds_peta008_0022','peta008',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予約','ds_peta008_0023','ds_peta008_0023','peta008',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発売日','ds_peta008_0024','ds_peta008_0024','peta008',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅配日','ds_peta008_0025','ds_peta008_0025','peta008',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅配便','ds_peta008_0026','ds_peta008_0026','peta008',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チケット','ds_peta008_0027','ds_peta008_0027','peta008',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('来客','ds_peta008_0028','ds_peta008_0028','peta008',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('集会','ds_peta008_0029','ds_peta008_0029','peta008',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('準備','ds_peta008_0030','ds_peta008_0030','peta008',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('掃除','ds_peta008_0031','ds_peta008_0031','peta008',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('散歩','ds_peta008_0032','ds_peta008_0032','peta008',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('洗濯','ds_peta008_0033','ds_peta008_0033','peta008',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クリーニング','ds_peta008_0034','ds_peta008_0034','peta008',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミ','ds_peta008_0035','ds_peta008_0035','peta008',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミ','ds_peta008_0036','ds_peta008_0036','peta008',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('回収','ds_peta008_0037','ds_peta008_0037','peta008',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('可燃ゴミ','ds_peta008_0038','ds_peta008_0038','peta008',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('不燃ゴミ','ds_peta008_0039','ds_peta008_0039','peta008',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ビン・缶','ds_peta008_0040','ds_peta008_0040','peta008',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ペットボトル','ds_peta008_0041','ds_peta008_0041','peta008',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お迎え','ds_peta008_0042','ds_peta008_0042','peta008',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('送迎','ds_peta008_0043','ds_peta008_0043','peta008',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('レンタル','ds_peta008_0044','ds_peta008_0044','peta008',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('持ち物','ds_peta008_0045','ds_peta008_0045','peta008',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水やり','ds_peta008_0046','ds_peta008_0046','peta008',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('銀行','ds_peta008_0047','ds_peta008_0047','peta008',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('郵便局','ds_peta008_0048','ds_peta008_0048','peta008',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学校','ds_peta008_0049','ds_peta008_0049','peta008',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お城','ds_peta008_0050','ds_peta008_0050','peta008',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ホテル','ds_peta008_0051','ds_peta008_0051','peta008',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ガソリンスタンド','ds_peta008_0052','ds_peta008_0052','peta008',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('公園','ds_peta008_0053','ds_peta008_0053','peta008',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('役所','ds_peta008_0054','ds_peta008_0054','peta008',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('図書館','ds_peta008_0055','ds_peta008_0055','peta008',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ポスト','ds_peta008_0056','ds_peta008_0056','peta008',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('郵便','ds_peta008_0057','ds_peta008_0057','peta008',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('引っ越し','ds_peta008_0058','ds_peta008_0058','peta008',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('帰省','ds_peta008_0059','ds_peta008_0059','peta008',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('衣替え','ds_peta008_0060','ds_peta008_0060','peta008',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('訓練','ds_peta008_0061','ds_peta008_0061','peta008',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('点検','ds_peta008_0062','ds_peta008_0062','peta008',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車検','ds_peta008_0063','ds_peta008_0063','peta008',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('更新','ds_peta008_0064','ds_peta008_0064','peta008',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('教習所','ds_peta008_0065','ds_peta008_0065','peta008',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('法事','ds_peta008_0066','ds_peta008_0066','peta008',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お墓参り','ds_peta008_0067','ds_peta008_0067','peta008',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('命日','ds_peta008_0068','ds_peta008_0068','peta008',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お通夜','ds_peta008_0069','ds_peta008_0069','peta008',69);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お葬式','ds_peta008_0070','ds_peta008_0070','peta008',70);");
        // peta009, 20 rows. ネイル repeats at sort_id 2, 7 and 8, and ヘアカット at 9 and 10.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('美容院','ds_peta009_0001','ds_peta009_0001','peta009',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0002','ds_peta009_0002','peta009',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('エステ','ds_peta009_0003','ds_peta009_0003','peta009',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('脱毛','ds_peta009_0004','ds_peta009_0004','peta009',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヨガ','ds_peta009_0005','ds_peta009_0005','peta009',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('まつエク','ds_peta009_0006','ds_peta009_0006','peta009',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0007','ds_peta009_0007','peta009',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0008','ds_peta009_0008','peta009',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカット','ds_peta009_0009','ds_peta009_0009','peta009',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカット','ds_peta009_0010','ds_peta009_0010','peta009',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカラー','ds_peta009_0011','ds_peta009_0011','peta009',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カット','ds_peta009_0012','ds_peta009_0012','peta009',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('シャンプー','ds_peta009_0013','ds_peta009_0013','peta009',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('マッサージ','ds_peta009_0014','ds_peta009_0014','peta009',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダイエット','ds_peta009_0015','ds_peta009_0015','peta009',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体重計','ds_peta009_0016','ds_peta009_0016','peta009',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ワンピース','ds_peta009_0017','ds_peta009_0017','peta009',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヒール','ds_peta009_0018','ds_peta009_0018','peta009',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('指輪','ds_peta009_0019','ds_peta009_0019','peta009',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('岩盤浴','ds_peta009_0020','ds_peta009_0020','peta009',20);");
        // peta010, 34 rows. 病院 repeats at sort_id 1 and 8 and 歯医者 at 2 and 17; うんち also appears in
        // peta012 at sort_id 6.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('病院','ds_peta010_0001','ds_peta010_0001','peta010',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者','ds_peta010_0002','ds_peta010_0002','peta010',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うんち','ds_peta010_0003','ds_peta010_0003','peta010',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検診','ds_peta010_0004','ds_peta010_0004','peta010',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くすり','ds_peta010_0005','ds_peta010_0005','peta010',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('薬','ds_peta010_0006','ds_peta010_0006','peta010',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('注射','ds_peta010_0007','ds_peta010_0007','peta010',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('病院','ds_peta010_0008','ds_peta010_0008','peta010',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('皮膚科','ds_peta010_0009','ds_peta010_0009','peta010',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('整骨院','ds_peta010_0010','ds_peta010_0010','peta010',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('整形外科','ds_peta010_0011','ds_peta010_0011','peta010',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小児科','ds_peta010_0012','ds_peta010_0012','peta010',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('眼科','ds_peta010_0013','ds_peta010_0013','peta010',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('耳鼻科','ds_peta010_0014','ds_peta010_0014','peta010',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('婦人科','ds_peta010_0015','ds_peta010_0015','peta010',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('産婦人科','ds_peta010_0016','ds_peta010_0016','peta010',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者','ds_peta010_0017','ds_peta010_0017','peta010',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('内科','ds_peta010_0018','ds_peta010_0018','peta010',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('動物病院','ds_peta010_0019','ds_peta010_0019','peta010',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('健診','ds_peta010_0020','ds_peta010_0020','peta010',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検査','ds_peta010_0021','ds_peta010_0021','peta010',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予防接種','ds_peta010_0022','ds_peta010_0022','peta010',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入院','ds_peta010_0023','ds_peta010_0023','peta010',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('手術','ds_peta010_0024','ds_peta010_0024','peta010',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('退院','ds_peta010_0025','ds_peta010_0025','peta010',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リハビリ','ds_peta010_0026','ds_peta010_0026','peta010',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お見舞い','ds_peta010_0027','ds_peta010_0027','peta010',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体温計','ds_peta010_0028','ds_peta010_0028','peta010',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('生理','ds_peta010_0029','ds_peta010_0029','peta010',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('生理終','ds_peta010_0030','ds_peta010_0030','peta010',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予定日','ds_peta010_0031','ds_peta010_0031','peta010',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('安全日','ds_peta010_0032','ds_peta010_0032','peta010',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('排卵日','ds_peta010_0033','ds_peta010_0033','peta010',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('危険日','ds_peta010_0034','ds_peta010_0034','peta010',34);");
        // peta011, 43 rows. テニス repeats at sort_id 25 and 30, ダンス at 20 and 38, スイミング at 4 and 42;
        // 大会, 試合, 練習, 練習試合 and 遠征 also appear as subjects in peta014.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('習いゴト','ds_peta011_0001','ds_peta011_0001','peta011',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('英会話','ds_peta011_0002','ds_peta011_0002','peta011',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ジム','ds_peta011_0003','ds_peta011_0003','peta011',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイミング','ds_peta011_0004','ds_peta011_0004','peta011',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大会','ds_peta011_0005','ds_peta011_0005','peta011',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試合','ds_peta011_0006','ds_peta011_0006','peta011',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習','ds_peta011_0007','ds_peta011_0007','peta011',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('レッスン','ds_peta011_0008','ds_peta011_0008','peta011',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習試合','ds_peta011_0009','ds_peta011_0009','peta011',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠征','ds_peta011_0010','ds_peta011_0010','peta011',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ピアノ','ds_peta011_0011','ds_peta011_0011','peta011',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('読書','ds_peta011_0012','ds_peta011_0012','peta011',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('習字','ds_peta011_0013','ds_peta011_0013','peta011',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パソコン','ds_peta011_0014','ds_peta011_0014','peta011',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('写真','ds_peta011_0015','ds_peta011_0015','peta011',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('そろばん','ds_peta011_0016','ds_peta011_0016','peta011',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('トランペット','ds_peta011_0017','ds_peta011_0017','peta011',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイオリン','ds_peta011_0018','ds_peta011_0018','peta011',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スポーツ','ds_peta011_0019','ds_peta011_0019','peta011',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダンス','ds_peta011_0020','ds_peta011_0020','peta011',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('サッカー','ds_peta011_0021','ds_peta011_0021','peta011',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バスケ','ds_peta011_0022','ds_peta011_0022','peta011',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('野球','ds_peta011_0023','ds_peta011_0023','peta011',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレー','ds_peta011_0024','ds_peta011_0024','peta011',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テニス','ds_peta011_0025','ds_peta011_0025','peta011',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴルフ','ds_peta011_0026','ds_peta011_0026','peta011',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体操','ds_peta011_0027','ds_peta011_0027','peta011',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレエ','ds_peta011_0028','ds_peta011_0028','peta011',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プール','ds_peta011_0029','ds_peta011_0029','peta011',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テニス','ds_peta011_0030','ds_peta011_0030','peta011',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バドミントン','ds_peta011_0031','ds_peta011_0031','peta011',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ウォーキング','ds_peta011_0032','ds_peta011_0032','peta011',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ランニング','ds_peta011_0033','ds_peta011_0033','peta011',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('空手','ds_peta011_0034','ds_peta011_0034','peta011',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボウリング','ds_peta011_0035','ds_peta011_0035','peta011',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スケート','ds_peta011_0036','ds_peta011_0036','peta011',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('マラソン','ds_peta011_0037','ds_peta011_0037','peta011',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダンス','ds_peta011_0038','ds_peta011_0038','peta011',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハイキング','ds_peta011_0039','ds_peta011_0039','peta011',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スキー','ds_peta011_0040','ds_peta011_0040','peta011',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スノボ','ds_peta011_0041','ds_peta011_0041','peta011',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイミング','ds_peta011_0042','ds_peta011_0042','peta011',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('釣り','ds_peta011_0043','ds_peta011_0043','peta011',43);");
        // peta012, 24 rows. こども fills sort_id 2 to 5, and あかちゃん at sort_id 1 repeats the subject
        // of ds_peta002_0019.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あかちゃん','ds_peta012_0001','ds_peta012_0001','peta012',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0002','ds_peta012_0002','peta012',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0003','ds_peta012_0003','peta012',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0004','ds_peta012_0004','peta012',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0005','ds_peta012_0005','peta012',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うんち','ds_peta012_0006','ds_peta012_0006','peta012',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('参観日','ds_peta012_0007','ds_peta012_0007','peta012',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家庭訪問','ds_peta012_0008','ds_peta012_0008','peta012',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お弁当','ds_peta012_0009','ds_peta012_0009','peta012',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('幼稚園','ds_peta012_0010','ds_peta012_0010','peta012',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('保育園','ds_peta012_0011','ds_peta012_0011','peta012',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('延長保育','ds_peta012_0012','ds_peta012_0012','peta012',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学芸会','ds_peta012_0013','ds_peta012_0013','peta012',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入園式','ds_peta012_0014','ds_peta012_0014','peta012',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('卒園式','ds_peta012_0015','ds_peta012_0015','peta012',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('保護者会','ds_peta012_0016','ds_peta012_0016','peta012',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('子供会','ds_peta012_0017','ds_peta012_0017','peta012',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('PTA','ds_peta012_0018','ds_peta012_0018','peta012',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('懇談会','ds_peta012_0019','ds_peta012_0019','peta012',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('役員会','ds_peta012_0020','ds_peta012_0020','peta012',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('懇親会','ds_peta012_0021','ds_peta012_0021','peta012',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学童','ds_peta012_0022','ds_peta012_0022','peta012',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('児童館','ds_peta012_0023','ds_peta012_0023','peta012',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おこづかい','ds_peta012_0024','ds_peta012_0024','peta012',24);");
        // peta013, 51 rows. バイト repeats at sort_id 5 and 6. 有休 at sort_id 16 and 有給 at sort_id 20
        // are different strings and stay separate rows.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休み','ds_peta013_0001','ds_peta013_0001','peta013',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会議','ds_peta013_0002','ds_peta013_0002','peta013',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('出勤','ds_peta013_0003','ds_peta013_0003','peta013',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('欠勤','ds_peta013_0004','ds_peta013_0004','peta013',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイト','ds_peta013_0005','ds_peta013_0005','peta013',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイト','ds_peta013_0006','ds_peta013_0006','peta013',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('給料日','ds_peta013_0007','ds_peta013_0007','peta013',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パート','ds_peta013_0008','ds_peta013_0008','peta013',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早番','ds_peta013_0009','ds_peta013_0009','peta013',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中番','ds_peta013_0010','ds_peta013_0010','peta013',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅番','ds_peta013_0011','ds_peta013_0011','peta013',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('日勤','ds_peta013_0012','ds_peta013_0012','peta013',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤','ds_peta013_0013','ds_peta013_0013','peta013',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤明け','ds_peta013_0014','ds_peta013_0014','peta013',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会社','ds_peta013_0015','ds_peta013_0015','peta013',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('有休','ds_peta013_0016','ds_peta013_0016','peta013',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('残業','ds_peta013_0017','ds_peta013_0017','peta013',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('研修','ds_peta013_0018','ds_peta013_0018','peta013',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('出張','ds_peta013_0019','ds_peta013_0019','peta013',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('有給','ds_peta013_0020','ds_peta013_0020','peta013',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('代休','ds_peta013_0021','ds_peta013_0021','peta013',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振替休日','ds_peta013_0022','ds_peta013_0022','peta013',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('午前休','ds_peta013_0023','ds_peta013_0023','peta013',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('午後休','ds_peta013_0024','ds_peta013_0024','peta013',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('定時','ds_peta013_0025','ds_peta013_0025','peta013',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早退','ds_peta013_0026','ds_peta013_0026','peta013',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅刻','ds_peta013_0027','ds_peta013_0027','peta013',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当直','ds_peta013_0028','ds_peta013_0028','peta013',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休日出勤','ds_peta013_0029','ds_peta013_0029','peta013',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('通し','ds_peta013_0030','ds_peta013_0030','peta013',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('準夜','ds_peta013_0031','ds_peta013_0031','peta013',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('深夜','ds_peta013_0032','ds_peta013_0032','peta013',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早帰り','ds_peta013_0033','ds_peta013_0033','peta013',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘルプ','ds_peta013_0034','ds_peta013_0034','peta013',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('待機','ds_peta013_0035','ds_peta013_0035','peta013',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('説明会','ds_peta013_0036','ds_peta013_0036','peta013',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('打ち合わせ','ds_peta013_0037','ds_peta013_0037','peta013',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面接','ds_peta013_0038','ds_peta013_0038','peta013',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('MTG','ds_peta013_0039','ds_peta013_0039','peta013',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('内職','ds_peta013_0040','ds_peta013_0040','peta013',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表','ds_peta013_0041','ds_peta013_0041','peta013',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セミナー','ds_peta013_0042','ds_peta013_0042','peta013',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('資格','ds_peta013_0043','ds_peta013_0043','peta013',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検定','ds_peta013_0044','ds_peta013_0044','peta013',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボーナス','ds_peta013_0045','ds_peta013_0045','peta013',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼン','ds_peta013_0046','ds_peta013_0046','peta013',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会社訪問','ds_peta013_0047','ds_peta013_0047','peta013',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('総会','ds_peta013_0048','ds_peta013_0048','peta013',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('オーディション','ds_peta013_0049','ds_peta013_0049','peta013',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('棚卸し','ds_peta013_0050','ds_peta013_0050','peta013',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('接待','ds_peta013_0051','ds_peta013_0051','peta013',51);");
        // peta014, the last group, 70 rows. テスト repeats at sort_id 4 and 8. The category id
        // matches the last stamp_category_master row, which seedStampCategories gives sort 19.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('部活','ds_peta014_0001','ds_peta014_0001','peta014',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('塾','ds_peta014_0002','ds_peta014_0002','peta014',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休み','ds_peta014_0003','ds_peta014_0003','peta014',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テスト','ds_peta014_0004','ds_peta014_0004','peta014',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中間テスト','ds_peta014_0005','ds_peta014_0005','peta014',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('期末テスト','ds_peta014_0006','ds_peta014_0006','peta014',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小テスト','ds_peta014_0007','ds_peta014_0007','peta014',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テスト','ds_peta014_0008','ds_peta014_0008','peta014',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小学校','ds_peta014_0009','ds_peta014_0009','peta014',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中学校','ds_peta014_0010','ds_peta014_0010','peta014',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('高校','ds_peta014_0011','ds_peta014_0011','peta014',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大学','ds_peta014_0012','ds_peta014_0012','peta014',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('登校日','ds_peta014_0013','ds_peta014_0013','peta014',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入学式','ds_peta014_0014','ds_peta014_0014','peta014',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('卒業式','ds_peta014_0015','ds_peta014_0015','peta014',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('始業式','ds_peta014_0016','ds_peta014_0016','peta014',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('終業式','ds_peta014_0017','ds_peta014_0017','peta014',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新学期','ds_peta014_0018','ds_peta014_0018','peta014',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大会','ds_peta014_0019','ds_peta014_0019','peta014',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試合','ds_peta014_0020','ds_peta014_0020','peta014',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習','ds_peta014_0021','ds_peta014_0021','peta014',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('部活休み','ds_peta014_0022','ds_peta014_0022','peta014',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合宿','ds_peta014_0023','ds_peta014_0023','peta014',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習試合','ds_peta014_0024','ds_peta014_0024','peta014',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('サークル','ds_peta014_0025','ds_peta014_0025','peta014',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クラブ','ds_peta014_0026','ds_peta014_0026','peta014',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リハーサル','ds_peta014_0027','ds_peta014_0027','peta014',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('朝練','ds_peta014_0028','ds_peta014_0028','peta014',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠征','ds_peta014_0029','ds_peta014_0029','peta014',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('勉強会','ds_peta014_0030','ds_peta014_0030','peta014',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('講習','ds_peta014_0031','ds_peta014_0031','peta014',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('実習','ds_peta014_0032','ds_peta014_0032','peta014',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試験','ds_peta014_0033','ds_peta014_0033','peta014',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('補習','ds_peta014_0034','ds_peta014_0034','peta014',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('模試','ds_peta014_0035','ds_peta014_0035','peta014',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('追試','ds_peta014_0036','ds_peta014_0036','peta014',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('課題','ds_peta014_0037','ds_peta014_0037','peta014',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セミナー','ds_peta014_0038','ds_peta014_0038','peta014',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表会','ds_peta014_0039','ds_peta014_0039','peta014',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表','ds_peta014_0040','ds_peta014_0040','peta014',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼン','ds_peta014_0041','ds_peta014_0041','peta014',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休講','ds_peta014_0042','ds_peta014_0042','peta014',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('受験','ds_peta014_0043','ds_peta014_0043','peta014',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学会','ds_peta014_0044','ds_peta014_0044','peta014',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('半日','ds_peta014_0045','ds_peta014_0045','peta014',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('代休','ds_peta014_0046','ds_peta014_0046','peta014',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振替休日','ds_peta014_0047','ds_peta014_0047','peta014',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('短縮','ds_peta014_0048','ds_peta014_0048','peta014',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅刻','ds_peta014_0049','ds_peta014_0049','peta014',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早退','ds_peta014_0050','ds_peta014_0050','peta014',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当番','ds_peta014_0051','ds_peta014_0051','peta014',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('給食','ds_peta014_0052','ds_peta014_0052','peta014',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('説明会','ds_peta014_0053','ds_peta014_0053','peta014',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面談','ds_peta014_0054','ds_peta014_0054','peta014',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面接','ds_peta014_0055','ds_peta014_0055','peta014',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('資格','ds_peta014_0056','ds_peta014_0056','peta014',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検定','ds_peta014_0057','ds_peta014_0057','peta014',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('見学','ds_peta014_0058','ds_peta014_0058','peta014',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('委員会','ds_peta014_0059','ds_peta014_0059','peta014',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家庭教師','ds_peta014_0060','ds_peta014_0060','peta014',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゼミ','ds_peta014_0061','ds_peta014_0061','peta014',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('就活','ds_peta014_0062','ds_peta014_0062','peta014',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('インターン','ds_peta014_0063','ds_peta014_0063','peta014',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠足','ds_peta014_0064','ds_peta014_0064','peta014',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('運動会','ds_peta014_0065','ds_peta014_0065','peta014',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体育祭','ds_peta014_0066','ds_peta014_0066','peta014',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('修学旅行','ds_peta014_0067','ds_peta014_0067','peta014',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('文化祭','ds_peta014_0068','ds_peta014_0068','peta014',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合唱コン','ds_peta014_0069','ds_peta014_0069','peta014',69);");
        // Final row of seedStamps, ds_peta014_0070 with sort_id 70. The fourteen groups add up to
        // 639 rows, all with distinct dl_stamp_id values, which is what lets the method run
        // without conflicts on an empty table.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンクール','ds_peta014_0070','ds_peta014_0070','peta014',70);");
    }




    // Builds the keyword list as (category id, keyword) pairs.
    private List<Pair<Long,String>> buildKeywordList(){

        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // runs the add calls in source order. Because this is an instance method, the anonymous
        // class also holds a reference to this helper for as long as the list lives. Each Pair's
        // first value is what insertStampKeywords binds as stamp_id, the same number insertStamps
        // writes, e.g. 1002L pairs with the 01002 row.
        return new ArrayList<Pair<Long, String>>() {{
            // 1002L matches the stamp_table row with stamp_id 01002 and subject 休み. 休み, やすみ, お休み,
            // おやすみ, 休日 and きゅうじつ are also listed under 1024L, so a lookup of keyword = '休み' in
            // stamp_keyword returns both stamp 1002 and stamp 1024. Each pair is unique as a
            // whole, so a keyword shared across stamps never conflicts with the primary key.
            add(new Pair<>(1002L, "休み"));
            add(new Pair<>(1002L, "やすみ"));
            add(new Pair<>(1002L, "お休み"));
            add(new Pair<>(1002L, "おやすみ"));
            add(new Pair<>(1002L, "休日"));
            add(new Pair<>(1002L, "きゅうじつ"));
            // シフト is stored for six stamps: 1002, 3006, 3007, 3024, 3008 and 3009. With the
            // hiragana しふと each of these ids gets two rows, because BINARY comparison treats the
            // two spellings as different text.
            add(new Pair<>(1002L, "シフト"));
            add(new Pair<>(1002L, "しふと"));
            // 勤怠 is listed under 1002, 3017, 3006, 3007, 3024, 3008, 3009, 3014 and 3023, nine
            // stamps in all, so an exact keyword match on it yields nine stamp_id values, the
            // widest spread of any word in this part of the list.
            add(new Pair<>(1002L, "勤怠"));
            add(new Pair<>(1002L, "きんたい"));
            add(new Pair<>(1002L, "休暇"));
            add(new Pair<>(1002L, "きゅうか"));
            // 3017L is the stamp_table row 03017, subject 仕事, which is also the symbol_id of
            // bndl002. 仕事 itself is stored under 3017, 3006, 3007, 3024, 3008, 3009 and 3014, and
            // 出勤 under the same seven ids.
            add(new Pair<>(3017L, "会社"));
            add(new Pair<>(3017L, "かいしゃ"));
            add(new Pair<>(3017L, "仕事"));
            add(new Pair<>(3017L, "しごと"));
            add(new Pair<>(3017L, "出勤"));
            add(new Pair<>(3017L, "しゅっきん"));
            add(new Pair<>(3017L, "勤怠"));
            add(new Pair<>(3017L, "きんたい"));
            add(new Pair<>(3017L, "勤務"));
            add(new Pair<>(3017L, "きんむ"));
            // 3000L is the 学校 stamp and bndl003's symbol. These are its only two keywords and
            // neither is listed for another stamp, so an exact lookup of 学校 or がっこう returns stamp
            // 3000 alone.
            add(new Pair<>(3000L, "学校"));
            add(new Pair<>(3000L, "がっこう"));
            // 1001L is the 誕生日 stamp. BIRTHDAY, Birthday and birthday are three separate rows
            // because BINARY comparison is case-sensitive; an input such as BirthDay matches none
            // of them unless the reader normalizes case. 誕生日 itself is also listed under 1025 and
            // 1022.
            add(new Pair<>(1001L, "誕生日"));
            add(new Pair<>(1001L, "たんじょうび"));
            add(new Pair<>(1001L, "お誕生日"));
            add(new Pair<>(1001L, "おたんじょうび"));
            add(new Pair<>(1001L, "バースデーケーキ"));
            add(new Pair<>(1001L, "ばーすでーけーき"));
            add(new Pair<>(1001L, "BIRTHDAY"));
            add(new Pair<>(1001L, "Birthday"));
            add(new Pair<>(1001L, "birthday"));
            add(new Pair<>(1001L, "お祝い"));
            add(new Pair<>(1001L, "おいわい"));
            add(new Pair<>(1001L, "祝い"));
            add(new Pair<>(1001L, "いわい"));
            // ケーキ and けーき are stored under 1001 only, and so are お菓子, おかし, おやつ and the two スイーツ
            // forms that follow.
            add(new Pair<>(1001L, "ケーキ"));
            add(new Pair<>(1001L, "けーき"));
            add(new Pair<>(1001L, "お菓子"));
            add(new Pair<>(1001L, "おかし"));
            add(new Pair<>(1001L, "おやつ"));
            add(new Pair<>(1001L, "スイーツ"));
            add(new Pair<>(1001L, "すいーつ"));
            // 19L is the 飲み会 stamp. 飲み会, ビール, 酒, お酒 and アルコール with their readings recur under
            // 1026, and the 酒 and アルコール forms also under 1030. 飲み物 and のみもの appear under 19, 20,
            // 1030 and 1026, four stamps in all.
            add(new Pair<>(19L, "飲み会"));
            add(new Pair<>(19L, "のみかい"));
            add(new Pair<>(19L, "ビール"));
            add(new Pair<>(19L, "びーる"));
            add(new Pair<>(19L, "酒"));
            add(new Pair<>(19L, "さけ"));
            add(new Pair<>(19L, "お酒"));
            add(new Pair<>(19L, "おさけ"));
            add(new Pair<>(19L, "飲み物"));
            add(new Pair<>(19L, "のみもの"));
            add(new Pair<>(19L, "アルコール"));
            add(new Pair<>(19L, "あるこーる"));
            // 3L is the デート stamp. Its ハート group, ハート, はーと, はあと, ♡, ♥, LOVE, love, ラブ and らぶ, is
            // repeated under 4 and 5. ハート, はーと, ♡ and ♥ also appear under 1035 and 1037, but はあと
            // does not, so a lookup of はあと returns only 3, 4 and 5.
            add(new Pair<>(3L, "ハート"));
            add(new Pair<>(3L, "はーと"));
            add(new Pair<>(3L, "はあと"));
            // ♡ and ♥ are different characters and are stored as two rows; a search for one never
            // returns a row stored under the other.
            add(new Pair<>(3L, "♡"));
            add(new Pair<>(3L, "♥"));
            add(new Pair<>(3L, "LOVE"));
            add(new Pair<>(3L, "love"));
            add(new Pair<>(3L, "ラブ"));
            add(new Pair<>(3L, "らぶ"));
            add(new Pair<>(3L, "デート"));
            add(new Pair<>(3L, "でーと"));
            add(new Pair<>(3L, "でえと"));
            // 2012L is the 食事 stamp. フォーク and ふぉーく recur under 2020, and 食事 and ご飯 with their
            // readings under 3004, 2011, 2018, 2019 and 2020, so a match on 食事 alone cannot single
            // out one stamp.
            add(new Pair<>(2012L, "食事"));
            add(new Pair<>(2012L, "しょくじ"));
            add(new Pair<>(2012L, "ご飯"));
            add(new Pair<>(2012L, "ごはん"));
            add(new Pair<>(2012L, "スプーン"));
            add(new Pair<>(2012L, "すぷーん"));
            add(new Pair<>(2012L, "フォーク"));
            add(new Pair<>(2012L, "ふぉーく"));
            // 2007L is the 病院 stamp. 病院, 医者, お医者さん and their readings are repeated exactly under
            // 2008, 2010 and 2009, so those four stamps share six keywords; only words such as 注射
            // or 歯医者 tell them apart.
            add(new Pair<>(2007L, "病院"));
            add(new Pair<>(2007L, "びょういん"));
            add(new Pair<>(2007L, "医者"));
            add(new Pair<>(2007L, "いしゃ"));
            add(new Pair<>(2007L, "お医者さん"));
            add(new Pair<>(2007L, "おいしゃさん"));
            // 25L is the 重要 stamp. Full-width ！ and ASCII ! are separate rows: they are different
            // characters, so each must be listed for either input to match. The びっくりマーク spellings
            // are likewise stored one per script mix.
            add(new Pair<>(25L, "重要"));
            add(new Pair<>(25L, "じゅうよう"));
            add(new Pair<>(25L, "大事"));
            add(new Pair<>(25L, "だいじ"));
            add(new Pair<>(25L, "大切"));
            add(new Pair<>(25L, "たいせつ"));
            add(new Pair<>(25L, "びっくりマーク"));
            add(new Pair<>(25L, "びっくりまーく"));
            add(new Pair<>(25L, "ビックリマーク"));
            add(new Pair<>(25L, "エクスクラメーションマーク"));
            add(new Pair<>(25L, "えくすくらめーしょんまーく"));
            add(new Pair<>(25L, "！"));
            add(new Pair<>(25L, "!"));
            // 0L, 1L and 2L carry the same eight keywords. 予定 with よてい is stored for seventeen
            // stamps: 0, 1, 2, 6 to 14, 17, 18, 21, 22 and 24, which is exactly the set of
            // stamp_table rows whose subject is 予定, so an exact lookup of 予定 returns every stamp
            // seeded with that subject.
            add(new Pair<>(0L, "予定"));
            add(new Pair<>(0L, "よてい"));
            add(new Pair<>(0L, "星"));
            add(new Pair<>(0L, "ほし"));
            add(new Pair<>(0L, "スター"));
            add(new Pair<>(0L, "すたー"));
            // ★ and ☆ are listed for 0, 1, 2, 9, 10 and 11; 星 and ほし for those six and also 2003,
            // so a lookup of 星 returns seven stamps while ★ returns six.
            add(new Pair<>(0L, "★"));
            add(new Pair<>(0L, "☆"));
            add(new Pair<>(2L, "予定"));
            add(new Pair<>(2L, "よてい"));
            add(new Pair<>(2L, "星"));
            add(new Pair<>(2L, "ほし"));
            add(new Pair<>(2L, "スター"));
            add(new Pair<>(2L, "すたー"));
            add(new Pair<>(2L, "★"));
            add(new Pair<>(2L, "☆"));
            // 18L is a 予定 stamp whose further keywords are 子供, 子ども, こども and the 女 words. 子供, 子ども
            // and こども recur under 17 and 28; 女の子, おんなのこ, 女子 and じょし belong to 18 alone.
            add(new Pair<>(18L, "予定"));
            add(new Pair<>(18L, "よてい"));
            add(new Pair<>(18L, "子供"));
            add(new Pair<>(18L, "子ども"));
            add(new Pair<>(18L, "こども"));
            add(new Pair<>(18L, "女の子"));
            add(new Pair<>(18L, "おんなのこ"));
            add(new Pair<>(18L, "女子"));
            add(new Pair<>(18L, "じょし"));
            // 1010L is the 車 stamp. 乗り物 and のりもの are stored for eight stamps: 1010, 1013, 1040,
            // 1011, 1012, 1039, 1014 and 1015. 1010 lists おでかけ and お出かけ but not お出掛け, which 1003
            // and 2004 carry.
            add(new Pair<>(1010L, "車"));
            add(new Pair<>(1010L, "くるま"));
            add(new Pair<>(1010L, "乗り物"));
            add(new Pair<>(1010L, "のりもの"));
            add(new Pair<>(1010L, "ドライブ"));
            add(new Pair<>(1010L, "どらいぶ"));
            add(new Pair<>(1010L, "おでかけ"));
            add(new Pair<>(1010L, "お出かけ"));
            // 1024L, subject 祝祭日, shares 休み, やすみ, お休み, おやすみ, 休日 and きゅうじつ with 1002; 祝祭日 and 祝日
            // with readings and 日本 with the two readings にほん and にっぽん belong to it alone, each as
            // its own exact string.
            add(new Pair<>(1024L, "祝祭日"));
            add(new Pair<>(1024L, "しゅくさいび"));
            add(new Pair<>(1024L, "祝日"));
            add(new Pair<>(1024L, "しゅくじつ"));
            add(new Pair<>(1024L, "休み"));
            add(new Pair<>(1024L, "やすみ"));
            add(new Pair<>(1024L, "お休み"));
            add(new Pair<>(1024L, "おやすみ"));
            add(new Pair<>(1024L, "休日"));
            add(new Pair<>(1024L, "きゅうじつ"));
            add(new Pair<>(1024L, "日本"));
            add(new Pair<>(1024L, "にほん"));
            add(new Pair<>(1024L, "にっぽん"));
            // 20L is the カフェ stamp. 珈琲 has no separate reading row, while コーヒー has both katakana
            // and hiragana forms. 飲み物 and のみもの are shared with 19, 1030 and 1026.
            add(new Pair<>(20L, "カフェ"));
            add(new Pair<>(20L, "かふぇ"));
            add(new Pair<>(20L, "珈琲"));
            add(new Pair<>(20L, "コーヒー"));
            add(new Pair<>(20L, "こーひー"));
            add(new Pair<>(20L, "喫茶店"));
            add(new Pair<>(20L, "きっさてん"));
            add(new Pair<>(20L, "飲み物"));
            add(new Pair<>(20L, "のみもの"));
            // 4L, the 女子会 stamp, has its own name in two spellings and then the same nine-keyword
            // ハート group as 3 and 5, so each of those keywords returns at least these three stamps.
            add(new Pair<>(4L, "女子会"));
            add(new Pair<>(4L, "じょしかい"));
            add(new Pair<>(4L, "ハート"));
            add(new Pair<>(4L, "はーと"));
            add(new Pair<>(4L, "はあと"));
            add(new Pair<>(4L, "♡"));
            add(new Pair<>(4L, "♥"));
            add(new Pair<>(4L, "LOVE"));
            add(new Pair<>(4L, "love"));
            add(new Pair<>(4L, "ラブ"));
            add(new Pair<>(4L, "らぶ"));
            // 5L, the 秘密 stamp, lists kanji, hiragana and katakana forms of both 秘密 and 内緒, six
            // strings in all, since each script is distinct text; its ハート group repeats that of 3
            // and 4.
            add(new Pair<>(5L, "秘密"));
            add(new Pair<>(5L, "ひみつ"));
            add(new Pair<>(5L, "ヒミツ"));
            add(new Pair<>(5L, "内緒"));
            add(new Pair<>(5L, "ないしょ"));
            add(new Pair<>(5L, "ナイショ"));
            add(new Pair<>(5L, "ハート"));
            add(new Pair<>(5L, "はーと"));
            add(new Pair<>(5L, "はあと"));
            add(new Pair<>(5L, "♡"));
            add(new Pair<>(5L, "♥"));
            add(new Pair<>(5L, "LOVE"));
            add(new Pair<>(5L, "love"));
            add(new Pair<>(5L, "ラブ"));
            add(new Pair<>(5L, "らぶ"));
            // 1030L, the カクテル stamp, repeats the drink words of 19 except ビール, so a lookup of ビール
            // returns 19 and 1026 but not 1030.
            add(new Pair<>(1030L, "カクテル"));
            add(new Pair<>(1030L, "かくてる"));
            add(new Pair<>(1030L, "酒"));
            add(new Pair<>(1030L, "さけ"));
            add(new Pair<>(1030L, "お酒"));
            add(new Pair<>(1030L, "おさけ"));
            add(new Pair<>(1030L, "飲み物"));
            add(new Pair<>(1030L, "のみもの"));
            add(new Pair<>(1030L, "アルコール"));
            add(new Pair<>(1030L, "あるこーる"));
            // 1053L is the BBQ stamp. BBQ and bbq are both stored because comparison is
            // case-sensitive. 肉, にく, お肉 and おにく appear under no other stamp in the list.
            add(new Pair<>(1053L, "BBQ"));
            add(new Pair<>(1053L, "bbq"));
            add(new Pair<>(1053L, "バーベキュー"));
            add(new Pair<>(1053L, "ばーべきゅー"));
            add(new Pair<>(1053L, "肉"));
            add(new Pair<>(1053L, "にく"));
            add(new Pair<>(1053L, "お肉"));
            add(new Pair<>(1053L, "おにく"));
            // 1016L, the カラオケ stamp: its name and マイク, each in katakana and hiragana, four rows
            // shared with no other stamp.
            add(new Pair<>(1016L, "カラオケ"));
            add(new Pair<>(1016L, "からおけ"));
            add(new Pair<>(1016L, "マイク"));
            add(new Pair<>(1016L, "まいく"));
            // 1008L, the ボウリング stamp. Both ボウリング and ボーリング are listed, each in katakana and
            // hiragana, so either spelling matches; 運動 and スポーツ with readings follow, as for most
            // stamps in this range.
            add(new Pair<>(1008L, "ボウリング"));
            add(new Pair<>(1008L, "ぼうりんぐ"));
            add(new Pair<>(1008L, "ボーリング"));
            add(new Pair<>(1008L, "ぼーりんぐ"));
            add(new Pair<>(1008L, "運動"));
            add(new Pair<>(1008L, "うんどう"));
            add(new Pair<>(1008L, "スポーツ"));
            add(new Pair<>(1008L, "すぽーつ"));
            // 2013L, the 映画 stamp. movie and MOVIE are two rows; 撮影 and さつえい also belong to 1044,
            // so a lookup of 撮影 returns both the 映画 and the 撮影 stamps.
            add(new Pair<>(2013L, "映画"));
            add(new Pair<>(2013L, "えいが"));
            add(new Pair<>(2013L, "シネマ"));
            add(new Pair<>(2013L, "しねま"));
            add(new Pair<>(2013L, "映写機"));
            add(new Pair<>(2013L, "えいしゃき"));
            add(new Pair<>(2013L, "ムービー"));
            add(new Pair<>(2013L, "むーびー"));
            add(new Pair<>(2013L, "movie"));
            add(new Pair<>(2013L, "MOVIE"));
            add(new Pair<>(2013L, "撮影"));
            add(new Pair<>(2013L, "さつえい"));
            // 1017L, the コンサート stamp, also carries the 習い事 set: 習いゴト, 習い事, 習いごと, ならいごと, スクール, お稽古,
            // 稽古 and レッスン with readings. The same set appears under 1033 and 1031, so any of those
            // keywords returns all three stamps.
            add(new Pair<>(1017L, "コンサート"));
            add(new Pair<>(1017L, "こんさーと"));
            add(new Pair<>(1017L, "ピアノ"));
            add(new Pair<>(1017L, "ぴあの"));
            add(new Pair<>(1017L, "習いゴト"));
            add(new Pair<>(1017L, "習い事"));
            add(new Pair<>(1017L, "習いごと"));
            add(new Pair<>(1017L, "ならいごと"));
            add(new Pair<>(1017L, "スクール"));
            add(new Pair<>(1017L, "すくーる"));
            add(new Pair<>(1017L, "お稽古"));
            add(new Pair<>(1017L, "おけいこ"));
            add(new Pair<>(1017L, "稽古"));
            add(new Pair<>(1017L, "けいこ"));
            add(new Pair<>(1017L, "レッスン"));
            add(new Pair<>(1017L, "れっすん"));
            // 1027L is the 演劇 stamp; its six keywords, three words each with a reading, are listed
            // for no other stamp.
            add(new Pair<>(1027L, "演劇"));
            add(new Pair<>(1027L, "えんげき"));
            add(new Pair<>(1027L, "劇場"));
            add(new Pair<>(1027L, "げきじょう"));
            add(new Pair<>(1027L, "舞台"));
            add(new Pair<>(1027L, "ぶたい"));
            // 1032L, the 予約 stamp. ピン and ぴん are short strings, but an exact match needs the whole
            // keyword, so they only match input that is exactly ピン or ぴん.
            add(new Pair<>(1032L, "予約"));
            add(new Pair<>(1032L, "よやく"));
            add(new Pair<>(1032L, "ピン"));
            add(new Pair<>(1032L, "ぴん"));
            // 1004L, the 旅行 stamp. 旅行 and りょこう are stored for five stamps, 1004, 1020, 2021, 1039
            // and 1014. 鞄, カバン and かばん recur under 1031 and 3005.
            add(new Pair<>(1004L, "旅行"));
            add(new Pair<>(1004L, "りょこう"));
            add(new Pair<>(1004L, "鞄"));
            add(new Pair<>(1004L, "カバン"));
            add(new Pair<>(1004L, "かばん"));
            add(new Pair<>(1004L, "バッグ"));
            add(new Pair<>(1004L, "ばっぐ"));
            // 1020L, the 温泉 stamp; its 旅行 pair makes it one of the five 旅行 matches. 風呂 and お風呂 are
            // separate rows, as are スパ and すぱ.
            add(new Pair<>(1020L, "温泉"));
            add(new Pair<>(1020L, "おんせん"));
            add(new Pair<>(1020L, "銭湯"));
            add(new Pair<>(1020L, "せんとう"));
            add(new Pair<>(1020L, "お風呂"));
            add(new Pair<>(1020L, "おふろ"));
            add(new Pair<>(1020L, "風呂"));
            add(new Pair<>(1020L, "ふろ"));
            add(new Pair<>(1020L, "旅行"));
            add(new Pair<>(1020L, "りょこう"));
            add(new Pair<>(1020L, "スパ"));
            add(new Pair<>(1020L, "すぱ"));
            // 2021L, the ホテル stamp; 宿 and やど are one- and two-character strings stored like any
            // other keyword, and 旅行 ties it to the other four 旅行 stamps.
            add(new Pair<>(2021L, "ホテル"));
            add(new Pair<>(2021L, "ほてる"));
            add(new Pair<>(2021L, "旅館"));
            add(new Pair<>(2021L, "りょかん"));
            add(new Pair<>(2021L, "旅行"));
            add(new Pair<>(2021L, "りょこう"));
            add(new Pair<>(2021L, "宿"));
            add(new Pair<>(2021L, "やど"));
            // 1003L, the おでかけ stamp. It carries all three forms おでかけ, お出かけ and お出掛け, which 2004
            // also carries. アウトドア is shared with 1041 and 1045, and レジャー with 1041, 1045 and 1007.
            add(new Pair<>(1003L, "おでかけ"));
            add(new Pair<>(1003L, "お出かけ"));
            add(new Pair<>(1003L, "お出掛け"));
            add(new Pair<>(1003L, "山登り"));
            add(new Pair<>(1003L, "やまのぼり"));
            add(new Pair<>(1003L, "登山"));
            add(new Pair<>(1003L, "とざん"));
            add(new Pair<>(1003L, "ハイキング"));
            add(new Pair<>(1003L, "はいきんぐ"));
            add(new Pair<>(1003L, "アウトドア"));
            add(new Pair<>(1003L, "あうとどあ"));
            add(new Pair<>(1003L, "レジャー"));
            add(new Pair<>(1003L, "れじゃー"));
            // 1005L, the 野球 stamp. 運動 and うんどう are stored for thirteen stamps: 1008, 1005, 1006,
            // 1021, 1038, 1054, 1033, 1045, 1007, 2017, 1009, 3001 and 2027. スポーツ covers the same
            // ids except 2027, twelve in all.
            add(new Pair<>(1005L, "野球"));
            add(new Pair<>(1005L, "やきゅう"));
            add(new Pair<>(1005L, "運動"));
            add(new Pair<>(1005L, "うんどう"));
            add(new Pair<>(1005L, "スポーツ"));
            add(new Pair<>(1005L, "すぽーつ"));
            // 1006L is stamp_table's サッカー row, but its keyword is サッカーボール; the subject サッカー itself
            // is not listed, so an exact lookup of サッカー in stamp_keyword finds no row.
            add(new Pair<>(1006L, "サッカーボール"));
            add(new Pair<>(1006L, "さっかーぼーる"));
            add(new Pair<>(1006L, "運動"));
            add(new Pair<>(1006L, "うんどう"));
            add(new Pair<>(1006L, "スポーツ"));
            add(new Pair<>(1006L, "すぽーつ"));
            // 1021L, the バスケ stamp; like 1006, its subject is absent from its keywords, which
            // begin with the full form バスケットボール.
            add(new Pair<>(1021L, "バスケットボール"));
            add(new Pair<>(1021L, "ばすけっとぼーる"));
            add(new Pair<>(1021L, "運動"));
            add(new Pair<>(1021L, "うんどう"));
            add(new Pair<>(1021L, "スポーツ"));
            add(new Pair<>(1021L, "すぽーつ"));
            // 1038L, the バレーボール stamp; here the subject is the first keyword, so a match on the
            // subject text does find this stamp.
            add(new Pair<>(1038L, "バレーボール"));
            add(new Pair<>(1038L, "ばれーぼーる"));
            add(new Pair<>(1038L, "運動"));
            add(new Pair<>(1038L, "うんどう"));
            add(new Pair<>(1038L, "スポーツ"));
            add(new Pair<>(1038L, "すぽーつ"));
            // 1054L has subject アメフト and y_stamp_id 'rugby'. Its keywords include ラグビー, アメフト and
            // アメリカンフットボール, each with a hiragana row, so all three names resolve to this one stamp.
            add(new Pair<>(1054L, "ラグビー"));
            add(new Pair<>(1054L, "らぐびー"));
            add(new Pair<>(1054L, "運動"));
            add(new Pair<>(1054L, "うんどう"));
            add(new Pair<>(1054L, "スポーツ"));
            add(new Pair<>(1054L, "すぽーつ"));
            add(new Pair<>(1054L, "アメフト"));
            add(new Pair<>(1054L, "あめふと"));
            add(new Pair<>(1054L, "アメリカンフットボール"));
            add(new Pair<>(1054L, "あめりかんふっとぼーる"));
            // 1033L, the 水泳 stamp, has one of the longest blocks: its own words, 部活, プール, the full
            // 習い事 set shared with 1017 and 1031, and 運動 and スポーツ. 部活 and ぶかつ also belong to 3001.
            add(new Pair<>(1033L, "水泳"));
            add(new Pair<>(1033L, "すいえい"));
            add(new Pair<>(1033L, "スイミング"));
            add(new Pair<>(1033L, "すいみんぐ"));
            add(new Pair<>(1033L, "部活"));
            add(new Pair<>(1033L, "ぶかつ"));
            add(new Pair<>(1033L, "プール"));
            add(new Pair<>(1033L, "ぷーる"));
            add(new Pair<>(1033L, "習いゴト"));
            add(new Pair<>(1033L, "習い事"));
            add(new Pair<>(1033L, "習いごと"));
            add(new Pair<>(1033L, "ならいごと"));
            add(new Pair<>(1033L, "スクール"));
            add(new Pair<>(1033L, "すくーる"));
            add(new Pair<>(1033L, "お稽古"));
            add(new Pair<>(1033L, "おけいこ"));
            add(new Pair<>(1033L, "稽古"));
            add(new Pair<>(1033L, "けいこ"));
            add(new Pair<>(1033L, "レッスン"));
            add(new Pair<>(1033L, "れっすん"));
            add(new Pair<>(1033L, "スポーツ"));
            add(new Pair<>(1033L, "すぽーつ"));
            add(new Pair<>(1033L, "運動"));
            add(new Pair<>(1033L, "うんどう"));
            // 1041L, the 釣り stamp. 魚 and さかな are listed only here; アウトドア and レジャー are shared with
            // 1003 and 1045.
            add(new Pair<>(1041L, "釣り"));
            add(new Pair<>(1041L, "つり"));
            add(new Pair<>(1041L, "フィッシング"));
            add(new Pair<>(1041L, "ふぃっしんぐ"));
            add(new Pair<>(1041L, "魚"));
            add(new Pair<>(1041L, "さかな"));
            add(new Pair<>(1041L, "アウトドア"));
            add(new Pair<>(1041L, "あうとどあ"));
            add(new Pair<>(1041L, "レジャー"));
            add(new Pair<>(1041L, "れじゃー"));
            // 1045L, the サーフィン stamp, shares 運動 and スポーツ with the other sport stamps and アウトドア and
            // レジャー with 1003 and 1041.
            add(new Pair<>(1045L, "サーフィン"));
            add(new Pair<>(1045L, "さーふぃん"));
            add(new Pair<>(1045L, "運動"));
            add(new Pair<>(1045L, "うんどう"));
            add(new Pair<>(1045L, "スポーツ"));
            add(new Pair<>(1045L, "すぽーつ"));
            add(new Pair<>(1045L, "アウトドア"));
            add(new Pair<>(1045L, "あうとどあ"));
            add(new Pair<>(1045L, "レジャー"));
            add(new Pair<>(1045L, "れじゃー"));
            // 1007L, the ゴルフ stamp; レジャー here makes it the fourth stamp returned for that keyword,
            // with 1003, 1041 and 1045.
            add(new Pair<>(1007L, "ゴルフ"));
            add(new Pair<>(1007L, "ごるふ"));
            add(new Pair<>(1007L, "運動"));
            add(new Pair<>(1007L, "うんどう"));
            add(new Pair<>(1007L, "スポーツ"));
            add(new Pair<>(1007L, "すぽーつ"));
            add(new Pair<>(1007L, "レジャー"));
            add(new Pair<>(1007L, "れじゃー"));
            // 2017L, the ランニング stamp. Although its stamp_table category_id is 2, it shares 運動 and
            // スポーツ with the category-1 sport stamps, since keyword rows carry no category at all.
            add(new Pair<>(2017L, "ランニング"));
            add(new Pair<>(2017L, "らんにんぐ"));
            add(new Pair<>(2017L, "運動"));
            add(new Pair<>(2017L, "うんどう"));
            add(new Pair<>(2017L, "スポーツ"));
            add(new Pair<>(2017L, "すぽーつ"));
            // 1009L has subject 運動, which is its first keyword, and adds ダンベル and 筋トレ with their
            // readings.
            add(new Pair<>(1009L, "運動"));
            add(new Pair<>(1009L, "うんどう"));
            add(new Pair<>(1009L, "ダンベル"));
            add(new Pair<>(1009L, "だんべる"));
            add(new Pair<>(1009L, "スポーツ"));
            add(new Pair<>(1009L, "すぽーつ"));
            add(new Pair<>(1009L, "筋トレ"));
            add(new Pair<>(1009L, "きんとれ"));
            // 1025L, the 記念日 stamp, shares the 誕生日 set with 1022: 誕生日, お誕生日, バースデー, the three case
            // forms of BIRTHDAY and the お祝い words. プレゼント and ぷれぜんと are shared with 1035 and 1037.
            add(new Pair<>(1025L, "記念日"));
            add(new Pair<>(1025L, "きねんび"));
            add(new Pair<>(1025L, "プレゼント"));
            add(new Pair<>(1025L, "ぷれぜんと"));
            add(new Pair<>(1025L, "誕生日"));
            add(new Pair<>(1025L, "たんじょうび"));
            add(new Pair<>(1025L, "お誕生日"));
            add(new Pair<>(1025L, "おたんじょうび"));
            add(new Pair<>(1025L, "バースデー"));
            add(new Pair<>(1025L, "ばーすでー"));
            add(new Pair<>(1025L, "BIRTHDAY"));
            add(new Pair<>(1025L, "Birthday"));
            add(new Pair<>(1025L, "birthday"));
            add(new Pair<>(1025L, "お祝い"));
            add(new Pair<>(1025L, "おいわい"));
            add(new Pair<>(1025L, "祝い"));
            add(new Pair<>(1025L, "いわい"));
            // 1000L, the 結婚式 stamp: four keywords, 結婚式 and ウエディング with readings, listed for no
            // other stamp.
            add(new Pair<>(1000L, "結婚式"));
            add(new Pair<>(1000L, "けっこんしき"));
            add(new Pair<>(1000L, "ウエディング"));
            add(new Pair<>(1000L, "うえでぃんぐ"));
            // 1022L is the パーティー stamp, whose subject is its first keyword. Its 誕生日 and お祝い words
            // repeat those of 1025, while クラッカー and くらっかー appear only here.
            add(new Pair<>(1022L, "パーティー"));
            add(new Pair<>(1022L, "ぱーてぃー"));
            add(new Pair<>(1022L, "クラッカー"));
            add(new Pair<>(1022L, "くらっかー"));
            add(new Pair<>(1022L, "誕生日"));
            add(new Pair<>(1022L, "たんじょうび"));
            add(new Pair<>(1022L, "お誕生日"));
            add(new Pair<>(1022L, "おたんじょうび"));
            add(new Pair<>(1022L, "バースデー"));
            add(new Pair<>(1022L, "ばーすでー"));
            add(new Pair<>(1022L, "BIRTHDAY"));
            add(new Pair<>(1022L, "Birthday"));
            add(new Pair<>(1022L, "birthday"));
            add(new Pair<>(1022L, "お祝い"));
            add(new Pair<>(1022L, "おいわい"));
            add(new Pair<>(1022L, "祝い"));
            add(new Pair<>(1022L, "いわい"));
            // 1026L, the 同窓会 stamp, repeats every drink keyword of 19 after its own name, so a
            // lookup of 飲み会 returns 19 and 1026.
            add(new Pair<>(1026L, "同窓会"));
            add(new Pair<>(1026L, "どうそうかい"));
            add(new Pair<>(1026L, "飲み会"));
            add(new Pair<>(1026L, "のみかい"));
            add(new Pair<>(1026L, "ビール"));
            add(new Pair<>(1026L, "びーる"));
            add(new Pair<>(1026L, "酒"));
            add(new Pair<>(1026L, "さけ"));
            add(new Pair<>(1026L, "お酒"));
            add(new Pair<>(1026L, "おさけ"));
            add(new Pair<>(1026L, "飲み物"));
            add(new Pair<>(1026L, "のみもの"));
            add(new Pair<>(1026L, "アルコール"));
            add(new Pair<>(1026L, "あるこーる"));
            // 1052L, the 法事 stamp: 法事 and 法要 with readings, four rows used by no other stamp.
            add(new Pair<>(1052L, "法事"));
            add(new Pair<>(1052L, "ほうじ"));
            add(new Pair<>(1052L, "法要"));
            add(new Pair<>(1052L, "ほうよう"));
            // 1019L, the お正月 stamp, lists 正月 with and without the leading お, and 元旦 and 元日
            // separately; each form is its own row and has to be listed for exact matching to find
            // it.
            add(new Pair<>(1019L, "お正月"));
            add(new Pair<>(1019L, "おしょうがつ"));
            add(new Pair<>(1019L, "正月"));
            add(new Pair<>(1019L, "しょうがつ"));
            add(new Pair<>(1019L, "門松"));
            add(new Pair<>(1019L, "かどまつ"));
            add(new Pair<>(1019L, "年始"));
            add(new Pair<>(1019L, "ねんし"));
            add(new Pair<>(1019L, "新年"));
            add(new Pair<>(1019L, "しんねん"));
            add(new Pair<>(1019L, "元旦"));
            add(new Pair<>(1019L, "がんたん"));
            add(new Pair<>(1019L, "元日"));
            add(new Pair<>(1019L, "がんじつ"));
            // 1034L, the 節分 stamp. 豆撒き and 豆まき are two written forms and both are stored, since a
            // keyword only matches identical text.
            add(new Pair<>(1034L, "節分"));
            add(new Pair<>(1034L, "せつぶん"));
            add(new Pair<>(1034L, "鬼"));
            add(new Pair<>(1034L, "おに"));
            add(new Pair<>(1034L, "豆撒き"));
            add(new Pair<>(1034L, "豆まき"));
            add(new Pair<>(1034L, "まめまき"));
            // 1035L has subject バレンタイン, while its first keyword is バレンタインデー; the shorter subject
            // is not itself listed. Its ハート words omit はあと, unlike 3, 4 and 5.
            add(new Pair<>(1035L, "バレンタインデー"));
            add(new Pair<>(1035L, "ばれんたいんでー"));
            add(new Pair<>(1035L, "プレゼント"));
            add(new Pair<>(1035L, "ぷれぜんと"));
            add(new Pair<>(1035L, "ハート"));
            add(new Pair<>(1035L, "はーと"));
            add(new Pair<>(1035L, "♡"));
            add(new Pair<>(1035L, "♥"));
            add(new Pair<>(1035L, "チョコレート"));
            add(new Pair<>(1035L, "ちょこれーと"));
            // 1036L, the ひなまつり stamp: 雛祭り, ひな祭り and ひなまつり are three stored forms, followed by 梅
            // and 桃の節句 with readings.
            add(new Pair<>(1036L, "雛祭り"));
            add(new Pair<>(1036L, "ひな祭り"));
            add(new Pair<>(1036L, "ひなまつり"));
            add(new Pair<>(1036L, "梅"));
            add(new Pair<>(1036L, "うめ"));
            add(new Pair<>(1036L, "桃の節句"));
            add(new Pair<>(1036L, "もものせっく"));
            // 1037L, the ホワイトデー stamp, has the same プレゼント pair and four ハート keywords as 1035.
            add(new Pair<>(1037L, "ホワイトデー"));
            add(new Pair<>(1037L, "ほわいとでー"));
            add(new Pair<>(1037L, "プレゼント"));
            add(new Pair<>(1037L, "ぷれぜんと"));
            add(new Pair<>(1037L, "ハート"));
            add(new Pair<>(1037L, "はーと"));
            add(new Pair<>(1037L, "♡"));
            add(new Pair<>(1037L, "♥"));
            // 3020L has subject 卒業 in stamp_table, but its keywords begin with 卒業式, so 卒業 alone
            // matches nothing here. 帽子 is paired with ぼうし here, while 1051 pairs the same kanji
            // with ほうし, so a lookup of ぼうし returns only 3020.
            add(new Pair<>(3020L, "卒業式"));
            add(new Pair<>(3020L, "そつぎょうしき"));
            add(new Pair<>(3020L, "帽子"));
            add(new Pair<>(3020L, "ぼうし"));
            add(new Pair<>(3020L, "春"));
            add(new Pair<>(3020L, "はる"));
            // 3026L has subject 入学, while its keywords start with 入学式. The short entry しゅく is
            // listed only here; 桜 and the 春 words overlap with 23 and 3020, and お祝い with the 誕生日
            // stamps.
            add(new Pair<>(3026L, "入学式"));
            add(new Pair<>(3026L, "にゅうがくしき"));
            add(new Pair<>(3026L, "祝い"));
            add(new Pair<>(3026L, "しゅく"));
            add(new Pair<>(3026L, "いわい"));
            add(new Pair<>(3026L, "お祝い"));
            add(new Pair<>(3026L, "おいわい"));
            add(new Pair<>(3026L, "桜"));
            add(new Pair<>(3026L, "サクラ"));
            add(new Pair<>(3026L, "さくら"));
            add(new Pair<>(3026L, "春"));
            add(new Pair<>(3026L, "はる"));
            // 23L, the お花見 stamp. 桜, サクラ and さくら recur under 3026; 春 and はる under 3020 and 3026;
            // フラワー and ふらわー under 1043 and 22.
            add(new Pair<>(23L, "お花見"));
            add(new Pair<>(23L, "おはなみ"));
            add(new Pair<>(23L, "花見"));
            add(new Pair<>(23L, "はなみ"));
            add(new Pair<>(23L, "桜"));
            add(new Pair<>(23L, "サクラ"));
            add(new Pair<>(23L, "さくら"));
            add(new Pair<>(23L, "春"));
            add(new Pair<>(23L, "はる"));
            add(new Pair<>(23L, "フラワー"));
            add(new Pair<>(23L, "ふらわー"));
            // 1042L, the 子供の日 stamp, four rows; こどものひ contains こども but is a separate string, so it
            // only matches as a whole.
            add(new Pair<>(1042L, "子供の日"));
            add(new Pair<>(1042L, "こどものひ"));
            add(new Pair<>(1042L, "鯉のぼり"));
            add(new Pair<>(1042L, "こいのぼり"));
            // 1043L, the 母の日 stamp. 花, はな, お花 and おはな are shared with 22, and フラワー with 22 and 23.
            add(new Pair<>(1043L, "母の日"));
            add(new Pair<>(1043L, "ははのひ"));
            add(new Pair<>(1043L, "カーネーション"));
            add(new Pair<>(1043L, "かーねーしょん"));
            add(new Pair<>(1043L, "花"));
            add(new Pair<>(1043L, "はな"));
            add(new Pair<>(1043L, "お花"));
            add(new Pair<>(1043L, "おはな"));
            add(new Pair<>(1043L, "フラワー"));
            add(new Pair<>(1043L, "ふらわー"));
            add(new Pair<>(1046L, "父の日"));
            add(new Pair<>(1046L, "ちちのひ"));
            add(new Pair<>(1046L, "ネクタイ"));
            add(new Pair<>(1046L, "ねくたい"));
            // 1047L, the 七夕 stamp. 夏 and なつ are stored for four stamps: 1047, 1049, 1050 and 1048.
            add(new Pair<>(1047L, "七夕"));
            add(new Pair<>(1047L, "たなばた"));
            add(new Pair<>(1047L, "短冊"));
            add(new Pair<>(1047L, "たんざく"));
            add(new Pair<>(1047L, "夏"));
            add(new Pair<>(1047L, "なつ"));
            // 1049L, the お祭り stamp, lists お祭り and 祭り with their readings plus 提灯; its 夏 pair makes
            // it one of the four 夏 matches.
            add(new Pair<>(1049L, "お祭り"));
            add(new Pair<>(1049L, "おまつり"));
            add(new Pair<>(1049L, "祭り"));
            add(new Pair<>(1049L, "まつり"));
            add(new Pair<>(1049L, "提灯"));
            add(new Pair<>(1049L, "ちょうちん"));
            add(new Pair<>(1049L, "夏"));
            add(new Pair<>(1049L, "なつ"));
            // 1050L, the 花火大会 stamp, has only four rows: its name and 夏, each with a reading.
            add(new Pair<>(1050L, "花火大会"));
            add(new Pair<>(1050L, "はなびたいかい"));
            add(new Pair<>(1050L, "夏"));
            add(new Pair<>(1050L, "なつ"));
            // 1048L, the 海の日 stamp: 海の日, パラソル and 夏 with readings.
            add(new Pair<>(1048L, "海の日"));
            add(new Pair<>(1048L, "うみのひ"));
            add(new Pair<>(1048L, "パラソル"));
            add(new Pair<>(1048L, "ぱらそる"));
            add(new Pair<>(1048L, "夏"));
            add(new Pair<>(1048L, "なつ"));
            // 1055L, the 敬老の日 stamp, stores the おじいちゃん and おばあちゃん forms in kanji and kana, with
            // and without お; its twenty-two rows are shared with no other stamp.
            add(new Pair<>(1055L, "敬老の日"));
            add(new Pair<>(1055L, "けいろうのひ"));
            add(new Pair<>(1055L, "老人"));
            add(new Pair<>(1055L, "ろうじん"));
            add(new Pair<>(1055L, "お年寄り"));
            add(new Pair<>(1055L, "おとしより"));
            add(new Pair<>(1055L, "年寄り"));
            add(new Pair<>(1055L, "としより"));
            add(new Pair<>(1055L, "お爺ちゃん"));
            add(new Pair<>(1055L, "お祖父ちゃん"));
            add(new Pair<>(1055L, "おじいちゃん"));
            add(new Pair<>(1055L, "お婆ちゃん"));
            add(new Pair<>(1055L, "お祖母ちゃん"));
            add(new Pair<>(1055L, "おばあちゃん"));
            add(new Pair<>(1055L, "爺ちゃん"));
            add(new Pair<>(1055L, "祖父ちゃん"));
            add(new Pair<>(1055L, "婆ちゃん"));
            add(new Pair<>(1055L, "祖母ちゃん"));
            add(new Pair<>(1055L, "じいちゃん"));
            add(new Pair<>(1055L, "ばあちゃん"));
            add(new Pair<>(1055L, "そふ"));
            add(new Pair<>(1055L, "そぼ"));
            // 1051L, the 運動会 stamp: 運動会, 体育大会 and 体育祭 with readings, then 帽子 paired with ほうし. 運動会
            // contains 運動 but is its own string, so 1051 is not returned for 運動.
            add(new Pair<>(1051L, "運動会"));
            add(new Pair<>(1051L, "うんどうかい"));
            add(new Pair<>(1051L, "体育大会"));
            add(new Pair<>(1051L, "たいいくたいかい"));
            add(new Pair<>(1051L, "体育祭"));
            add(new Pair<>(1051L, "たいいくさい"));
            add(new Pair<>(1051L, "帽子"));
            add(new Pair<>(1051L, "ほうし"));
            // 30L, the ハロウィン stamp, lists both ハロウィン and ハロウィーン and three written forms of カボチャ; 秋
            // and あき are shared with 29.
            add(new Pair<>(30L, "ハロウィン"));
            add(new Pair<>(30L, "はろうぃん"));
            add(new Pair<>(30L, "ハロウィーン"));
            add(new Pair<>(30L, "はろうぃーん"));
            add(new Pair<>(30L, "南瓜"));
            add(new Pair<>(30L, "カボチャ"));
            add(new Pair<>(30L, "かぼちゃ"));
            add(new Pair<>(30L, "パンプキン"));
            add(new Pair<>(30L, "ぱんぷきん"));
            add(new Pair<>(30L, "秋"));
            add(new Pair<>(30L, "あき"));
            // 1056L, the 七五三 stamp; 鳥居 and 神社 with readings appear only here.
            add(new Pair<>(1056L, "七五三"));
            add(new Pair<>(1056L, "しちごさん"));
            add(new Pair<>(1056L, "鳥居"));
            add(new Pair<>(1056L, "とりい"));
            add(new Pair<>(1056L, "神社"));
            add(new Pair<>(1056L, "じんじゃ"));
            // 29L, the 紅葉 stamp, stores the two kana readings もみじ and こうよう as separate rows so
            // that either reading matches.
            add(new Pair<>(29L, "紅葉"));
            add(new Pair<>(29L, "もみじ"));
            add(new Pair<>(29L, "こうよう"));
            add(new Pair<>(29L, "秋"));
            add(new Pair<>(29L, "あき"));
            // 1018L has subject クリスマス, which is not listed; its keywords start with クリスマスツリー.
            // Xmas, X’mas and Xマス are three distinct strings, and the apostrophe in X’mas is the
            // typographic ’, not the ASCII quote of the X'mas subject in dl_stamp_table, so those
            // texts differ.
            add(new Pair<>(1018L, "クリスマスツリー"));
            add(new Pair<>(1018L, "くりすますつりー"));
            add(new Pair<>(1018L, "ツリー"));
            add(new Pair<>(1018L, "つりー"));
            add(new Pair<>(1018L, "Xmas"));
            add(new Pair<>(1018L, "X’mas"));
            add(new Pair<>(1018L, "Xマス"));
            add(new Pair<>(1018L, "冬"));
            add(new Pair<>(1018L, "ふゆ"));
            // 1057L, the 大晦日 stamp. かね here follows 鐘; the same kana string is also stored under
            // 3010, 2016 and 3015 after 金, so a lookup of かね returns four stamps.
            add(new Pair<>(1057L, "大晦日"));
            add(new Pair<>(1057L, "おおみそか"));
            add(new Pair<>(1057L, "晦日"));
            add(new Pair<>(1057L, "みそか"));
            add(new Pair<>(1057L, "鐘"));
            add(new Pair<>(1057L, "かね"));
            add(new Pair<>(1057L, "除夜の鐘"));
            add(new Pair<>(1057L, "じょやのかね"));
            // 3006L, the 早番 stamp. After its name it repeats 出勤, 仕事, シフト, 勤怠 and 勤務 with readings,
            // shared with 3007, 3024, 3008 and 3009; 太陽 and たいよう are shared with 3007 only.
            add(new Pair<>(3006L, "早番"));
            add(new Pair<>(3006L, "はやばん"));
            add(new Pair<>(3006L, "出勤"));
            add(new Pair<>(3006L, "しゅっきん"));
            add(new Pair<>(3006L, "仕事"));
            add(new Pair<>(3006L, "しごと"));
            add(new Pair<>(3006L, "シフト"));
            add(new Pair<>(3006L, "しふと"));
            add(new Pair<>(3006L, "勤怠"));
            add(new Pair<>(3006L, "きんたい"));
            add(new Pair<>(3006L, "勤務"));
            add(new Pair<>(3006L, "きんむ"));
            add(new Pair<>(3006L, "太陽"));
            add(new Pair<>(3006L, "たいよう"));
            add(new Pair<>(3006L, "朝日"));
            add(new Pair<>(3006L, "あさひ"));
            // 3007L, the 遅番 stamp, mirrors 3006 except for its own name and 夕日 with ゆうひ in place
            // of 朝日 with あさひ.
            add(new Pair<>(3007L, "遅番"));
            add(new Pair<>(3007L, "おそばん"));
            add(new Pair<>(3007L, "出勤"));
            add(new Pair<>(3007L, "しゅっきん"));
            add(new Pair<>(3007L, "仕事"));
            add(new Pair<>(3007L, "しごと"));
            add(new Pair<>(3007L, "シフト"));
            add(new Pair<>(3007L, "しふと"));
            add(new Pair<>(3007L, "勤怠"));
            add(new Pair<>(3007L, "きんたい"));
            add(new Pair<>(3007L, "勤務"));
            add(new Pair<>(3007L, "きんむ"));
            add(new Pair<>(3007L, "太陽"));
            add(new Pair<>(3007L, "たいよう"));
            add(new Pair<>(3007L, "夕日"));
            add(new Pair<>(3007L, "ゆうひ"));
            // 3024L, the 日勤 stamp, has the shared 出勤, 仕事, 勤怠, 勤務 and シフト words and no 太陽 words.
            add(new Pair<>(3024L, "日勤"));
            add(new Pair<>(3024L, "にっきん"));
            add(new Pair<>(3024L, "出勤"));
            add(new Pair<>(3024L, "しゅっきん"));
            add(new Pair<>(3024L, "仕事"));
            add(new Pair<>(3024L, "しごと"));
            add(new Pair<>(3024L, "勤怠"));
            add(new Pair<>(3024L, "きんたい"));
            add(new Pair<>(3024L, "勤務"));
            add(new Pair<>(3024L, "きんむ"));
            add(new Pair<>(3024L, "シフト"));
            add(new Pair<>(3024L, "しふと"));
            // 3008L, the 夜勤 stamp. 月 and つき are shared with 2003, so a lookup of 月 returns both.
            // よる is stored only in hiragana, with no kanji row.
            add(new Pair<>(3008L, "夜勤"));
            add(new Pair<>(3008L, "やきん"));
            add(new Pair<>(3008L, "出勤"));
            add(new Pair<>(3008L, "しゅっきん"));
            add(new Pair<>(3008L, "仕事"));
            add(new Pair<>(3008L, "しごと"));
            add(new Pair<>(3008L, "シフト"));
            add(new Pair<>(3008L, "しふと"));
            add(new Pair<>(3008L, "勤怠"));
            add(new Pair<>(3008L, "きんたい"));
            add(new Pair<>(3008L, "勤務"));
            add(new Pair<>(3008L, "きんむ"));
            add(new Pair<>(3008L, "月"));
            add(new Pair<>(3008L, "つき"));
            add(new Pair<>(3008L, "よる"));
            // 3010L, the 給料日 stamp. 金, かね, お金, おかね, 円, えん, YEN and yen are shared with 2016 and
            // 3015, eight keywords that match all three stamps.
            add(new Pair<>(3010L, "給料日"));
            add(new Pair<>(3010L, "きゅうりょうび"));
            add(new Pair<>(3010L, "金"));
            add(new Pair<>(3010L, "かね"));
            add(new Pair<>(3010L, "お金"));
            add(new Pair<>(3010L, "おかね"));
            add(new Pair<>(3010L, "円"));
            add(new Pair<>(3010L, "えん"));
            add(new Pair<>(3010L, "YEN"));
            add(new Pair<>(3010L, "yen"));
            // 3009L, the バイト stamp: バイト, アルバイト and パート with readings, then the shared work words.
            // アルバイト contains バイト, but only identical text matches, so both are listed.
            add(new Pair<>(3009L, "バイト"));
            add(new Pair<>(3009L, "ばいと"));
            add(new Pair<>(3009L, "アルバイト"));
            add(new Pair<>(3009L, "あるばいと"));
            add(new Pair<>(3009L, "パート"));
            add(new Pair<>(3009L, "ぱーと"));
            add(new Pair<>(3009L, "仕事"));
            add(new Pair<>(3009L, "しごと"));
            add(new Pair<>(3009L, "シフト"));
            add(new Pair<>(3009L, "しふと"));
            add(new Pair<>(3009L, "出勤"));
            add(new Pair<>(3009L, "しゅっきん"));
            add(new Pair<>(3009L, "勤怠"));
            add(new Pair<>(3009L, "きんたい"));
            add(new Pair<>(3009L, "勤務"));
            add(new Pair<>(3009L, "きんむ"));
            // 3014L, the 会社 stamp, has all ten keywords of 3017 plus ビル and びる, so every keyword
            // of 3017 also returns 3014.
            add(new Pair<>(3014L, "会社"));
            add(new Pair<>(3014L, "かいしゃ"));
            add(new Pair<>(3014L, "仕事"));
            add(new Pair<>(3014L, "しごと"));
            add(new Pair<>(3014L, "出勤"));
            add(new Pair<>(3014L, "しゅっきん"));
            add(new Pair<>(3014L, "ビル"));
            add(new Pair<>(3014L, "びる"));
            add(new Pair<>(3014L, "勤怠"));
            add(new Pair<>(3014L, "きんたい"));
            add(new Pair<>(3014L, "勤務"));
            add(new Pair<>(3014L, "きんむ"));
            // 3016L, the 会議 stamp. MTG and mtg are both stored; ミーティング and 打ち合わせ with readings are
            // listed only here.
            add(new Pair<>(3016L, "会議"));
            add(new Pair<>(3016L, "かいぎ"));
            add(new Pair<>(3016L, "MTG"));
            add(new Pair<>(3016L, "mtg"));
            add(new Pair<>(3016L, "ミーティング"));
            add(new Pair<>(3016L, "みーてぃんぐ"));
            add(new Pair<>(3016L, "打ち合わせ"));
            add(new Pair<>(3016L, "うちあわせ"));
            // 3023L, the 出張 stamp, shares 勤怠 and 勤務 with the work stamps but not 出勤 or 仕事.
            add(new Pair<>(3023L, "出張"));
            add(new Pair<>(3023L, "しゅっちょう"));
            add(new Pair<>(3023L, "勤怠"));
            add(new Pair<>(3023L, "きんたい"));
            add(new Pair<>(3023L, "勤務"));
            add(new Pair<>(3023L, "きんむ"));
            // 3018L, the 面接 stamp, two rows shared with no other stamp.
            add(new Pair<>(3018L, "面接"));
            add(new Pair<>(3018L, "めんせつ"));
            // 3021L, the 当番 stamp: 当番 and 日誌 with readings.
            add(new Pair<>(3021L, "当番"));
            add(new Pair<>(3021L, "とうばん"));
            add(new Pair<>(3021L, "日誌"));
            add(new Pair<>(3021L, "にっし"));
            // 3025L has subject 締切り, which is its first keyword. 締め切り, 〆切 and しめきり follow; 〆 is
            // its own character, so input written with 〆 matches only that row.
            add(new Pair<>(3025L, "締切り"));
            add(new Pair<>(3025L, "締め切り"));
            add(new Pair<>(3025L, "〆切"));
            add(new Pair<>(3025L, "しめきり"));
            // 2016L has subject 支払い, which is not listed: only 支払い日 and 支払う with readings,
            // followed by the 金, 円 and YEN words shared with 3010 and 3015.
            add(new Pair<>(2016L, "支払い日"));
            add(new Pair<>(2016L, "しはらいび"));
            add(new Pair<>(2016L, "支払う"));
            add(new Pair<>(2016L, "しはらう"));
            add(new Pair<>(2016L, "金"));
            add(new Pair<>(2016L, "かね"));
            add(new Pair<>(2016L, "お金"));
            add(new Pair<>(2016L, "おかね"));
            add(new Pair<>(2016L, "円"));
            add(new Pair<>(2016L, "えん"));
            add(new Pair<>(2016L, "YEN"));
            add(new Pair<>(2016L, "yen"));
            // 3015L, the 銀行 stamp, with the same eight 金, 円 and YEN keywords as 3010 and 2016.
            add(new Pair<>(3015L, "銀行"));
            add(new Pair<>(3015L, "ぎんこう"));
            add(new Pair<>(3015L, "金"));
            add(new Pair<>(3015L, "かね"));
            add(new Pair<>(3015L, "お金"));
            add(new Pair<>(3015L, "おかね"));
            add(new Pair<>(3015L, "円"));
            add(new Pair<>(3015L, "えん"));
            add(new Pair<>(3015L, "YEN"));
            add(new Pair<>(3015L, "yen"));
            // 3011L, the メール stamp: メール and 手紙 with readings.
            add(new Pair<>(3011L, "メール"));
            add(new Pair<>(3011L, "めーる"));
            add(new Pair<>(3011L, "手紙"));
            add(new Pair<>(3011L, "てがみ"));
            // 3012L has subject 携帯 but no keyword 携帯; its list starts with 携帯電話. 電話 and でんわ are
            // shared with 3022.
            add(new Pair<>(3012L, "携帯電話"));
            add(new Pair<>(3012L, "けいたいでんわ"));
            add(new Pair<>(3012L, "ケータイ"));
            add(new Pair<>(3012L, "けーたい"));
            add(new Pair<>(3012L, "スマホ"));
            add(new Pair<>(3012L, "すまほ"));
            add(new Pair<>(3012L, "スマートフォン"));
            add(new Pair<>(3012L, "すまーとふぉん"));
            add(new Pair<>(3012L, "電話"));
            add(new Pair<>(3012L, "でんわ"));
            // 1029L, the パソコン stamp; PC and pc are both stored for case-sensitive matching.
            add(new Pair<>(1029L, "パソコン"));
            add(new Pair<>(1029L, "ぱそこん"));
            add(new Pair<>(1029L, "PC"));
            add(new Pair<>(1029L, "pc"));
            // 1028L, the チャット stamp, with チャット, メッセージ, a Latin word in upper and lower case with
            // its katakana and hiragana forms, and 吹き出し.
            add(new Pair<>(1028L, "チャット"));
            add(new Pair<>(1028L, "ちゃっと"));
            add(new Pair<>(1028L, "メッセージ"));
            add(new Pair<>(1028L, "めっせーじ"));
            add(new Pair<>(1028L, "LINE"));
            add(new Pair<>(1028L, "line"));
            add(new Pair<>(1028L, "ライン"));
            add(new Pair<>(1028L, "らいん"));
            add(new Pair<>(1028L, "吹き出し"));
            add(new Pair<>(1028L, "ふきだし"));
            // 3022L, the 電話 stamp; TEL and tel are both listed, and 電話 is shared with 3012.
            add(new Pair<>(3022L, "電話"));
            add(new Pair<>(3022L, "でんわ"));
            add(new Pair<>(3022L, "TEL"));
            add(new Pair<>(3022L, "tel"));
            add(new Pair<>(3022L, "テレフォン"));
            add(new Pair<>(3022L, "てれふぉん"));
            // 3013L, the 電卓 stamp, four rows.
            add(new Pair<>(3013L, "電卓"));
            add(new Pair<>(3013L, "でんたく"));
            add(new Pair<>(3013L, "計算"));
            add(new Pair<>(3013L, "けいさん"));
            // 3019L, the 授業 stamp, whose y_stamp_id in stamp_table is 'book'; ノート and のーと are
            // among its four keywords.
            add(new Pair<>(3019L, "授業"));
            add(new Pair<>(3019L, "じゅぎょう"));
            add(new Pair<>(3019L, "ノート"));
            add(new Pair<>(3019L, "のーと"));
            // 3003L, the テスト stamp, with 考査 and 試験 and their readings as further keywords.
            add(new Pair<>(3003L, "テスト"));
            add(new Pair<>(3003L, "てすと"));
            add(new Pair<>(3003L, "考査"));
            add(new Pair<>(3003L, "こうさ"));
            add(new Pair<>(3003L, "試験"));
            add(new Pair<>(3003L, "しけん"));
            // 1031L, the 習い事 stamp, begins with 鞄, カバン and かばん, shared with 1004 and 3005, then
            // the 習い事 set shared with 1017 and 1033; its subject 習い事 is among them.
            add(new Pair<>(1031L, "鞄"));
            add(new Pair<>(1031L, "カバン"));
            add(new Pair<>(1031L, "かばん"));
            add(new Pair<>(1031L, "習いゴト"));
            add(new Pair<>(1031L, "習い事"));
            add(new Pair<>(1031L, "習いごと"));
            add(new Pair<>(1031L, "ならいごと"));
            add(new Pair<>(1031L, "スクール"));
            add(new Pair<>(1031L, "すくーる"));
            add(new Pair<>(1031L, "お稽古"));
            add(new Pair<>(1031L, "おけいこ"));
            add(new Pair<>(1031L, "稽古"));
            add(new Pair<>(1031L, "けいこ"));
            add(new Pair<>(1031L, "レッスン"));
            add(new Pair<>(1031L, "れっすん"));
            // 3002L, the 塾 stamp; 鉛筆 and 勉強 with readings.
            add(new Pair<>(3002L, "塾"));
            add(new Pair<>(3002L, "じゅく"));
            add(new Pair<>(3002L, "鉛筆"));
            add(new Pair<>(3002L, "えんぴつ"));
            add(new Pair<>(3002L, "勉強"));
            add(new Pair<>(3002L, "べんきょう"));
            // 27L, the ひよこ stamp. 動物, どうぶつ, ペット and ぺっと are shared with 15 and 16; 鳥, とり, ヒヨコ and
            // ひよこ appear only here.
            add(new Pair<>(27L, "動物"));
            add(new Pair<>(27L, "どうぶつ"));
            add(new Pair<>(27L, "ペット"));
            add(new Pair<>(27L, "ぺっと"));
            add(new Pair<>(27L, "鳥"));
            add(new Pair<>(27L, "とり"));
            add(new Pair<>(27L, "ヒヨコ"));
            add(new Pair<>(27L, "ひよこ"));
            // 28L, the こども stamp. 家族 and かぞく are shared with 2024 and 17; こども, 子ども and 子供 with 17
            // and 18.
            add(new Pair<>(28L, "こども"));
            add(new Pair<>(28L, "子ども"));
            add(new Pair<>(28L, "子供"));
            add(new Pair<>(28L, "保育園児"));
            add(new Pair<>(28L, "ほいくえんじ"));
            add(new Pair<>(28L, "幼稚園児"));
            add(new Pair<>(28L, "ようちえんじ"));
            add(new Pair<>(28L, "園児"));
            add(new Pair<>(28L, "えんじ"));
            add(new Pair<>(28L, "家族"));
            add(new Pair<>(28L, "かぞく"));
            // 3004L, the 弁当 stamp, stores 弁当 and お弁当, おにぎり and おむすび, then the 食事, 食べ物 and ご飯 words
            // shared with the other meal-time stamps.
            add(new Pair<>(3004L, "弁当"));
            add(new Pair<>(3004L, "べんとう"));
            add(new Pair<>(3004L, "お弁当"));
            add(new Pair<>(3004L, "おべんとう"));
            add(new Pair<>(3004L, "おにぎり"));
            add(new Pair<>(3004L, "おむすび"));
            add(new Pair<>(3004L, "食事"));
            add(new Pair<>(3004L, "しょくじ"));
            add(new Pair<>(3004L, "食べ物"));
            add(new Pair<>(3004L, "たべもの"));
            add(new Pair<>(3004L, "ご飯"));
            add(new Pair<>(3004L, "ごはん"));
            // 3001L, the 部活 stamp, with テニス and ラケット, and 運動 and スポーツ like the sport stamps; 部活 is
            // shared with 1033.
            add(new Pair<>(3001L, "部活"));
            add(new Pair<>(3001L, "ぶかつ"));
            add(new Pair<>(3001L, "テニス"));
            add(new Pair<>(3001L, "てにす"));
            add(new Pair<>(3001L, "ラケット"));
            add(new Pair<>(3001L, "らけっと"));
            add(new Pair<>(3001L, "スポーツ"));
            add(new Pair<>(3001L, "すぽーつ"));
            add(new Pair<>(3001L, "運動"));
            add(new Pair<>(3001L, "うんどう"));
            // 3005L, the 遠足 stamp: its own name, リュック, and 鞄, カバン and かばん shared with 1004 and
            // 1031.
            add(new Pair<>(3005L, "遠足"));
            add(new Pair<>(3005L, "えんそく"));
            add(new Pair<>(3005L, "リュック"));
            add(new Pair<>(3005L, "りゅっく"));
            add(new Pair<>(3005L, "鞄"));
            add(new Pair<>(3005L, "カバン"));
            add(new Pair<>(3005L, "かばん"));
            // 2024L has subject 家. 家, お家, うち, いえ and おうち are separate rows; 家族 is shared with 28
            // and 17.
            add(new Pair<>(2024L, "おうち"));
            add(new Pair<>(2024L, "お家"));
            add(new Pair<>(2024L, "家"));
            add(new Pair<>(2024L, "うち"));
            add(new Pair<>(2024L, "いえ"));
            add(new Pair<>(2024L, "ハウス"));
            add(new Pair<>(2024L, "はうす"));
            add(new Pair<>(2024L, "家族"));
            add(new Pair<>(2024L, "かぞく"));
            add(new Pair<>(2024L, "家庭"));
            add(new Pair<>(2024L, "かてい"));
            add(new Pair<>(2024L, "ホーム"));
            add(new Pair<>(2024L, "ほーむ"));
            add(new Pair<>(2024L, "帰宅"));
            add(new Pair<>(2024L, "きたく"));
            // 料理 and お料理 two lines down are both plain strings. A comparison meant to match both
            // still needs both entries. This keyword is 2 chars long.
            add(new Pair<>(2011L, "料理"));
            add(new Pair<>(2011L, "りょうり"));
            add(new Pair<>(2011L, "お料理"));
            add(new Pair<>(2011L, "おりょうり"));
            add(new Pair<>(2011L, "クッキング"));
            // The stored string starts with く, so startsWith("くっきんぐ") on it is true. Like the
            // katakana form on the line above, it has no separator, so the two spellings of the
            // same word behave alike under exact or prefix matching.
            add(new Pair<>(2011L, "くっきんぐ"));
            add(new Pair<>(2011L, "鍋"));
            add(new Pair<>(2011L, "なべ"));
            add(new Pair<>(2011L, "お鍋"));
            add(new Pair<>(2011L, "おなべ"));
            add(new Pair<>(2011L, "食事"));
            add(new Pair<>(2011L, "しょくじ"));
            add(new Pair<>(2011L, "ご飯"));
            add(new Pair<>(2011L, "ごはん"));
            // 家事 and かじ are stored for five stamps: 2011, 2004, 2005, 2026 and 2015, so a lookup
            // of 家事 returns all five.
            add(new Pair<>(2011L, "家事"));
            add(new Pair<>(2011L, "かじ"));
            // 朝食 and ちょうしょく are plain strings, as are the other entries in this block and the
            // next. Read each string escape by escape before editing or deduplicating it, because
            // two entries that look equal on screen may differ by an invisible char.
            add(new Pair<>(2018L, "朝食"));
            add(new Pair<>(2018L, "ちょうしょく"));
            add(new Pair<>(2018L, "朝ご飯"));
            add(new Pair<>(2018L, "朝ごはん"));
            add(new Pair<>(2018L, "あさごはん"));
            add(new Pair<>(2018L, "モーニング"));
            add(new Pair<>(2018L, "もーにんぐ"));
            add(new Pair<>(2018L, "食事"));
            // Plain しょくじ is stored under 2012, 3004, 2020, 2011, 2018 and 2019. An exact lookup
            // of plain しょくじ therefore matches all six entries. ごはん is stored the same way under
            // the same six ids.
            add(new Pair<>(2018L, "しょくじ"));
            add(new Pair<>(2018L, "ご飯"));
            add(new Pair<>(2018L, "ごはん"));
            add(new Pair<>(2018L, "食べ物"));
            add(new Pair<>(2018L, "たべもの"));
            // パン, ぱん, トースト and とーすと belong to 2018 only; the 食事 and ご飯 words before them are
            // shared.
            add(new Pair<>(2018L, "パン"));
            add(new Pair<>(2018L, "ぱん"));
            add(new Pair<>(2018L, "トースト"));
            add(new Pair<>(2018L, "とーすと"));
            // 昼食, and further down ランチ and ファストフード, are plain strings, like their readings
            // ちゅうしょく, らんち and ふぁすとふーど. The kana readings here, such as ひるごはん and おひるごはん,
            // are plain as well.
            add(new Pair<>(2019L, "昼食"));
            add(new Pair<>(2019L, "ちゅうしょく"));
            add(new Pair<>(2019L, "昼ご飯"));
            add(new Pair<>(2019L, "昼ごはん"));
            add(new Pair<>(2019L, "ひるごはん"));
            add(new Pair<>(2019L, "お昼ご飯"));
            add(new Pair<>(2019L, "お昼ごはん"));
            add(new Pair<>(2019L, "おひるごはん"));
            add(new Pair<>(2019L, "ランチ"));
            add(new Pair<>(2019L, "らんち"));
            add(new Pair<>(2019L, "食事"));
            add(new Pair<>(2019L, "しょくじ"));
            add(new Pair<>(2019L, "ご飯"));
            add(new Pair<>(2019L, "ごはん"));
            add(new Pair<>(2019L, "食べ物"));
            add(new Pair<>(2019L, "たべもの"));
            add(new Pair<>(2019L, "ハンバーガー"));
            add(new Pair<>(2019L, "はんばーがー"));
            add(new Pair<>(2019L, "ファストフード"));
            add(new Pair<>(2019L, "ふぁすとふーど"));
            // The 2020 block holds no U+2028 at all, so 夕食 and ゆうしょく are plain strings, like the
            // first entries of the 2018 and 2019 blocks.
            add(new Pair<>(2020L, "夕食"));
            add(new Pair<>(2020L, "ゆうしょく"));
            add(new Pair<>(2020L, "晩ご飯"));
            add(new Pair<>(2020L, "晩ごはん"));
            add(new Pair<>(2020L, "ばんごはん"));
            add(new Pair<>(2020L, "ディナー"));
            add(new Pair<>(2020L, "でぃなー"));
            add(new Pair<>(2020L, "食事"));
            add(new Pair<>(2020L, "しょくじ"));
            add(new Pair<>(2020L, "ご飯"));
            add(new Pair<>(2020L, "ごはん"));
            add(new Pair<>(2020L, "食べ物"));
            add(new Pair<>(2020L, "たべもの"));
            // ナイフ, お皿 and 皿 with readings are listed for 2020 alone; フォーク is shared with 2012.
            add(new Pair<>(2020L, "ナイフ"));
            add(new Pair<>(2020L, "ないふ"));
            add(new Pair<>(2020L, "フォーク"));
            add(new Pair<>(2020L, "ふぉーく"));
            add(new Pair<>(2020L, "お皿"));
            add(new Pair<>(2020L, "おさら"));
            add(new Pair<>(2020L, "皿"));
            add(new Pair<>(2020L, "さら"));
            // 2004L, the 買い物 stamp, carries the same three おでかけ forms as 1003 and ends with the
            // shared 家事 pair.
            add(new Pair<>(2004L, "買い物"));
            add(new Pair<>(2004L, "かいもの"));
            add(new Pair<>(2004L, "お買い物"));
            add(new Pair<>(2004L, "おかいもの"));
            add(new Pair<>(2004L, "ショッピング"));
            add(new Pair<>(2004L, "しょっぴんぐ"));
            add(new Pair<>(2004L, "おでかけ"));
            add(new Pair<>(2004L, "お出掛け"));
            add(new Pair<>(2004L, "お出かけ"));
            add(new Pair<>(2004L, "家事"));
            add(new Pair<>(2004L, "かじ"));
            // 2005L, the 洗濯 stamp: おせんたく and お洗濯 add the leading お in both scripts, since the
            // plain forms would not match them.
            add(new Pair<>(2005L, "洗濯"));
            add(new Pair<>(2005L, "せんたく"));
            add(new Pair<>(2005L, "おせんたく"));
            add(new Pair<>(2005L, "お洗濯"));
            add(new Pair<>(2005L, "服"));
            add(new Pair<>(2005L, "ふく"));
            add(new Pair<>(2005L, "家事"));
            add(new Pair<>(2005L, "かじ"));
            // 2026L, the 掃除 stamp, six rows, the last two the shared 家事 pair.
            add(new Pair<>(2026L, "掃除"));
            add(new Pair<>(2026L, "そうじ"));
            add(new Pair<>(2026L, "お掃除"));
            add(new Pair<>(2026L, "おそうじ"));
            add(new Pair<>(2026L, "家事"));
            add(new Pair<>(2026L, "かじ"));
            // 2015L has subject ゴミの日. The ゴミ and ごみ spellings of 日, 捨て and 箱 are each listed, so
            // mixed-script input such as ごみ捨て matches its own row.
            add(new Pair<>(2015L, "ゴミの日"));
            add(new Pair<>(2015L, "ごみの日"));
            add(new Pair<>(2015L, "ごみのひ"));
            add(new Pair<>(2015L, "ゴミ捨て"));
            add(new Pair<>(2015L, "ごみ捨て"));
            add(new Pair<>(2015L, "ごみすて"));
            add(new Pair<>(2015L, "ゴミ箱"));
            add(new Pair<>(2015L, "ごみ箱"));
            add(new Pair<>(2015L, "ごみばこ"));
            add(new Pair<>(2015L, "家事"));
            add(new Pair<>(2015L, "かじ"));
            // 32L, the トイレ stamp. うんち and うんこ are separate rows, and no kanji form of either is
            // listed.
            add(new Pair<>(32L, "トイレ"));
            add(new Pair<>(32L, "といれ"));
            add(new Pair<>(32L, "うんち"));
            add(new Pair<>(32L, "うんこ"));
            add(new Pair<>(32L, "便通"));
            add(new Pair<>(32L, "べんつう"));
            add(new Pair<>(32L, "お通じ"));
            add(new Pair<>(32L, "おつうじ"));
            // 2014L has subject 宅配, which is not a keyword; its entries start with 宅配日 and include
            // 宅急便 and 宅配便 as two different strings.
            add(new Pair<>(2014L, "宅配日"));
            add(new Pair<>(2014L, "たくはいび"));
            add(new Pair<>(2014L, "荷物"));
            add(new Pair<>(2014L, "にもつ"));
            add(new Pair<>(2014L, "再配達"));
            add(new Pair<>(2014L, "さいはいたつ"));
            add(new Pair<>(2014L, "配達"));
            add(new Pair<>(2014L, "はいたつ"));
            add(new Pair<>(2014L, "配送"));
            add(new Pair<>(2014L, "はいそう"));
            add(new Pair<>(2014L, "宅急便"));
            add(new Pair<>(2014L, "たっきゅうびん"));
            add(new Pair<>(2014L, "宅配便"));
            add(new Pair<>(2014L, "たくはいびん"));
            // 2022L, the オークション stamp, four rows shared with no other stamp.
            add(new Pair<>(2022L, "オークション"));
            add(new Pair<>(2022L, "おーくしょん"));
            add(new Pair<>(2022L, "落札"));
            add(new Pair<>(2022L, "らくさつ"));
            // 2025L, the 郵便局 stamp, four rows.
            add(new Pair<>(2025L, "郵便局"));
            add(new Pair<>(2025L, "ゆうびんきょく"));
            add(new Pair<>(2025L, "ポスト"));
            add(new Pair<>(2025L, "ぽすと"));
            // 2006L, the 薬 stamp, only 薬 and くすり.
            add(new Pair<>(2006L, "薬"));
            add(new Pair<>(2006L, "くすり"));
            // 2008L, the 産婦人科 stamp: 産婦人科, 産科 and 婦人科 with readings, then the six 病院 and 医者 words
            // shared with 2007, 2010 and 2009.
            add(new Pair<>(2008L, "産婦人科"));
            add(new Pair<>(2008L, "さんふじんか"));
            add(new Pair<>(2008L, "産科"));
            add(new Pair<>(2008L, "さんか"));
            add(new Pair<>(2008L, "婦人科"));
            add(new Pair<>(2008L, "ふじんか"));
            add(new Pair<>(2008L, "病院"));
            add(new Pair<>(2008L, "びょういん"));
            add(new Pair<>(2008L, "医者"));
            add(new Pair<>(2008L, "いしゃ"));
            add(new Pair<>(2008L, "お医者さん"));
            add(new Pair<>(2008L, "おいしゃさん"));
            // 2010L, the 注射 stamp, adds 予防接種 after the shared 病院 and 医者 words.
            add(new Pair<>(2010L, "注射"));
            add(new Pair<>(2010L, "ちゅうしゃ"));
            add(new Pair<>(2010L, "病院"));
            add(new Pair<>(2010L, "びょういん"));
            add(new Pair<>(2010L, "医者"));
            add(new Pair<>(2010L, "いしゃ"));
            add(new Pair<>(2010L, "お医者さん"));
            add(new Pair<>(2010L, "おいしゃさん"));
            add(new Pair<>(2010L, "予防接種"));
            add(new Pair<>(2010L, "よぼうせっしゅ"));
            // 2009L, the 歯医者 stamp. はいしゃ ends with いしゃ, but an exact comparison does not match one
            // against the other, so both are stored for this stamp.
            add(new Pair<>(2009L, "歯医者"));
            add(new Pair<>(2009L, "はいしゃ"));
            add(new Pair<>(2009L, "病院"));
            add(new Pair<>(2009L, "びょういん"));
            add(new Pair<>(2009L, "医者"));
            add(new Pair<>(2009L, "いしゃ"));
            add(new Pair<>(2009L, "お医者さん"));
            add(new Pair<>(2009L, "おいしゃさん"));
            // 2003L, the 生理 stamp. 月 and つき are shared with 3008, and 星 and ほし with 0, 1, 2, 9, 10
            // and 11.
            add(new Pair<>(2003L, "月経"));
            add(new Pair<>(2003L, "げっけい"));
            add(new Pair<>(2003L, "生理"));
            add(new Pair<>(2003L, "せいり"));
            add(new Pair<>(2003L, "月"));
            add(new Pair<>(2003L, "つき"));
            add(new Pair<>(2003L, "星"));
            add(new Pair<>(2003L, "ほし"));
            // 2000L, the コスメ stamp, lists 化粧 and お化粧 separately; 美容 and びよう are shared with 2001,
            // 2023 and 2027.
            add(new Pair<>(2000L, "コスメ"));
            add(new Pair<>(2000L, "こすめ"));
            add(new Pair<>(2000L, "鏡"));
            add(new Pair<>(2000L, "かがみ"));
            add(new Pair<>(2000L, "美容"));
            add(new Pair<>(2000L, "びよう"));
            add(new Pair<>(2000L, "メイク"));
            add(new Pair<>(2000L, "めいく"));
            add(new Pair<>(2000L, "化粧"));
            add(new Pair<>(2000L, "けしょう"));
            add(new Pair<>(2000L, "お化粧"));
            add(new Pair<>(2000L, "おけしょう"));
            // 2001L has subject 美容, its first keyword. マツエク, まつエク and まつえく are three stored forms,
            // and the まつげ words appear in kanji, mixed and kana forms; サロン is shared with 2002 and
            // 2023.
            add(new Pair<>(2001L, "美容"));
            add(new Pair<>(2001L, "びよう"));
            add(new Pair<>(2001L, "エクステ"));
            add(new Pair<>(2001L, "えくすて"));
            add(new Pair<>(2001L, "マツエク"));
            add(new Pair<>(2001L, "まつエク"));
            add(new Pair<>(2001L, "まつえく"));
            add(new Pair<>(2001L, "まつ毛エクステ"));
            add(new Pair<>(2001L, "睫毛エクステ"));
            add(new Pair<>(2001L, "まつげえくすて"));
            add(new Pair<>(2001L, "アイラッシュ"));
            add(new Pair<>(2001L, "あいらっしゅ"));
            add(new Pair<>(2001L, "サロン"));
            add(new Pair<>(2001L, "さろん"));
            add(new Pair<>(2001L, "まつげパーマ"));
            add(new Pair<>(2001L, "睫毛パーマ"));
            add(new Pair<>(2001L, "まつ毛パーマ"));
            add(new Pair<>(2001L, "まつげぱーま"));
            // 2002L, the 美容院 stamp, the longest beauty block. 鋏, ハサミ and はさみ are stored only here,
            // and カット is listed besides ヘアカット.
            add(new Pair<>(2002L, "美容院"));
            add(new Pair<>(2002L, "びよういん"));
            add(new Pair<>(2002L, "美容室"));
            add(new Pair<>(2002L, "びようしつ"));
            add(new Pair<>(2002L, "ヘアサロン"));
            add(new Pair<>(2002L, "へあさろん"));
            add(new Pair<>(2002L, "サロン"));
            add(new Pair<>(2002L, "さろん"));
            add(new Pair<>(2002L, "床屋"));
            add(new Pair<>(2002L, "とこや"));
            add(new Pair<>(2002L, "理容室"));
            add(new Pair<>(2002L, "りようしつ"));
            add(new Pair<>(2002L, "散髪"));
            add(new Pair<>(2002L, "さんぱつ"));
            add(new Pair<>(2002L, "ヘアカット"));
            add(new Pair<>(2002L, "へあかっと"));
            add(new Pair<>(2002L, "カット"));
            add(new Pair<>(2002L, "かっと"));
            add(new Pair<>(2002L, "美容師"));
            add(new Pair<>(2002L, "びようし"));
            add(new Pair<>(2002L, "理容師"));
            add(new Pair<>(2002L, "りようし"));
            add(new Pair<>(2002L, "鋏"));
            add(new Pair<>(2002L, "ハサミ"));
            add(new Pair<>(2002L, "はさみ"));
            // 2023L has subject ネイル, which is not itself a keyword; its list holds ネイルサロン, ジェルネイル,
            // マニキュア and ペディキュア, with サロン and 美容 shared.
            add(new Pair<>(2023L, "ネイルサロン"));
            add(new Pair<>(2023L, "ねいるさろん"));
            add(new Pair<>(2023L, "サロン"));
            add(new Pair<>(2023L, "さろん"));
            add(new Pair<>(2023L, "ジェルネイル"));
            add(new Pair<>(2023L, "じぇるねいる"));
            add(new Pair<>(2023L, "マニキュア"));
            add(new Pair<>(2023L, "まにきゅあ"));
            add(new Pair<>(2023L, "ペディキュア"));
            add(new Pair<>(2023L, "ぺでぃきゅあ"));
            add(new Pair<>(2023L, "美容"));
            add(new Pair<>(2023L, "びよう"));
            // 2027L, the ヨガ stamp: ホットヨガ, ジム and スポーツジム are separate strings. It shares 運動 but not
            // スポーツ with the sport stamps.
            add(new Pair<>(2027L, "ヨガ"));
            add(new Pair<>(2027L, "よが"));
            add(new Pair<>(2027L, "運動"));
            add(new Pair<>(2027L, "うんどう"));
            add(new Pair<>(2027L, "ホットヨガ"));
            add(new Pair<>(2027L, "ほっとよが"));
            add(new Pair<>(2027L, "ジム"));
            add(new Pair<>(2027L, "じむ"));
            add(new Pair<>(2027L, "スポーツジム"));
            add(new Pair<>(2027L, "すぽーつじむ"));
            add(new Pair<>(2027L, "美容"));
            add(new Pair<>(2027L, "びよう"));
            // 1013L, the 自転車 stamp, one of eight stamps with 乗り物; サイクリング is its own.
            add(new Pair<>(1013L, "自転車"));
            add(new Pair<>(1013L, "じてんしゃ"));
            add(new Pair<>(1013L, "乗り物"));
            add(new Pair<>(1013L, "のりもの"));
            add(new Pair<>(1013L, "サイクリング"));
            add(new Pair<>(1013L, "さいくりんぐ"));
            // 1040L, the バイク stamp, with ツーリング and the shared 乗り物.
            add(new Pair<>(1040L, "バイク"));
            add(new Pair<>(1040L, "ばいく"));
            add(new Pair<>(1040L, "乗り物"));
            add(new Pair<>(1040L, "のりもの"));
            add(new Pair<>(1040L, "ツーリング"));
            add(new Pair<>(1040L, "つーりんぐ"));
            // 1011L, the バス stamp, only four rows.
            add(new Pair<>(1011L, "バス"));
            add(new Pair<>(1011L, "ばす"));
            add(new Pair<>(1011L, "乗り物"));
            add(new Pair<>(1011L, "のりもの"));
            // 1012L, the 電車 stamp, with 列車 as a second word.
            add(new Pair<>(1012L, "電車"));
            add(new Pair<>(1012L, "でんしゃ"));
            add(new Pair<>(1012L, "列車"));
            add(new Pair<>(1012L, "れっしゃ"));
            add(new Pair<>(1012L, "乗り物"));
            add(new Pair<>(1012L, "のりもの"));
            // 1039L, the 新幹線 stamp, one of the five 旅行 stamps.
            add(new Pair<>(1039L, "新幹線"));
            add(new Pair<>(1039L, "しんかんせん"));
            add(new Pair<>(1039L, "乗り物"));
            add(new Pair<>(1039L, "のりもの"));
            add(new Pair<>(1039L, "旅行"));
            add(new Pair<>(1039L, "りょこう"));
            // 1014L, the 飛行機 stamp, another 旅行 stamp, with フライト.
            add(new Pair<>(1014L, "飛行機"));
            add(new Pair<>(1014L, "ひこうき"));
            add(new Pair<>(1014L, "乗り物"));
            add(new Pair<>(1014L, "のりもの"));
            add(new Pair<>(1014L, "旅行"));
            add(new Pair<>(1014L, "りょこう"));
            add(new Pair<>(1014L, "フライト"));
            add(new Pair<>(1014L, "ふらいと"));
            // 1015L, the 船 stamp, with クルージング.
            add(new Pair<>(1015L, "船"));
            add(new Pair<>(1015L, "ふね"));
            add(new Pair<>(1015L, "乗り物"));
            add(new Pair<>(1015L, "のりもの"));
            add(new Pair<>(1015L, "クルージング"));
            add(new Pair<>(1015L, "くるーじんぐ"));
            // 1044L, the 撮影 stamp, sharing 撮影 with 2013; カメラ and 写真 appear only here.
            add(new Pair<>(1044L, "撮影"));
            add(new Pair<>(1044L, "さつえい"));
            add(new Pair<>(1044L, "カメラ"));
            add(new Pair<>(1044L, "かめら"));
            add(new Pair<>(1044L, "写真"));
            add(new Pair<>(1044L, "しゃしん"));
            // 1023L, the テレビ stamp; TV and tv, plus 家電.
            add(new Pair<>(1023L, "テレビ"));
            add(new Pair<>(1023L, "てれび"));
            add(new Pair<>(1023L, "TV"));
            add(new Pair<>(1023L, "tv"));
            add(new Pair<>(1023L, "家電"));
            add(new Pair<>(1023L, "かでん"));
            // 26L, the 未定 stamp. Full-width ？ and ASCII ? are both stored, as with the ！ pair of
            // 25.
            add(new Pair<>(26L, "未定"));
            add(new Pair<>(26L, "みてい"));
            add(new Pair<>(26L, "はてなマーク"));
            add(new Pair<>(26L, "はてなまーく"));
            add(new Pair<>(26L, "ハテナマーク"));
            add(new Pair<>(26L, "クエスチョンマーク"));
            add(new Pair<>(26L, "くえすちょんまーく"));
            add(new Pair<>(26L, "？"));
            add(new Pair<>(26L, "?"));
            add(new Pair<>(26L, "謎"));
            add(new Pair<>(26L, "なぞ"));
            // 31L, the その他 stamp. Only lowercase etc is stored, so under BINARY comparison ETC or
            // Etc match nothing.
            add(new Pair<>(31L, "その他"));
            add(new Pair<>(31L, "そのた"));
            add(new Pair<>(31L, "エトセトラ"));
            add(new Pair<>(31L, "えとせとら"));
            add(new Pair<>(31L, "etc"));
            // 15L, the いぬ stamp, shares 動物 and ペット with 16 and 27, then lists 犬 in three scripts
            // and the わんこ and ワンワン forms.
            add(new Pair<>(15L, "動物"));
            add(new Pair<>(15L, "どうぶつ"));
            add(new Pair<>(15L, "ペット"));
            add(new Pair<>(15L, "ぺっと"));
            add(new Pair<>(15L, "犬"));
            add(new Pair<>(15L, "イヌ"));
            add(new Pair<>(15L, "いぬ"));
            add(new Pair<>(15L, "わんこ"));
            add(new Pair<>(15L, "ワンコ"));
            add(new Pair<>(15L, "ワンワン"));
            add(new Pair<>(15L, "わんわん"));
            // 16L, the ねこ stamp, mirrors 15 with 猫 in three scripts and the にゃん forms.
            add(new Pair<>(16L, "動物"));
            add(new Pair<>(16L, "どうぶつ"));
            add(new Pair<>(16L, "ペット"));
            add(new Pair<>(16L, "ぺっと"));
            add(new Pair<>(16L, "猫"));
            add(new Pair<>(16L, "ネコ"));
            add(new Pair<>(16L, "ねこ"));
            add(new Pair<>(16L, "にゃんにゃん"));
            add(new Pair<>(16L, "ニャンニャン"));
            add(new Pair<>(16L, "にゃんこ"));
            add(new Pair<>(16L, "ニャンコ"));
            // 24L has subject 予定 and adds 時計 and 時間 with readings.
            add(new Pair<>(24L, "予定"));
            add(new Pair<>(24L, "よてい"));
            add(new Pair<>(24L, "時計"));
            add(new Pair<>(24L, "とけい"));
            add(new Pair<>(24L, "時間"));
            add(new Pair<>(24L, "じかん"));
            // 17L, a 予定 stamp, shares 子供, 子ども and こども with 18 and 28; 男の子, 男子 and their readings
            // are its own, and 家族 is shared with 28 and 2024.
            add(new Pair<>(17L, "予定"));
            add(new Pair<>(17L, "よてい"));
            add(new Pair<>(17L, "子供"));
            add(new Pair<>(17L, "子ども"));
            add(new Pair<>(17L, "こども"));
            add(new Pair<>(17L, "男の子"));
            add(new Pair<>(17L, "おとこのこ"));
            add(new Pair<>(17L, "男子"));
            add(new Pair<>(17L, "だんし"));
            add(new Pair<>(17L, "家族"));
            add(new Pair<>(17L, "かぞく"));
            // 1L sits here, far from 0L and 2L, yet carries the same eight keywords as both. Rows
            // get rowids in list order, which a query without ORDER BY may reflect but SQLite does
            // not promise; the stored pairs are the same whatever the order.
            add(new Pair<>(1L, "予定"));
            add(new Pair<>(1L, "よてい"));
            add(new Pair<>(1L, "星"));
            add(new Pair<>(1L, "ほし"));
            add(new Pair<>(1L, "スター"));
            add(new Pair<>(1L, "すたー"));
            add(new Pair<>(1L, "★"));
            add(new Pair<>(1L, "☆"));
            // 6L, 7L and 8L each carry the same eleven keywords, from 予定 to ♪, so each of those
            // keywords returns all three stamps; only stamp_table's y_stamp_id, note_pink,
            // note_purple and note_green, tells them apart.
            add(new Pair<>(6L, "予定"));
            add(new Pair<>(6L, "よてい"));
            add(new Pair<>(6L, "音符"));
            add(new Pair<>(6L, "おんぷ"));
            add(new Pair<>(6L, "音楽"));
            add(new Pair<>(6L, "おんがく"));
            add(new Pair<>(6L, "ミュージック"));
            add(new Pair<>(6L, "みゅーじっく"));
            add(new Pair<>(6L, "music"));
            add(new Pair<>(6L, "MUSIC"));
            add(new Pair<>(6L, "♪"));
            add(new Pair<>(7L, "予定"));
            add(new Pair<>(7L, "よてい"));
            add(new Pair<>(7L, "音符"));
            add(new Pair<>(7L, "おんぷ"));
            add(new Pair<>(7L, "音楽"));
            add(new Pair<>(7L, "おんがく"));
            add(new Pair<>(7L, "ミュージック"));
            add(new Pair<>(7L, "みゅーじっく"));
            add(new Pair<>(7L, "music"));
            add(new Pair<>(7L, "MUSIC"));
            add(new Pair<>(7L, "♪"));
            add(new Pair<>(8L, "予定"));
            add(new Pair<>(8L, "よてい"));
            add(new Pair<>(8L, "音符"));
            add(new Pair<>(8L, "おんぷ"));
            add(new Pair<>(8L, "音楽"));
            add(new Pair<>(8L, "おんがく"));
            add(new Pair<>(8L, "ミュージック"));
            add(new Pair<>(8L, "みゅーじっく"));
            add(new Pair<>(8L, "music"));
            add(new Pair<>(8L, "MUSIC"));
            add(new Pair<>(8L, "♪"));
            // 9L, 10L and 11L share the same eight keywords; 星, ほし, ★ and ☆ also tie them to 0, 1
            // and 2.
            add(new Pair<>(9L, "予定"));
            add(new Pair<>(9L, "よてい"));
            add(new Pair<>(9L, "キラキラ"));
            add(new Pair<>(9L, "きらきら"));
            add(new Pair<>(9L, "星"));
            add(new Pair<>(9L, "ほし"));
            add(new Pair<>(9L, "★"));
            add(new Pair<>(9L, "☆"));
            add(new Pair<>(10L, "予定"));
            add(new Pair<>(10L, "よてい"));
            add(new Pair<>(10L, "キラキラ"));
            add(new Pair<>(10L, "きらきら"));
            add(new Pair<>(10L, "星"));
            add(new Pair<>(10L, "ほし"));
            add(new Pair<>(10L, "★"));
            add(new Pair<>(10L, "☆"));
            add(new Pair<>(11L, "予定"));
            add(new Pair<>(11L, "よてい"));
            add(new Pair<>(11L, "キラキラ"));
            add(new Pair<>(11L, "きらきら"));
            add(new Pair<>(11L, "星"));
            add(new Pair<>(11L, "ほし"));
            add(new Pair<>(11L, "★"));
            add(new Pair<>(11L, "☆"));
            // 12L, 13L and 14L share six identical keywords: 予定 and the クローバー and 四つ葉 forms.
            add(new Pair<>(12L, "予定"));
            add(new Pair<>(12L, "よてい"));
            add(new Pair<>(12L, "クローバー"));
            add(new Pair<>(12L, "くろーばー"));
            add(new Pair<>(12L, "四つ葉"));
            add(new Pair<>(12L, "よつば"));
            add(new Pair<>(13L, "予定"));
            add(new Pair<>(13L, "よてい"));
            add(new Pair<>(13L, "クローバー"));
            add(new Pair<>(13L, "くろーばー"));
            add(new Pair<>(13L, "四つ葉"));
            add(new Pair<>(13L, "よつば"));
            add(new Pair<>(14L, "予定"));
            add(new Pair<>(14L, "よてい"));
            add(new Pair<>(14L, "クローバー"));
            add(new Pair<>(14L, "くろーばー"));
            add(new Pair<>(14L, "四つ葉"));
            add(new Pair<>(14L, "よつば"));
            // 21L, a 予定 stamp with y_stamp_id 'apple', lists 果物, 果実, フルーツ and three forms of りんご,
            // plus アップル.
            add(new Pair<>(21L, "予定"));
            add(new Pair<>(21L, "よてい"));
            add(new Pair<>(21L, "果物"));
            add(new Pair<>(21L, "くだもの"));
            add(new Pair<>(21L, "果実"));
            add(new Pair<>(21L, "かじつ"));
            add(new Pair<>(21L, "フルーツ"));
            add(new Pair<>(21L, "ふるーつ"));
            add(new Pair<>(21L, "林檎"));
            add(new Pair<>(21L, "リンゴ"));
            add(new Pair<>(21L, "りんご"));
            add(new Pair<>(21L, "アップル"));
            add(new Pair<>(21L, "あっぷる"));
            // 22L, the last block, shares 花, はな, お花 and おはな with 1043 and フラワー with 1043 and 23.
            // The initializer ends here and the filled list returns to insertStampKeywords.
            add(new Pair<>(22L, "予定"));
            add(new Pair<>(22L, "よてい"));
            add(new Pair<>(22L, "お花"));
            add(new Pair<>(22L, "おはな"));
            add(new Pair<>(22L, "花"));
            add(new Pair<>(22L, "はな"));
            add(new Pair<>(22L, "フラワー"));
            add(new Pair<>(22L, "ふらわー"));
        }};
    }



	// Fills the stamp category details table with its initial rows.
	public void seedStampCategoryDetails(SQLiteDatabase database) {
		// Each row links a bundle category_id to one stamp_table stamp_id and its position in
		// sort. The stamp ids are unquoted numeric literals with leading zeros; SQLite reads them
		// as decimal, so 01002 stores 1002, the stamp_id of 休み. Copied into Java source the same
		// digits would be octal, 01002 being 514, and 00019 would not compile. bndl001 holds 67
		// rows, sort 1 to 67.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01002,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03017,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03000,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01001,4);");
		// 00019 stores 19, the 飲み会 stamp; leading zeros never change the stored value.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00019,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00003,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02012,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02007,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00025,9);");
		// 00000 stores 0, the star_yellow stamp, so 00000, 0 and 000 all name the same stamp_id.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00000,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00002,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00018,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01010,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01024,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00020,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00004,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00005,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01030,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01053,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01016,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01008,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02013,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01017,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01027,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01032,25);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01004,26);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01020,27);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02021,28);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01003,29);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01005,30);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01006,31);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01021,32);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01038,33);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01054,34);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01033,35);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01041,36);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01045,37);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01007,38);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02017,39);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01009,40);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01025,41);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01000,42);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01022,43);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01026,44);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01052,45);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01019,46);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01034,47);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01035,48);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01036,49);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01037,50);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03020,51);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03026,52);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00023,53);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01042,54);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01043,55);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01046,56);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01047,57);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01049,58);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01050,59);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01048,60);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01055,61);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01051,62);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00030,63);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01056,64);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00029,65);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01018,66);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01057,67);");
		// bndl002 begins: 25 rows. Its symbol_id in stamp_category_master is 03017, which here
		// sits at sort 8, not sort 1, so a bundle's symbol is not always its first detail row.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03006,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03007,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03024,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03008,4);");
		// 01002 appears in bndl001, bndl002 and bndl003. The table has no uniqueness on
		// category_id and stamp_id, so one stamp may belong to many bundles, and a repeated pair
		// would also be stored without error.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01002,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03010,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03009,7);");
		// 03017 here is bndl002's symbol stamp, placed eighth in the bundle's own sort order.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03017,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03014,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03016,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03023,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03018,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03021,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03025,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',02016,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03015,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',00019,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01007,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01053,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03011,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03012,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01029,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01028,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03022,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03013,25);");
		// bndl003, 23 rows, starting with 03000, its symbol_id.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03000,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03019,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03003,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03021,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01002,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01031,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03002,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',00027,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',00028,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03004,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03001,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01005,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01006,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01021,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01038,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01054,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01033,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01017,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01027,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03005,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01051,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03026,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03020,23);");
		// bndl004, 45 rows, the second-largest bundle; its first entry 02024 matches its
		// symbol_id.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02024,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02011,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02012,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02018,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02019,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02020,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03004,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02004,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02005,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02026,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02015,11);");
		// 00032, the トイレ stamp, appears only in bndl004; 00028, next, also appears in bndl003.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',00032,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',00028,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02014,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01032,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02022,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02016,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03010,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03015,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02025,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02006,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02007,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02008,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02010,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02009,25);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02003,26);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02000,27);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02001,28);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02002,29);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02023,30);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02027,31);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02017,32);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01013,33);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01040,34);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01010,35);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01011,36);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01012,37);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01039,38);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01014,39);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01015,40);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01044,41);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01023,42);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03012,43);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03022,44);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03011,45);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00025,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00026,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00031,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00015,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00016,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00027,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00024,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00017,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00018,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00000,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00001,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00002,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00006,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00007,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00008,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00009,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00010,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00011,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00012,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00013,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00014,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00021,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00022,23);");
	}


    // Fills the stamp category master table with its initial rows.
    public void seedStampCategories(SQLiteDatabase database) {
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl001','イベント','01002',1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl002','仕事','03017',2);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl003','学校','03000',3);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl004','生活','02024',4);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl005','記号','00025',5);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta001','きごう','ds_peta001_0001',6,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta002','ひと','ds_peta002_0001',7,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta003','どうぶつ','ds_peta003_0001',8,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta004','たべもの','ds_peta004_0001',9,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta005','もじ','ds_peta005_0001',10,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta006','いべんと','ds_peta006_0001',11,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta007','きせつ','ds_peta007_0001',12,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta008','せいかつ','ds_peta008_0001',13,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta009','びよう','ds_peta009_0001',14,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta010','けんこう','ds_peta010_0001',15,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta011','しゅみ','ds_peta011_0001',16,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta012','こそだて','ds_peta012_0001',17,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta013','しごと','ds_peta013_0001',18,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta014','がっこう','ds_peta014_0001',19,1);");
    }


    // Fills the stamp table with its initial rows.
    public void insertStamps(SQLiteDatabase database){
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00000,'star_yellow',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00001,'star_green',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00002,'star_blue',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('デート',00003,'date',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('女子会',00004,'girls_party',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('秘密',00005,'secret',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00006,'note_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00007,'note_purple',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00008,'note_green',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00009,'sparkle_yellow',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00010,'sparkle_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00011,'sparkle_blue',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00012,'smile_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00013,'smile_blue',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00014,'smile',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('いぬ',00015,'pet',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ねこ',00016,'cat',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00017,'boy',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00018,'girl',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('飲み会',00019,'drinking',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ',00020,'cafe',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00021,'apple',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00022,'flower',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お花見',00023,'cherry_blossoms',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00024,'time',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('重要',00025,'important',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('未定',00026,'unfixed',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ひよこ',00027,'chick',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('こども',00028,'child',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('紅葉',00029,'red_leaves',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン',00030,'halloween',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('その他',00031,'other',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('トイレ',00032,'toilet',0,0);");

        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('結婚式',01000,'wedding',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日',01001,'birthday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('休み',01002,'vacation',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('おでかけ',01003,'picnic',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('旅行',01004,'travel',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('野球',01005,'baseball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('サッカー',01006,'sports',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ゴルフ',01007,'golf',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ボウリング',01008,'bowling',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('運動',01009,'gym',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('車',01010,'car',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バス',01011,'bus',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電車',01012,'train',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('自転車',01013,'bicycle',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機',01014,'airplane',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('船',01015,'ship',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カラオケ',01016,'karaoke',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('コンサート',01017,'concert',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('クリスマス',01018,'christmas',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お正月',01019,'new_year',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('温泉',01020,'spa',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バスケ',01021,'basketball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('パーティー',01022,'party',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('テレビ',01023,'tv',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('祝祭日',01024,'holiday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('記念日',01025,'anniversary',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('同窓会',01026,'reunion',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('演劇',01027,'performance',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('チャット',01028,'chat',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('パソコン',01029,'netevent',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カクテル',01030,'happyhour',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('習い事',01031,'lesson',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予約',01032,'reserved',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('水泳',01033,'swimming',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('節分',01034,'setsubun',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バレンタイン',01035,'valentine',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ひなまつり',01036,'doll_festival',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ホワイトデー',01037,'whiteday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バレーボール',01038,'volleyball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('新幹線',01039,'bullettrain',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バイク',01040,'bike',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('釣り',01041,'fishing',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('子供の日',01042,'children_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('母の日',01043,'mother_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('撮影',01044,'camera',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('サーフィン',01045,'surfing',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('父の日',01046,'father_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('七夕',01047,'tanabata',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('海の日',01048,'marine_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お祭り',01049,'festival',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('花火大会',01050,'fireworks',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('運動会',01051,'sports_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('法事',01052,'buddhist_service',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('BBQ',01053,'bbq',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('アメフト',01054,'rugby',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('敬老の日',01055,'aged_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('七五三',01056,'shichigosan',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('大晦日',01057,'oomisoka',1,0);");

        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('コスメ',02000,'beauty',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('美容',02001,'eye_makeup',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('美容院',02002,'beauty_parlor',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('生理',02003,'menstruation',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('買い物',02004,'shopping',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('洗濯',02005,'washing',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('薬',02006,'drug',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('病院',02007,'doctor',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('産婦人科',02008,'obstetrics_and_gynecology',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者',02009,'dentist',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('注射',02010,'injection',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('料理',02011,'cooking',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('食事',02012,'meal',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('映画',02013,'movie',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('宅配',02014,'delivery_product',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミの日',02015,'garbage',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('支払い',02016,'bills',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ランニング',02017,'running',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('朝食',02018,'breakfast',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('昼食',02019,'lunch',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('夕食',02020,'dinner',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ホテル',02021,'hotel',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('オークション',02022,'auction',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル',02023,'nail',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('家',02024,'house',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('郵便局',02025,'post',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('掃除',02026,'cleaning',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ヨガ',02027,'yoga',2,0);");

        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('学校',03000,'school',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('部活',03001,'club',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('塾',03002,'crammer',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('テスト',03003,'test',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('弁当',03004,'box_lunch',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('遠足',03005,'excursion',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('早番',03006,'first_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('遅番',03007,'second_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤',03008,'night_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バイト',03009,'part_time',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('給料日',03010,'payday',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('メール',03011,'mail',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('携帯',03012,'mobile',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電卓',03013,'calculator',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('会社',03014,'company',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('銀行',03015,'bank',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('会議',03016,'meeting',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('仕事',03017,'work',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('面接',03018,'interview',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('授業',03019,'book',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('卒業',03020,'graduation',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('当番',03021,'duty',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電話',03022,'call',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('出張',03023,'businesstrip',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('日勤',03024,'day_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('締切り',03025,'deadline',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('入学',03026,'entrance',3,0);");
    }
    private final String categoryMasterTableName = "stamp_category_master";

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
        if (oldVersion < newVersion) {
            db.execSQL("drop table if exists stamp_table;");
            db.execSQL("create table stamp_table(_id INTEGER PRIMARY KEY,subject text not null,stamp_id INTEGER DEFAULT -1,y_stamp_id text,category_id INTEGER DEFAULT -1,source_id INTEGER DEFAULT 0,sort_id INTEGER DEFAULT -1);");
            insertStamps(db);
            if (oldVersion < 25) {
                db.execSQL("create table stamp_keyword(stamp_id INTEGER NOT NULL,keyword text NOT NULL,PRIMARY KEY(stamp_id, keyword) );");
                db.execSQL("create index stamp_keyword_index ON stamp_keyword(stamp_id,keyword)");
                db.execSQL("create table dl_stamp_keyword(dl_stamp_id text NOT NULL,keyword text NOT NULL,PRIMARY KEY(dl_stamp_id, keyword) );");
                db.execSQL("create index dl_stamp_keyword_index ON dl_stamp_keyword(dl_stamp_id,keyword)");
                db.execSQL("create table dl_stamp_duplicate(parent_dl_stamp_id text NOT NULL,child_dl_stamp_id text NOT NULL,PRIMARY KEY(parent_dl_stamp_id, child_dl_stamp_id) );");
            }
            if (oldVersion < 23) {
                db.execSQL("create table dl_stamp_table(dl_stamp_id text PRIMARY KEY,category_id text not null,subject text not null,y_stamp_id text,sort_id INTEGER DEFAULT -1);");
                db.execSQL("alter table schedule_ex add dl_stamp_id text DEFAULT null;");
                db.execSQL("alter table schedule_history add dl_stamp_id text DEFAULT null;");
                db.execSQL("drop table if exists stamp_category_master;");
                db.execSQL("drop table if exists stamp_category_details_table;");
                db.execSQL("create table stamp_category_master(category_id text PRIMARY KEY,symbol_id text not null,label text not null,visible INTEGER DEFAULT 1,source_id INTEGER DEFAULT 0,sort INTEGER DEFAULT -1);");
                db.execSQL("create table stamp_category_details_table(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id text not null,stamp_id INTEGER DEFAULT -1,sort INTEGER DEFAULT -1);");
            }
            if (oldVersion < 7) {
                db.execSQL("alter table color add type INTEGER DEFAULT -1;");
                insertTypedColors(db);
            }
            if (oldVersion < 9) {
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
                db.execSQL("create index deleted_flag_index on schedule(deleted);");
            }
            if (oldVersion < 24) {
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
                execSqlSafely(db, "alter table backup_event_table add sync_error_code INTEGER DEFAULT 0;");
            }
            if (oldVersion < 29) {
                deleteDlStampTable(db);
                seedStamps(db);
            }
            if (isVersionBelow28(oldVersion)) {
                deleteCategoryDetails(db);
                seedStampCategoryDetails(db);
                deleteStampKeywords(db);
                insertStampKeywords(db);
            }
        }
    }
}
