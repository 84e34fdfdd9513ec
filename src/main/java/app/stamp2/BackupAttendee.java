/*
 * Holds a backup copy of an Attendee2 and converts in three directions: from a live attendee by
 * copying fields, from a cursor row of the backup table, and back to a plain Attendee2.
 * toContentValuesWithId adds the _id to the values built by the parent class, so a backup row
 * keeps the attendee's id.
 */
package app.stamp2;

import android.content.ContentValues;
import android.database.Cursor;

import app.calendar.sync.Attendee2;

public class BackupAttendee extends Attendee2 {
	public BackupAttendee(Attendee2 ai) {
		super();
		this.setId(ai.getId());
		this.setEventId(ai.getEventId());
		this.setName(ai.getName());
		this.setEmail(ai.getEmail());
		this.setRelationship(ai.getRelationship());
		this.setType(ai.getType());
		this.setStatus(ai.getStatus());
		this.setIdentity(ai.getIdentity());
		this.setIdNamespace(ai.getIdNamespace());
	}

	/**
	 * The cursor must contain every column read here, since each value is looked up by column
	 * name.
	 */
	public BackupAttendee(Cursor c) {
		super();
		this.setId(c.getLong(c.getColumnIndex("_id")));
		this.setEventId(c.getLong(c.getColumnIndex("event_id")));
		this.setName(c.getString(c.getColumnIndex("attendeeName")));
		this.setEmail(c.getString(c.getColumnIndex("attendeeEmail")));
		this.setRelationship(c.getInt(c.getColumnIndex("attendeeRelationship")));
		this.setType(c.getInt(c.getColumnIndex("attendeeType")));
		this.setStatus(c.getInt(c.getColumnIndex("attendeeStatus")));
		this.setIdentity(c.getString(c.getColumnIndex("attendeeIdentity")));
		this.setIdNamespace(c.getString(c.getColumnIndex("attendeeIdNamespace")));
	}

    public ContentValues toContentValuesWithId() {
        ContentValues values = this.buildContentValues();
        values.put("_id", this.getId());
        return values;
    }

	public Attendee2 toAttendee() {
		Attendee2 ai = new Attendee2();
		ai.setId(this.getId());
		ai.setEventId(this.getEventId());
		ai.setName(this.getName());
		ai.setEmail(this.getEmail());
		ai.setRelationship(this.getRelationship());
		ai.setType(this.getType());
		ai.setStatus(this.getStatus());
		ai.setIdentity(this.getIdentity());
		ai.setIdNamespace(this.getIdNamespace());
		return ai;
	}
}
