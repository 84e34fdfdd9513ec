/*
 * Gives sync table helpers a shared lookup of one row by _id, copied into ContentValues with the
 * given columns. It returns null when no row matches or any step throws; errors are logged, and
 * the cursor is closed in every case.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

import app.util.DebugLog;

public abstract class SyncTableBase {

	private static final String TAG = "e";
	
	public static ContentValues getValuesById(Context context, long id, String tableName, String[] columns){

		SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
		ContentValues values = null;
		Cursor cursor = null;
		try{
			cursor = db.query(tableName, columns, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
			// Only the first row is copied; _id is the primary key, so at most one row matches.
			if (cursor != null && cursor.moveToFirst()) {
				values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
			}
		}
		catch(Exception e){
			DebugLog.errorWithThrowable(TAG, "getContentValuesById() error", e);
		}
		finally{
			try{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}catch(Exception e2){
				DebugLog.errorWithThrowable(TAG, "getContentValuesById() error", e2);
			}
		}
		return values;
	}
	
}
