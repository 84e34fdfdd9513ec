/*
 * Base for table managers: clearTable deletes every row of the named table through the shared
 * DbManager connection and returns what delete reports.
 */
package app.stamp2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class TableHelper {

    /**
     * TABLEの内容消去
     */
    protected static int clearTable(Context context, String tableName) {
        DbManager dbManager = DbManager.getInstance(context);
        SQLiteDatabase db = dbManager.getDatabase();

        return db.delete(tableName, null, null);
    }
}
