/*
 * Keeps one integer import status in a private shared-preferences file and reads and writes it
 * through static methods, each of which opens the file from the given context. Resetting writes
 * the none status back.
 */
package jp.co.weltalin.android.ycalendar.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the Coletto import: 0 none yet, -1 started and not finished (an import that
 * stopped half way), 1 done.
 */
public final class ImportAppPreferences {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_RUNNING = -1;
    public static final int STATUS_DONE = 1;

    private static final String FILE = "import_app_preference";
    private static final String KEY_IMPORT_STATUS = "import_status";

    private ImportAppPreferences() {
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getImportStatus(final Context context) {
        // A key that was never written reads as STATUS_NONE, so a fresh install and a reset status
        // look the same.
        return prefs(context).getInt(KEY_IMPORT_STATUS, STATUS_NONE);
    }

    public static void setImportStatus(final Context context, final int status) {
        // Any int is stored as given. apply() updates the in-memory copy at once and writes the
        // file in the background, so a read right after sees the new value.
        prefs(context).edit().putInt(KEY_IMPORT_STATUS, status).apply();
    }

    public static void resetImportStatus(final Context context) {
        setImportStatus(context, STATUS_NONE);
    }
}
