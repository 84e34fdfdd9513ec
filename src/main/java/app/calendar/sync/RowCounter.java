/*
 * Returns count(*) for a table and optional where clause; an error while reading the count gives
 * 0, while an error from the query call itself propagates.
 */
package app.calendar.sync;

import android.database.Cursor;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class RowCounter extends DatabaseUtils {
	
	public static long countRows(SQLiteDatabase db, String table, String where, String[] args) {
		
		Cursor cursor = db.query(table, new String[] {"count(*)"}, where, args, null, null, null);
		try{
			cursor.moveToFirst();
			return cursor.getLong(0);
		}
		catch(Exception e){
            return 0l;
		}
		finally{
			cursor.close();
		}
		
	}

}
