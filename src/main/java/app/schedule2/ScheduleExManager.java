/*
 * Reads and writes the schedule_ex side table, which holds per-event extras such as color, stamp
 * ids, birthday fields and a sync id, keyed by schedule_id and event_type. Each method gets the
 * database from the shared DbManager singleton. The lookup and the save call open() first and give
 * up with a sentinel (null or -1) when it fails; the bulk delete does not call open(). The save
 * method chooses insert or update from the event's schedule-ex id, so the caller must carry that
 * id from a lookup to get an update.
 */
package app.schedule2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.stamp2.DbManager;
import app.util.DebugLog;

public class ScheduleExManager {

    /**
     * Removes every schedule_ex row whose event_type is 0 and returns the number of rows deleted,
     * for example 3 when three local events had extras.
     */
    public static int deleteScheduleEx(Context context){
        int count;
        String whereClause = "event_type = ?";
        String[] whereArgs = new String[] { String.valueOf(0)};
        count = DbManager.getInstance(context).getDatabase().delete("schedule_ex", whereClause, whereArgs);
        DebugLog.logCode("ScheduleExManager", count);
        return count;
    }

    /**
     * Returns null only when the database cannot be opened. When no row matches, it returns a
     * placeholder record with -1 ids and null strings, so callers can tell "none stored" from "no
     * database" without a null check. Only the first matching row is read.
     */
    public static AttendeeRecord findScheduleEx(Context context, long scheduleId, int type) {
        AttendeeRecord record = null;
        if(!DbManager.getInstance(context).open())
        {
            return null;
        }else {
            record = new AttendeeRecord(-1, -1, null, -1, null);
        }

        // Both values are quoted, so SQLite compares them as text against the stored columns.
        String selection = "schedule_id = '"+scheduleId+"' and event_type = '"+type+"'";
        Cursor cursor = DbManager.getInstance(context).getDatabase().query("schedule_ex", AttendeeRecord.COLUMNS, selection, null, null, null, null);
        if(cursor != null) {
            try{
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if(cursor.getCount() > 0) {
                        record = new AttendeeRecord(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("stamp_id")), cursor.getString(cursor.getColumnIndex("dl_stamp_id")), cursor.getInt(cursor.getColumnIndex("color")), cursor.getString(cursor.getColumnIndex("sync_id")));
                    }
                }
            } catch (Exception exception) {

            } finally{
                // Closing in finally releases the cursor even when a column read throws.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return record;
    }


    /**
     * Returns the new row id for an insert, or -1 if the insert fails. For an update it returns
     * the number of rows changed, not an id: 1 when the row was found, 0 when none was.
     */
    public static long saveScheduleEx(Context context, ScheduleEvent scheduleEvent) {
        if(!DbManager.getInstance(context).open())
        {
            return -1L;
        }
        ContentValues values = new ContentValues();
        // A schedule-ex id of -1 means "no row yet", so _id is left out and SQLite assigns one on
        // insert.
        if(scheduleEvent.getScheduleExId() != -1)
        {
            values.put("_id", Integer.valueOf(scheduleEvent.getScheduleExId()));
        }
        values.put("schedule_id", Long.valueOf(scheduleEvent.getEventId()));
        values.put("sync_id", scheduleEvent.getScheduleExSyncId());
        values.put("event_type", Integer.valueOf(scheduleEvent.getEventType()));
        values.put("color", Integer.valueOf(scheduleEvent.getColor()));
        values.put("birth_flg", Integer.valueOf(scheduleEvent.getBirthFlag()));
        values.put("birth_name", scheduleEvent.getBirthName());
        values.put("birth_user_id", scheduleEvent.getBirthUserId());
        values.put("sources_id", Integer.valueOf(scheduleEvent.getSourcesId()));
        values.put("stamp_id", Integer.valueOf(scheduleEvent.getStampId()));
        // An explicit null is written so that an update clears a download stamp id stored earlier.
        if(scheduleEvent.getDlStampId() != null) {
            values.put("dl_stamp_id", scheduleEvent.getDlStampId());
        } else {
            values.putNull("dl_stamp_id");
        }
        long result = -1;

        if(scheduleEvent.getScheduleExId() == -1) {
            result = DbManager.getInstance(context).getDatabase().insert("schedule_ex", null, values);
            DebugLog.logInsert("insertScheduleEx", values, result);
        } else {
            result = DbManager.getInstance(context).getDatabase().update("schedule_ex", values, "_id = '" + scheduleEvent.getScheduleExId() + "'", null);
            DebugLog.logUpdate("insertScheduleEx", values, scheduleEvent.getScheduleExId(), (int) result);
        }
        return result;
    }
}
