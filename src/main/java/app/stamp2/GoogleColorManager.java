/*
 * Looks up Google color entries in the google_color table of the shared database. getGoogleColor
 * passes its key to queryColor, which builds the selection with buildSelection and reads the first
 * matching row into a ColorEntry. It returns null when nothing matches. The singleton keeps the
 * application context in a static field for these queries.
 */
package app.stamp2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GoogleColorManager {

    private static Context appContext;
    private static GoogleColorManager instance;

    public static final String[] GOOGLE_COLUMNS = {"google_color_key", "color"};

    /**
     * Chooses the column that buildSelection matches on; each constant's name is the column name.
     */
    private enum ColorKeyType {
        google_color_key, color
    }

    private GoogleColorManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static GoogleColorManager getInstance(Context context) {
        if (GoogleColorManager.instance == null) {
            GoogleColorManager.instance = new GoogleColorManager(context);
        }
        return GoogleColorManager.instance;
    }

    /**
     * Only the first row is used if several rows match, and the cursor is closed in finally.
     */
    private ColorEntry queryColor(ColorKeyType keyType, int key) {
        String where = buildSelection(keyType);
        String[] values = {String.valueOf(key)};

        DbManager dbManager = DbManager.getInstance(appContext);
        SQLiteDatabase db = dbManager.getDatabase();
        Cursor cursor = db.query("google_color", GOOGLE_COLUMNS, where, values, null, null, null);

        ColorEntry entry = null;
        try {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                entry = new ColorEntry(cursor.getInt(cursor.getColumnIndex(GOOGLE_COLUMNS[0])),
                        cursor.getInt(cursor.getColumnIndex(GOOGLE_COLUMNS[1])));
            }
        } finally {
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }
        }
        return entry;
    }

    private String buildSelection(ColorKeyType keyType) {
        String where = "color = ?";
        // Any key type other than google_color_key matches on the color column.
        if (ColorKeyType.google_color_key.equals(keyType)) {
            where = "google_color_key = ?";
        }
        return where;
    }

    public ColorEntry getGoogleColor(int key) {
        return queryColor(ColorKeyType.google_color_key, key);
    }

    /**
     * Pairs a google_color_key with its stored color; only color has a getter.
     */
    public static class ColorEntry {
        int key = 0;
        int color = 0;

        public ColorEntry(int key, int color) {
            this.key = key;
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
