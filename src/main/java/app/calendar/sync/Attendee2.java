/*
 * Holds one row of the sync attendee table in memory and converts it both ways. The Cursor
 * constructor reads each value by the names listed in columns. buildContentValues writes the same
 * names back except _id, so an inserted copy gets a new id from the table. AttendeeStore queries
 * with columns as its projection and inserts through buildContentValues or toContentValues, which
 * return the same values.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 同期DBの参加者テーブルの1行を保持するクラス
 *
 */
public class Attendee2 implements Serializable {

    /**
     * The Cursor constructor looks each column up by name, so the order here does not matter to
     * it, but a cursor lacking one of these names gives index -1 for that lookup.
     */
    public static final String[] columns = new String[]{
            "_id",
            "event_id",
            "attendeeName",
            "attendeeEmail",
            "attendeeRelationship",
            "attendeeType",
            "attendeeStatus",
            "attendeeIdentity",
            "attendeeIdNamespace"
    };

    /**
     * These defaults, 0 and null, are what buildContentValues stores for any field a caller never
     * sets; an id of 0 is never written because _id is left out.
     */
    private long id = 0;
    private long eventId = 0;
    private String name = null;
    private String email = null;
    private int relationship = 0;
    private int type = 0;
    private int status = 0;
    private String identity = null;
    private String idNamespace = null;

    public Attendee2() {}

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row; it
     * neither moves nor closes the cursor.
     */
    public Attendee2(Cursor c) {
        setId(c.getLong(c.getColumnIndex("_id")));
        setEventId(c.getLong(c.getColumnIndex("event_id")));
        setName(c.getString(c.getColumnIndex("attendeeName")));
        setEmail(c.getString(c.getColumnIndex("attendeeEmail")));
        setRelationship(c.getInt(c.getColumnIndex("attendeeRelationship")));
        setType(c.getInt(c.getColumnIndex("attendeeType")));
        setStatus(c.getInt(c.getColumnIndex("attendeeStatus")));
        setIdentity(c.getString(c.getColumnIndex("attendeeIdentity")));
        setIdNamespace(c.getString(c.getColumnIndex("attendeeIdNamespace")));
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Leaves out _id so the insert lets AUTOINCREMENT pick the key; a null string field is written
     * as SQL NULL.
     */
    protected ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("event_id", this.getEventId());
        values.put("attendeeName", this.getName());
        values.put("attendeeEmail", this.getEmail());
        values.put("attendeeRelationship", this.getRelationship());
        values.put("attendeeType", this.getType());
        values.put("attendeeStatus", this.getStatus());
        values.put("attendeeIdentity", this.getIdentity());
        values.put("attendeeIdNamespace", this.getIdNamespace());
        return values;
    }
    /**
     * Public access to the same values used by insert.
     */
    public ContentValues toContentValues() { return buildContentValues(); }

    public String getEmail() {
        return email;
    }

    public String getIdNamespace() {
        return idNamespace;
    }

    public String getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

    public int getRelationship() {
        return relationship;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getEventId() {
        return eventId;
    }

    public long getId() {
        return id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdNamespace(String idNamespace) {
        this.idNamespace = idNamespace;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
