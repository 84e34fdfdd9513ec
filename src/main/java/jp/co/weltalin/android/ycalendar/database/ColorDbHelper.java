package jp.co.weltalin.android.ycalendar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.stamp2.ColorPalette;
import app.stamp2.DbManager;

/**
 * The colour table of the app database (yjcal.db, opened by {@link DbManager}) and the colour
 * conversions that fill its color_convert table: a calendar colour is filtered to its light tint
 * ({@link ColorPalette#toPastelColor}) and a line colour is the deeper tone
 * ({@link ColorPalette#toDeepColor}).
 */
public class ColorDbHelper {

    private final Context appContext;

    private ColorDbHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ColorDbHelper getInstance(Context context) {
        return new ColorDbHelper(context);
    }

    /** The rows of the colour table of one type (-1: the palette), as stored. */
    public ArrayList<ColorEntry> getColorList(int type) {
        final ArrayList<ColorEntry> entries = new ArrayList<ColorEntry>();
        final SQLiteDatabase db = DbManager.getInstance(appContext).getDatabase();
        final Cursor cursor = db.query("color", new String[]{"_id", "color"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                entries.add(new ColorEntry(cursor.getInt(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return entries;
    }

    /** The line colour of a colour. */
    public static int convertsLineColor(int color) {
        return ColorPalette.toDeepColor(color);
    }

    /** The calendar colour filtered to its light tint. */
    public static int filterCalColor(int color) {
        return ColorPalette.toPastelColor(color);
    }

    /** One row of the colour table: its id and its colour. */
    public static class ColorEntry {
        private final int id;
        private final int colorId;

        public ColorEntry(int id, int colorId) {
            this.id = id;
            this.colorId = colorId;
        }

        public int getId() {
            return id;
        }

        public int getColorId() {
            return colorId;
        }
    }
}
