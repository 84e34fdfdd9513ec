/*
 * Holds a backup copy of a SyncEventInfo. It is built either by copying every field from a live
 * event or from a cursor row of the backup table. toSyncContentValues adds the _id, sync id, uri
 * and etag to the ordinary content values, and the manager uses these values to insert and update
 * backup rows. copy() turns the backup back into a plain SyncEventInfo with the same fields.
 */
package app.stamp2;

import android.content.ContentValues;
import android.database.Cursor;

import app.calendar.sync.SyncEventInfo;

public class BackupEvent extends SyncEventInfo {
	/**
	 * The ux data is read with getUxDataJson and stored with setUxData, so it travels as its JSON
	 * string.
	 */
	public BackupEvent(SyncEventInfo evi) {
		super();
		this.setEventId(evi.getEventId());
		this.setCalendarId(evi.getCalendarId());
		this.setOrganizer(evi.getOrganizer());
		this.setTitle(evi.getTitle());
		this.setLocation(evi.getLocation());
		this.setDescription(evi.getDescription());
		this.setColor(evi.getColor());
		this.setStartTime(evi.getStartTime());
		this.setEndTime(evi.getEndTime());
		this.setTimezone(evi.getTimezone());
		this.setEndTimezone(evi.getEndTimezone());
		this.setDuration(evi.getDuration());
		this.setAllDay(evi.getAllDay());
		this.setRrule(evi.getRrule());
		this.setRdate(evi.getRdate());
		this.setExrule(evi.getExrule());
		this.setExdate(evi.getExdate());
		this.setAccessLevel(evi.getAccessLevel());
		this.setDirty(evi.getDirty());
		this.setSyncId(evi.getSyncId());
		this.setRepeatEndTime(evi.getRepeatEndTime());
		this.setUri(evi.getUri());
		this.setEtag(evi.getEtag());
		this.setCategories(evi.getCategories());
		this.setDeleteFlag(evi.getDeleteFlag());
		this.setNewFlag(evi.getNewFlag());
		this.setLockFlag(evi.getLockFlag());
		this.setParentEventId(evi.getParentEventId());
		this.setRecurrenceId(evi.getRecurrenceId());
		this.setUrl(evi.getUrl());
		this.setEmblemUrl(evi.getEmblemUrl());
		this.setUxData(evi.getUxDataJson());
		this.setUxMetaSource(evi.getUxMetaSource());
		this.setUxMetaGenre(evi.getUxMetaGenre());
		this.setUxMetaService(evi.getUxMetaService());
		this.setSyncErrorCode(evi.getSyncErrorCode());
	}

	/**
	 * The cursor must contain every column read here; BackupEventManager queries with
	 * SyncEventInfo.COLUMN_NAMES for this.
	 */
	public BackupEvent(Cursor c) {
		super();
		this.setEventId(c.getLong(c.getColumnIndex("_id")));
		this.setCalendarId(c.getLong(c.getColumnIndex("calendar_id")));
		this.setOrganizer(c.getString(c.getColumnIndex("organizer")));
		this.setTitle(c.getString(c.getColumnIndex("title")));
		this.setLocation(c.getString(c.getColumnIndex("eventLocation")));
		this.setDescription(c.getString(c.getColumnIndex("description")));
		this.setColor(c.getInt(c.getColumnIndex("eventColor")));
		this.setStartTime(c.getLong(c.getColumnIndex("dtstart")));
		this.setEndTime(c.getLong(c.getColumnIndex("dtend")));
		this.setTimezone(c.getString(c.getColumnIndex("eventTimezone")));
		this.setEndTimezone(c.getString(c.getColumnIndex("eventEndTimezone")));
		this.setDuration(c.getString(c.getColumnIndex("duration")));
		this.setAllDay(c.getInt(c.getColumnIndex("allDay")));
		this.setRrule(c.getString(c.getColumnIndex("rrule")));
		this.setRdate(c.getString(c.getColumnIndex("rdate")));
		this.setExrule(c.getString(c.getColumnIndex("exrule")));
		this.setExdate(c.getString(c.getColumnIndex("exdate")));
		this.setAccessLevel(c.getInt(c.getColumnIndex("accessLevel")));
		this.setDirty(c.getInt(c.getColumnIndex("dirty")));
		this.setSyncId(c.getString(c.getColumnIndex("_sync_id")));
		this.setRepeatEndTime(c.getLong(c.getColumnIndex("repeat_end_time")));
		this.setUri(c.getString(c.getColumnIndex("uri")));
		this.setEtag(c.getString(c.getColumnIndex("etag")));
		this.setCategories(c.getString(c.getColumnIndex("categories")));
		this.setDeleteFlag(c.getInt(c.getColumnIndex("delete_flag")));
		this.setNewFlag(c.getInt(c.getColumnIndex("new_flag")));
		this.setLockFlag(c.getInt(c.getColumnIndex("lock_flag")));
		this.setParentEventId(c.getLong(c.getColumnIndex("parent_event_id")));
		this.setRecurrenceId(c.getLong(c.getColumnIndex("recurrence_id")));
		this.setUrl(c.getString(c.getColumnIndex("url")));
		this.setEmblemUrl(c.getString(c.getColumnIndex("emblem_url")));
		this.setUxData(c.getString(c.getColumnIndex("ux_data")));
		this.setUxMetaSource(c.getString(c.getColumnIndex("ux_meta_source")));
		this.setUxMetaGenre(c.getString(c.getColumnIndex("ux_meta_genre")));
		this.setUxMetaService(c.getString(c.getColumnIndex("ux_meta_service")));
		this.setSyncErrorCode(c.getInt(c.getColumnIndex("sync_error_code")));
	}

	@Override
	public ContentValues toSyncContentValues() {
        ContentValues values = this.toContentValues();
        values.put("_id", this.getEventId());
        values.put("_sync_id", this.getSyncId());
        values.put("uri", this.getUri());
        values.put("etag", this.getEtag());
        return values;
    }

    @Override
    public ContentValues toBaseContentValues() {
        return super.toContentValues();
    }

    /**
     * Builds a new SyncEventInfo rather than a BackupEvent, so callers get the plain type with the
     * same field values.
     */
    public SyncEventInfo copy() {
		SyncEventInfo evi = new SyncEventInfo();
		evi.setEventId(this.getEventId());
		evi.setCalendarId(this.getCalendarId());
		evi.setOrganizer(this.getOrganizer());
		evi.setTitle(this.getTitle());
		evi.setLocation(this.getLocation());
		evi.setDescription(this.getDescription());
		evi.setColor(this.getColor());
		evi.setStartTime(this.getStartTime());
		evi.setEndTime(this.getEndTime());
		evi.setTimezone(this.getTimezone());
		evi.setEndTimezone(this.getEndTimezone());
		evi.setDuration(this.getDuration());
		evi.setAllDay(this.getAllDay());
		evi.setRrule(this.getRrule());
		evi.setRdate(this.getRdate());
		evi.setExrule(this.getExrule());
		evi.setExdate(this.getExdate());
		evi.setAccessLevel(this.getAccessLevel());
		evi.setDirty(this.getDirty());
		evi.setSyncId(this.getSyncId());
		evi.setRepeatEndTime(this.getRepeatEndTime());
		evi.setUri(this.getUri());
		evi.setEtag(this.getEtag());
		evi.setCategories(this.getCategories());
		evi.setDeleteFlag(this.getDeleteFlag());
		evi.setNewFlag(this.getNewFlag());
		evi.setLockFlag(this.getLockFlag());
		evi.setParentEventId(this.getParentEventId());
		evi.setRecurrenceId(this.getRecurrenceId());
		evi.setUrl(this.getUrl());
		evi.setEmblemUrl(this.getEmblemUrl());
		evi.setUxData(this.getUxDataJson());
		evi.setUxMetaSource(this.getUxMetaSource());
		evi.setUxMetaGenre(this.getUxMetaGenre());
		evi.setUxMetaService(this.getUxMetaService());
		evi.setSyncErrorCode(this.getSyncErrorCode());
		return evi;
	}

    /**
     * The plain SyncEventInfo that copy() builds, under the name the restore calls it by.
     */
    public SyncEventInfo toSyncEventInfo() {
        return copy();
    }
}
