package app.schedule2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.stamp2.DbManager;
import app.util.DebugLog;

public class ScheduleExManager {

    /**
     * Deletes every schedule_ex row whose event_type is 0, whatever its schedule, and returns how
     * many rows were removed.
     */
    public static int deleteScheduleEx(Context ctx){
        int count;
        String whereClause = "event_type = ?";
        String[] whereArgs = new String[] { String.valueOf(0)};
        count = DbManager.getInstance(ctx).getDatabase().delete("schedule_ex", whereClause, whereArgs);
        DebugLog.logCode("ScheduleExManager", count);
        return count;
    }

    /**
     * Returns null only when the database cannot be opened. If no row matches, or reading the row
     * fails, the caller gets a placeholder record with -1 ids and null strings, so callers must
     * check the ids rather than test for null.
     */
    public static AttendeeRecord findScheduleEx(Context context, long scheduleId, int type) {
        AttendeeRecord attendeerecord = null;
        if(!DbManager.getInstance(context).open())
        {
            return null;
        }else {
            attendeerecord = new AttendeeRecord(-1, -1, null, -1, null);
        }

        String selection = "schedule_id = '"+scheduleId+"' and event_type = '"+type+"'";
        Cursor cursor = DbManager.getInstance(context).getDatabase().query("schedule_ex", AttendeeRecord.COLUMNS, selection, null, null, null, null);
        if(cursor != null) {
            try{
                if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if(cursor.getCount() > 0) {
                        // Only the first matching row is read; any further rows for the same
                        // schedule and type are ignored.
                        attendeerecord = new AttendeeRecord(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("stamp_id")), cursor.getString(cursor.getColumnIndex("dl_stamp_id")), cursor.getInt(cursor.getColumnIndex("color")), cursor.getString(cursor.getColumnIndex("sync_id")));
                    }
                }
            } catch (Exception exception) {

            } finally{
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return attendeerecord;
    }


    /**
     * Inserts when the event has no schedule_ex id (-1) and otherwise updates the row with that
     * id. Returns the new row id for an insert, the number of rows changed for an update, and -1
     * if the database cannot be opened or the insert fails.
     */
    public static long saveScheduleEx(Context context, ScheduleEvent scheduleevent) {
        if(!DbManager.getInstance(context).open())
        {
            return -1L;
        }
        ContentValues contentvalues = new ContentValues();
        if(scheduleevent.getScheduleExId() != -1)
        {
            // _id is set only for an existing row, so that SQLite assigns the id on insert.
            contentvalues.put("_id", Integer.valueOf(scheduleevent.getScheduleExId()));
        }
        contentvalues.put("schedule_id", Long.valueOf(scheduleevent.getEventId()));
        contentvalues.put("sync_id", scheduleevent.getAlarmMessage());
        contentvalues.put("event_type", Integer.valueOf(scheduleevent.getEventType()));
        contentvalues.put("color", Integer.valueOf(scheduleevent.getColor()));
        contentvalues.put("birth_flg", Integer.valueOf(scheduleevent.getBirthFlag()));
        contentvalues.put("birth_name", scheduleevent.getParticipants());
        contentvalues.put("birth_user_id", scheduleevent.getMapUrl());
        contentvalues.put("sources_id", Integer.valueOf(scheduleevent.getPriority()));
        contentvalues.put("stamp_id", Integer.valueOf(scheduleevent.getAlarmOffset()));
        // An explicit null clears any dl_stamp_id already stored when an update runs, instead of
        // leaving the old value in place.
        if(scheduleevent.getAlarmUri() != null) {
            contentvalues.put("dl_stamp_id", scheduleevent.getAlarmUri());
        } else {
            contentvalues.putNull("dl_stamp_id");
        }
        long insertCount = -1;

        if(scheduleevent.getScheduleExId() == -1) {
            insertCount = DbManager.getInstance(context).getDatabase().insert("schedule_ex", null, contentvalues);
            DebugLog.logInsert("insertScheduleEx", contentvalues, insertCount);
        } else {
            insertCount = DbManager.getInstance(context).getDatabase().update("schedule_ex", contentvalues, "_id = '" + scheduleevent.getScheduleExId() + "'", null);
            DebugLog.logUpdate("insertScheduleEx", contentvalues, scheduleevent.getScheduleExId(), (int) insertCount);
        }
        return insertCount;
    }
}
