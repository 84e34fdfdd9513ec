/*
 * Holds one reminder row (id, event id, minutes, method, attendee) for the backup copy. It is
 * built either from a SyncReminder or from a cursor over the backup table, and is converted back
 * to a plain SyncReminder for restoring.
 */
package app.stamp2;

import app.calendar.sync.SyncReminder;

import android.database.Cursor;

/**
 * 予定・ToDoのリマインダーテーブルのカラムのVoクラス
 */

public class BackupReminder extends SyncReminder {

    public BackupReminder(SyncReminder reminder){
        super();

        this.setId(reminder.getId());
        this.setEventId(reminder.getEventId());
        this.setMinutes(reminder.getMinutes());
        this.setMethod(reminder.getMethod());
        this.setAttendee(reminder.getAttendee());
    }

    /**
     * Reads each column by name, so the cursor's projection must include _id, event_id, minutes,
     * method and attendee.
     */
    public BackupReminder(Cursor cursor){

        this.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        this.setEventId(cursor.getLong(cursor.getColumnIndex("event_id")));
        this.setMinutes(cursor.getInt(cursor.getColumnIndex("minutes")));
        this.setMethod(cursor.getInt(cursor.getColumnIndex("method")));
        this.setAttendee(cursor.getString(cursor.getColumnIndex("attendee")));
    }

    /**
     * Returns a new SyncReminder carrying the same five fields, so later setter calls on this
     * object do not reach it.
     */
    public SyncReminder toReminder(){
        SyncReminder reminder = new SyncReminder();

        reminder.setId(this.getId());
        reminder.setEventId(this.getEventId());
        reminder.setMinutes(this.getMinutes());
        reminder.setMethod(this.getMethod());
        reminder.setAttendee(this.getAttendee());

        return reminder;
    }
}
