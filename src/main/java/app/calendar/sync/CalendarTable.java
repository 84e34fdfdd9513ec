/*
 * Owns the event_calendar table: its create SQL, built once in the static block and run by
 * CalendarDbHelper, and the queries on it made through SyncDbManager. A lazily created singleton
 * keeps the application context for those queries. getOwnerCounts and getEventIds relate
 * event_calendar to sync_calendar_table by owner and folder id, and both return empty results when
 * CybevioManager reports sync as unavailable.
 */
package app.calendar.sync;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybevio.CybevioManager;

public class CalendarTable extends SyncTableBase{
	
	/**
	 * Set in the static block and shared by the create SQL and every query here.
	 */
	private static String tableName;
	
	public static final String createTableSql;
	
	/**
	 * Order matches the CalendarRecord constructor arguments that getAll fills, though getAll
	 * reads each one by name.
	 */
	public static final String[] columns = {
		"_id",
		"name",
		"folder_id",
		"image_url",
        "owner",
	};

    private static CalendarTable instance = null;
    private static Context appContext = null;

    /**
     * Stores the application context in a static field, so later getInstance calls with another
     * context reuse the first one.
     */
    private CalendarTable(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CalendarTable getInstance(Context context) {
        if(instance == null) {
            instance = new CalendarTable(context);
        }
        return instance;
    }

    static {
		
		tableName = "event_calendar";
		
		StringBuilder builder = new StringBuilder();
		
		builder.append("create table ");
		builder.append(tableName);
		builder.append("(");
		
		builder.append("_id");
		builder.append(" integer primary key,");
		
		builder.append("name");
		builder.append(" text,");
		
		builder.append("folder_id");
		// folder_id and owner reject NULL, so every row has both values for the joins and map keys
		// below.
		builder.append(" text not null,");
		
		builder.append("image_url");
		builder.append(" text,");
		
		builder.append("owner");
		builder.append(" text not null");
		
		builder.append(");");

		createTableSql = builder.toString();
		
	}
	
	/**
	 * String.replace removes every occurrence, not only a leading one: ycal_a,ycal_b becomes a,b;
	 * a null argument throws NullPointerException.
	 */
	public static String removeKeyPrefix(String eventCalendar){
		return eventCalendar.replace("ycal_", "");
	}

	public long deleteAll()  {
		SyncDbManager db = SyncDbManager.getInstance(appContext);
		return db.getDatabase().delete(tableName, (String) null, (Object[]) null);
	}

	public Map<String, Long> getOwnerCounts() {
		Map<String, Long> counts = new HashMap<String, Long>();

		// IDのチェック
		if (!CybevioManager.getInstance(appContext).isSyncAvailable()) {
			return counts;
		}

		final String[] columns = {"owner"};

		SyncDbManager db = SyncDbManager.getInstance(appContext);
		// The first argument asks for distinct rows, so each owner is counted once.
		Cursor cr = db.getDatabase().query(true, tableName, columns, null, null, null, null, null, null);

		try {
			boolean hasNext = cr.moveToFirst();

			if (cr.getCount() > 0) {
				while (hasNext) {
					String owner = cr.getString(cr.getColumnIndex("owner"));
					String where = "eventcal_owner = ?";
					// Runs one count query per owner on sync_calendar_table, matching
					// eventcal_owner; an owner with no calendar maps to 0.
					counts.put(owner, RowCounter.countRows(db.getDatabase(), "sync_calendar_table", where, new String[]{owner}));
					hasNext = cr.moveToNext();
				};
			}
		}
		finally {
			if (cr != null && !cr.isClosed()) {
				cr.close();
			}
		}

		return counts;
	}

	public List<Long> getEventIds() {
		List<Long> eventIds = new ArrayList<Long>();

		// IDのチェック
		if (!CybevioManager.getInstance(appContext).isSyncAvailable()) {
			return eventIds;
		}

		final String tables = tableName + "," + "sync_calendar_table";
		// Joins on folder id and owner together, so a row matches only when both agree: folder f1
		// with owner o1 matches a sync calendar with eventcal_folder_id f1 and eventcal_owner o1,
		// but not one with f1 and o2.
		final String selections = String.format("%s.%s = %s.%s AND %s.%s = %s.%s",
		tableName,             "folder_id",
		"sync_calendar_table", "eventcal_folder_id",
		tableName,             "owner",
		"sync_calendar_table", "eventcal_owner");

		final String[] projections = {"sync_calendar_table._id"};

		SyncDbManager db = SyncDbManager.getInstance(appContext);

		Cursor cr = db.getDatabase().query(tables, projections, selections, null, null, null, null);

		try {
			boolean hasNext = cr.moveToFirst();

			if (cr.getCount() > 0) {
				while (hasNext) {
					// The projection has one column, sync_calendar_table._id, which the cursor
					// reports under the name _id.
					Long id = cr.getLong(cr.getColumnIndex("_id"));

					eventIds.add(id);
					hasNext = cr.moveToNext();
				};
			}
		}
		finally {
			if (cr != null && !cr.isClosed()) {
				cr.close();
			}
		}

		return eventIds;
	}


	public List<CalendarRecord> getAll(){
	
		List<CalendarRecord> list = new ArrayList<CalendarRecord>();
		
		SyncDbManager db = SyncDbManager.getInstance(appContext);
		Cursor cr = db.getDatabase().query(tableName, columns, null, null, null, null, null);

        try {
            boolean hasNext = cr.moveToFirst();
            if (cr.getCount() > 0) {
                while (hasNext) {
                    list.add(new CalendarRecord(
                                    cr.getInt(cr.getColumnIndex("_id")),
                                    cr.getString(cr.getColumnIndex("name")),
                                    cr.getString(cr.getColumnIndex("folder_id")),
                                    cr.getString(cr.getColumnIndex("image_url")),
                                    cr.getString(cr.getColumnIndex("owner"))
                            )
                    );
                    hasNext = cr.moveToNext();
                }
                ;
            }
        }
        finally {
            if(cr != null && !cr.isClosed()){
                cr.close();
            }
        }
		
		return list;
	}

}
