package app.stamp2;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;
import java.util.List;

class StampDatabaseHelper extends SQLiteOpenHelper {
    private final String dlStampTableSql;
    private final String categoryDetailsTableSql;
    private final String categoryMasterTableSql;
    private final String keywordTableSql;
    private final String googleColorTableSql;
    private final String stampTableSql;
    private final String keywordIndexSql;

    /**
     * Each palette constant is stored under a fixed, non-sequential key (3, 4, 6, 12, 11...), so
     * the key-to-color pairing matters, not the listing order. Each insert runs on its own; a
     * failure partway leaves earlier rows in place unless the caller wraps this in a transaction.
     */
    private void insertGoogleColors(SQLiteDatabase db) {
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
        db.execSQL("insert into google_color(google_color_key,color) values (23, " + ColorPalette.PALETTE_COLOR_14 + ");");
        db.execSQL("insert into google_color(google_color_key,color) values (22, " + ColorPalette.PALETTE_COLOR_15 + ");");

    }

    /**
     * All rows go in under one transaction with a single compiled statement reused per row. If any
     * insert throws, setTransactionSuccessful is skipped and endTransaction rolls every row back.
     * An empty list commits nothing.
     */
    private void insertStampKeywords(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            SQLiteStatement statement = db.compileStatement("insert into stamp_keyword(stamp_id, keyword) values (?, ?)");
            List<Pair<Long, String>> rows = buildKeywordList();
            try {
                for (Pair<Long, String> row : rows) {
                    statement.bindLong(1, row.first);
                    statement.bindString(2, row.second);
                    statement.execute();
                }
            } finally {
                // Closed in finally so the compiled statement is released even when an insert
                // fails.
                statement.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    private void deleteDlStampTable(SQLiteDatabase db) {
        db.execSQL("delete from dl_stamp_table;");
    }

    private void deleteCategoryDetails(SQLiteDatabase db) {
        db.execSQL("delete from stamp_category_details_table");
    }

    private void deleteCategoryMaster(SQLiteDatabase db) {
        db.execSQL("delete from stamp_category_master;");
    }

    /**
     * Strict comparison: an old version of exactly 28 returns false.
     */
    private boolean isVersionBelow28(int oldVersion) {
        return oldVersion < 28;
    }

    private void deleteStampKeywords(SQLiteDatabase db) {
        db.execSQL("delete from stamp_keyword");
    }

    // Runs the statement, passing SQL errors to the handler instead of throwing.
    private void executeSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            handleSqlException(e);
        }
    }

    private int lookupCode(int paletteColor) {
        return ColorPalette.toPastelColor(paletteColor);
    }

    /**
     * Converts to the pastel form first, then to the deep form of that pastel, rather than
     * straight from the palette color.
     */
    private int lookupCodeInverse(int paletteColor) {
        return ColorPalette.toDeepColor(ColorPalette.toPastelColor(paletteColor));
    }
}
