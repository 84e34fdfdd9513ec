/*
 * Holds one row of sync_reminder_table as a serializable value object, filled from a cursor over
 * the PROJECTION columns and written back as ContentValues. toContentValues leaves _id out so an
 * insert gets a database-assigned id, while toContentValuesWithId adds the stored id.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class SyncReminder implements Serializable {
	/**
	 * The cursor constructor looks columns up by name, so it does not depend on the order here.
	 */
	public static final String []PROJECTION = new String []
	{
		"_id",
	    "event_id",
	    "minutes",
	    "method",
	    "attendee",
	};

	private long id = 0;
	private long eventId = 0;
	private int minutes = 0;
	private int method = 0;
	private String attendee = null;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}	
	public long getEventId() {
		return eventId;
	}
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	public int getMinutes() {
		return minutes;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public int getMethod() {
		return method;
	}
	public void setMethod(int method) {
		this.method = method;
	}
	public String getAttendee() {
		return attendee;
	}
	public void setAttendee(String attendee) {
		this.attendee = attendee;
	}

	protected ContentValues buildContentValues() {
		ContentValues values = new ContentValues();
		values.put("event_id", getEventId());
		values.put("minutes", getMinutes());
		values.put("method", getMethod());
		values.put("attendee", getAttendee());
		return values;
	}

	public ContentValues toContentValues(){
		return buildContentValues();
	}

	public ContentValues toContentValuesWithId(){
		ContentValues values = toContentValues();
		values.put("_id", getId());
		return values;
	}

    public SyncReminder() {

	}
	/**
	 * Expects a cursor positioned on a row that contains every PROJECTION column; getColumnIndex
	 * returns -1 for a missing one.
	 */
	public SyncReminder(Cursor c) {
		setId(c.getLong(c.getColumnIndex("_id")));
		setEventId(c.getLong(c.getColumnIndex("event_id")));
		setMinutes(c.getInt(c.getColumnIndex("minutes")));
		setMethod(c.getInt(c.getColumnIndex("method")));
		setAttendee(c.getString(c.getColumnIndex("attendee")));
	}
}
