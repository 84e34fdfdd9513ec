package app.stamp2;

import app.calendar.sync.SyncReminder;

import android.database.Cursor;

/**
 * 予定・ToDoのリマインダーテーブルのカラムのVoクラス
 */

public class BackupReminder extends SyncReminder {

    /**
     * Takes the five reminder fields from the source reminder into this backup.
     */
    public BackupReminder(SyncReminder reminder){
        super();

        this.setId2(reminder.getId());
        this.setEventId2(reminder.getEventId());
        this.setMinutes2(reminder.getMinutes());
        this.setMethod2(reminder.getMethod());
        this.setAttendee2(reminder.getAttendee());
    }

    /**
     * Reads columns by name, so the cursor must contain _id, event_id, minutes, method and
     * attendee; a missing column gives index -1 and the getter fails.
     */
    public BackupReminder(Cursor cursor){

        this.setId2(cursor.getLong(cursor.getColumnIndex("_id")));
        this.setEventId2(cursor.getLong(cursor.getColumnIndex("event_id")));
        this.setMinutes2(cursor.getInt(cursor.getColumnIndex("minutes")));
        this.setMethod2(cursor.getInt(cursor.getColumnIndex("method")));
        this.setAttendee2(cursor.getString(cursor.getColumnIndex("attendee")));
    }

    /**
     * Builds a plain SyncReminder with the same five fields, for callers that need the base type.
     */
    public SyncReminder toReminder(){
        SyncReminder reminder = new SyncReminder();

        reminder.setId2(this.getId());
        reminder.setEventId2(this.getEventId());
        reminder.setMinutes2(this.getMinutes());
        reminder.setMethod2(this.getMethod());
        reminder.setAttendee2(this.getAttendee());

        return reminder;
    }
}
