/*
 * Holds one calendar event as a mutable value object and converts it between the forms the sync
 * code uses: a parsed EventItem, a Cursor row over the columns in COLUMN_NAMES, and a
 * ScheduleEvent from the app's schedule model. The to*ContentValues methods go the other way and
 * build insert or update values in three layers: the base columns, then the sync columns _sync_id,
 * uri and etag, then _id. Ux data is kept as JSON text and turned into objects on demand by a Gson
 * parse followed by a conversion, with failures counted, reported and mapped to null. Attendees,
 * reminders and exception events live only in memory: no constructor fills them and no
 * ContentValues carries them.
 */
package app.calendar.sync;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.calendar2.RecurrenceUtil;
import app.errorreport.ErrorReporter;
import com.google.gson.Gson;
import app.model.EventItem;
import app.schedule2.ScheduleEvent;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;
import app.util.DebugLog;
import app.rrule.RecurrenceRule;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

/**
 * イベント情報格納クラス
 *
 */
public class SyncEventInfo implements Cloneable {
    /**
     * Stays 0 unless the Cursor or ScheduleEvent constructor sets it, and only
     * toContentValuesWithId puts it into values.
     */
    private long eventId = 0;
    private long calendarId = 0;
    private String organizer = null;
    private String title = null;
    private String location = null;
    private String description = null;
    /**
     * -1 is the starting value, and the ScheduleEvent constructor skips a color of -1, so the
     * field keeps it.
     */
    private int color = -1;
    private long startTime = 0;
    private long endTime = 0;
    private String timezone = null;
    private String endTimezone = null;
    private String duration = null;
    private int allDay = 0;
    private int accessLevel = 0;
    private String rrule = null;
    private String rdate = null;
    private String exrule = null;
    private String exdate = null;
    private int dirty = 0;
    private String syncId = null;
    /**
     * Stays -1 until a constructor derives an end from the recurrence rule; in the ScheduleEvent
     * path it remains -1 when the rule is empty or fails to parse.
     */
    private long repeatEndTime = -1;
    private String uri = null;
    private String etag = null;
    private String categories = null;
    private int deleteFlag = 0;
    private int newFlag = 0;
    private int lockFlag = 0;
    private long parentEventId = 0;
    private long recurrenceId = 0;
    private String url = null;
    private String emblemUrl = null;
    /**
     * Held as JSON text; getUxDataObject parses it again on every call rather than caching an
     * object.
     */
    private String uxData = null;
    private String uxMetaSource = null;
    private String uxMetaGenre = null;
    private String uxMetaService = null;
    private int syncErrorCode = 0;
    /**
     * These three lists start empty and are replaced wholesale by their setters, so this object
     * holds the very list a caller passes in.
     */
    private List<Attendee2> attendees = new ArrayList<>();
    private List<SyncReminder> reminders = new ArrayList<>();
    private List<SyncEventInfo> exceptionEvents = new ArrayList<>();

    /**
     * Holds exactly the 36 columns the Cursor constructor reads by name, so a query with this
     * projection supplies every column it needs; that constructor does not depend on the order
     * here.
     */
    public final static String[] COLUMN_NAMES = {
            "_id",
            "calendar_id",
            "organizer",
            "title",
            "eventLocation",
            "description",
            "eventColor",
            "dtstart",
            "dtend",
            "eventTimezone",
            "eventEndTimezone",
            "duration",
            "allDay",
            "rrule",
            "rdate",
            "exrule",
            "exdate",
            "accessLevel",
            "dirty",
            "_sync_id",
            "repeat_end_time",
            "uri",
            "etag",
            "categories",
            "delete_flag",
            "new_flag",
            "lock_flag",
            "parent_event_id",
            "recurrence_id",
            "url",
            "emblem_url",
            "ux_data",
            "ux_meta_source",
            "ux_meta_genre",
            "ux_meta_service",
            "sync_error_code",
    };

    /**
     * Leaves every field at its starting value, for callers that fill the object through setters.
     */
    public SyncEventInfo() {
        // 空コンストラクタ
    }

    /**
     * Copies a parsed EventItem; eventId, calendarId, duration and the three flags are not set and
     * keep their starting values, so calendarId is still 0 here.
     */
    public SyncEventInfo(EventItem eventItem) {
        this.setOrganizer(eventItem.getOrganizer());
        this.setTitle(eventItem.getSummary());
        this.setLocation(eventItem.getLocation());
        this.setDescription(eventItem.getDescription());
        this.setStartTime(eventItem.getStartTime());
        this.setEndTime(eventItem.getEndTime());
        this.setTimezone(eventItem.getTimezone());
        this.setEndTimezone(eventItem.getEndTimezone());
        this.setRrule(eventItem.getRrule());
        this.setRdate(eventItem.getRdate());
        this.setExrule(eventItem.getExrule());
        this.setExdate(eventItem.getExdate());
        // The item's uid becomes the sync id and its href becomes the uri, which getCalendarUri
        // and getUriPrefix later slice.
        this.setSyncId(eventItem.getUid());
        this.setUri(eventItem.getHref());
        this.setEtag(eventItem.getEtag());
        this.setRecurrenceId(eventItem.getRecurrenceId());
        this.setUrl(eventItem.getUrl());
        this.setEmblemUrl(eventItem.getEmblemUrl());
        this.setUxData(eventItem.getUxData());
        this.setUxMetaSource(eventItem.getUxMetaSource());
        this.setUxMetaGenre(eventItem.getUxMetaGenre());
        this.setUxMetaService(eventItem.getUxMetaService());

        // 予定公開状態
        String scheduleClass = eventItem.getClassification();

        // Each comparison calls equals on the constant, so a null classification cannot throw and,
        // like any unrecognised value, ends in ACCESS_DEFAULT.
        if (EventItem.PUBLIC_CLASS.equals(scheduleClass)) {
            this.setAccessLevel(CalendarContract.Events.ACCESS_PUBLIC);
        } else if (EventItem.PRIVATE_CLASS.equals(scheduleClass)) {
            this.setAccessLevel(CalendarContract.Events.ACCESS_PRIVATE);
        } else if (EventItem.CONFIDENTIAL_CLASS.equals(scheduleClass)) {
            this.setAccessLevel(CalendarContract.Events.ACCESS_CONFIDENTIAL);
        } else {
            this.setAccessLevel(CalendarContract.Events.ACCESS_DEFAULT);
        }

        this.setCategories(eventItem.getCategories());

        // ユーザの指定した色
        this.setColor(eventItem.getColor());

        // 終日
        this.setAllDay(eventItem.getAllDay());

        // 繰り返し終了日時取得
        long LCount = RecurrenceUtil.parseRecurrence(eventItem.getRrule())[1];
        // The repeat end time is the second element of the array that parseRecurrence returns for
        // the item's rrule.
        this.setRepeatEndTime(LCount);
    }


    /**
     * Reads one row by column name, so every name must be in the cursor; getColumnIndex gives -1
     * for a missing column, and the Range lint warning about that is suppressed here.
     */
    @SuppressLint("Range")
    public SyncEventInfo(
            Cursor cursor) {
        this.setEventId(cursor.getLong(cursor.getColumnIndex("_id")));
        this.setCalendarId(cursor.getLong(cursor.getColumnIndex("calendar_id")));
        this.setOrganizer(cursor.getString(cursor.getColumnIndex("organizer")));
        this.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        this.setLocation(cursor.getString(cursor.getColumnIndex("eventLocation")));
        this.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        this.setColor(cursor.getInt(cursor.getColumnIndex("eventColor")));
        this.setStartTime(cursor.getLong(cursor.getColumnIndex("dtstart")));
        this.setEndTime(cursor.getLong(cursor.getColumnIndex("dtend")));
        this.setTimezone(cursor.getString(cursor.getColumnIndex("eventTimezone")));
        this.setEndTimezone(cursor.getString(cursor.getColumnIndex("eventEndTimezone")));
        this.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
        this.setAllDay(cursor.getInt(cursor.getColumnIndex("allDay")));
        this.setRrule(cursor.getString(cursor.getColumnIndex("rrule")));
        this.setRdate(cursor.getString(cursor.getColumnIndex("rdate")));
        this.setExrule(cursor.getString(cursor.getColumnIndex("exrule")));
        this.setExdate(cursor.getString(cursor.getColumnIndex("exdate")));
        this.setAccessLevel(cursor.getInt(cursor.getColumnIndex("accessLevel")));
        this.setDirty(cursor.getInt(cursor.getColumnIndex("dirty")));
        this.setSyncId(cursor.getString(cursor.getColumnIndex("_sync_id")));
        this.setRepeatEndTime(cursor.getLong(cursor.getColumnIndex("repeat_end_time")));
        this.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        this.setEtag(cursor.getString(cursor.getColumnIndex("etag")));
        this.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
        this.setDeleteFlag(cursor.getInt(cursor.getColumnIndex("delete_flag")));
        this.setNewFlag(cursor.getInt(cursor.getColumnIndex("new_flag")));
        this.setLockFlag(cursor.getInt(cursor.getColumnIndex("lock_flag")));
        this.setParentEventId(cursor.getLong(cursor.getColumnIndex("parent_event_id")));
        this.setRecurrenceId(cursor.getLong(cursor.getColumnIndex("recurrence_id")));
        this.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        this.setEmblemUrl(cursor.getString(cursor.getColumnIndex("emblem_url")));
        this.setUxData(cursor.getString(cursor.getColumnIndex("ux_data")));
        this.setUxMetaSource(cursor.getString(cursor.getColumnIndex("ux_meta_source")));
        this.setUxMetaGenre(cursor.getString(cursor.getColumnIndex("ux_meta_genre")));
        this.setUxMetaService(cursor.getString(cursor.getColumnIndex("ux_meta_service")));
        this.setSyncErrorCode(cursor.getInt(cursor.getColumnIndex("sync_error_code")));
    }

    /**
     * クローンを生成する。
     *
     * @throws CloneNotSupportedException
     */
    @Override
    public SyncEventInfo clone() throws CloneNotSupportedException {

        // Object.clone copies fields shallowly, so the clone shares the attendees, reminders and
        // exception event lists with this object, while strings and primitives need no copy.
        return (SyncEventInfo) super.clone();
    }

    /**
     * getRrule() on the schedule event must not be null, because its length() is read before
     * anything is checked.
     */
    public SyncEventInfo(
            Context context, ScheduleEvent scheduleEvent) {
        this.setEventId(scheduleEvent.getEventId());
        this.setCalendarId(scheduleEvent.getCalendarId());
        this.setTitle(scheduleEvent.getTitle());
        this.setLocation(scheduleEvent.getLocation());
        this.setDescription(scheduleEvent.getMemo());

        if (-1 != scheduleEvent.getColor()) {
            this.setColor(scheduleEvent.getColor());
        }

        this.setStartTime(scheduleEvent.getStartTime());
        this.setEndTime(scheduleEvent.getEndTime());

        // Both the start and end zone come from the single time zone of the schedule event.
        this.setTimezone(scheduleEvent.getTimeZone());
        this.setEndTimezone(scheduleEvent.getTimeZone());

        // 終日
        this.setAllDay(scheduleEvent.getAllDay());

        // Only timed events get the default zone when none is given; an all-day event keeps a null
        // or empty zone exactly as it came.
        if (getAllDay() == 0) {
            if (getTimezone() == null || "".equals(getTimezone())) {
                this.setTimezone(DateUtil.defaultTimeZoneId);
            }

            if (getEndTimezone() == null || "".equals(getEndTimezone())) {
                this.setEndTimezone(DateUtil.defaultTimeZoneId);
            }
        }

        // rrule のセットと繰り返し終了日のセット
        if (scheduleEvent.getRrule().length() > 0) {
            this.setRrule(scheduleEvent.getRrule());

            try {
                // The rdate, exrule and exdate are attached to the parsed rule before
                // getRepeatEndTime runs, so extra dates and exclusions count toward the computed
                // end; -1 is passed as its third argument.
                RecurrenceRule rRule = RecurrenceRule.parse(scheduleEvent.getRrule());
                rRule.setRdate(scheduleEvent.getRdate());
                rRule.setExrule(scheduleEvent.getExrule());
                rRule.setExdate(scheduleEvent.getExdate());

                this.setRepeatEndTime(rRule.getRepeatEndTime(scheduleEvent.getStartTime(), scheduleEvent.getEndTime(), -1));
            } catch (ParseException pe) {
                // On a parse error the rrule string has already been stored, but the repeat end
                // time stays at -1.
                DebugLog.errorWithThrowable("SyncEventInfo", "RRule.parse() error", pe);
            }
        }

        // rdate,exrule,exdate
        this.setRdate(scheduleEvent.getRdate());
        // These are copied whether or not the event has an rrule.
        this.setExrule(scheduleEvent.getExrule());
        this.setExdate(scheduleEvent.getExdate());

        // アクセスレベルと変更フラグ
        this.setAccessLevel(CalendarContract.Events.ACCESS_PUBLIC);
        // Every event built from a schedule event gets ACCESS_PUBLIC, whatever the source held,
        // and is marked changed with dirty set to 1.
        this.setDirty(1);

        // 同期用データ
        this.setSyncId(scheduleEvent.getSyncId());
        this.setUri(scheduleEvent.getUri());
        this.setEtag(scheduleEvent.getEtag());

        // カレンダー名
        this.setCategories(CalendarNameResolver.getEventCalendarName(context, scheduleEvent));
        this.setParentEventId(scheduleEvent.getParentEventId());
        this.setRecurrenceId(scheduleEvent.getRecurrenceId());
        this.setUrl(scheduleEvent.getUrl());
        this.setEmblemUrl(scheduleEvent.getEmblemUrl());
        // The UxData object is serialised to JSON and parsed straight back to read its meta
        // source, genre and service; when the schedule event has no ux data the JSON is null and
        // the three meta fields stay null.
        this.setUxData(toJsonString(scheduleEvent.getUxData()));
        UxDataGson uxDataGson = parseUxData(this.getUxDataJson());
        if (uxDataGson != null) {
            this.setUxMetaSource(uxDataGson.getMeta().getSource());
            this.setUxMetaGenre(uxDataGson.getMeta().getGenre());
            this.setUxMetaService(uxDataGson.getMeta().getService());
        }
        this.setSyncErrorCode(scheduleEvent.getSyncErrorCode());
    }

    /**
     * Builds the 32 columns shared by insert and update, leaving out _id, _sync_id, uri and etag
     * for the methods below to add. A null string field is put as null, so writing these values
     * sets that column to NULL rather than leaving it unchanged.
     */
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // 必須情報（カレンダID）
        values.put("calendar_id", getCalendarId());

        values.put("organizer", getOrganizer());
        values.put("title", getTitle());
        values.put("eventLocation", getLocation());
        values.put("description", getDescription());
        values.put("eventColor", getColor());
        values.put("dtstart", getStartTime());
        values.put("dtend", getEndTime());
        values.put("eventTimezone", getTimezone());
        values.put("eventEndTimezone", getEndTimezone());
        values.put("duration", getDuration());
        values.put("allDay", getAllDay());
        values.put("rrule", getRrule());
        values.put("rdate", getRdate());
        values.put("exrule", getExrule());
        values.put("exdate", getExdate());
        values.put("accessLevel", getAccessLevel());
        values.put("dirty", getDirty());
        values.put("repeat_end_time", getRepeatEndTime());
        values.put("categories", getCategories());
        values.put("delete_flag", getDeleteFlag());
        values.put("new_flag", getNewFlag());
        values.put("lock_flag", getLockFlag());
        values.put("parent_event_id", getParentEventId());
        values.put("recurrence_id", getRecurrenceId());
        values.put("url", getUrl());
        values.put("emblem_url", getEmblemUrl());
        // Written as the stored JSON string, not re-encoded from an object.
        values.put("ux_data", getUxDataJson());
        values.put("ux_meta_source", getUxMetaSource());
        values.put("ux_meta_genre", getUxMetaGenre());
        values.put("ux_meta_service", getUxMetaService());
        values.put("sync_error_code", getSyncErrorCode());
        return values;
    }

    /**
     * 予定情報を挿入／更新する際のベースとなる {@link ContentValues} を返す。
     *
     * @return {@link ContentValues} (_sync_id, uri, etag, _id を持たない)
     */
    public ContentValues toBaseContentValues() {
        // Public entry to the protected builder, returning its result unchanged.
        return toContentValues();
    }

    /**
     * ベースの {@link ContentValues} に同期用の値 (_sync_id, uri, etag) を加えて返す。
     *
     * @return {@link ContentValues}
     */
    public ContentValues toSyncContentValues() {
        // Each layer starts from a fresh ContentValues made by toContentValues, so a caller may
        // change the result without affecting later calls.
        ContentValues values = toBaseContentValues();

        values.put("_sync_id", getSyncId());
        values.put("uri", getUri());
        values.put("etag", getEtag());

        return values;
    }

    public ContentValues toContentValuesWithId() {
        // The result carries all 36 columns of COLUMN_NAMES, _id included.
        ContentValues values = toSyncContentValues();

        // イベントID
        values.put("_id", getEventId());

        return values;
    }

    /**
     * ファイル名を作成して返す。
     *
     * @param uniqueId 固有のID
     * @return ファイル名
     */

    public String buildIcsFileName(String uniqueId) {
        // Joins the two strings with no separator and appends ".ics"; for example "u1" and a sync
        // id "abc" give "u1abc.ics".
        return uniqueId + this.syncId + ".ics";
    }

    /**
     * Returns null for a null input or malformed JSON; a syntax error also bumps a debug execution
     * counter and is reported, so callers never see the exception.
     */
    private UxDataGson parseUxData(String uxDataJson) {
        if (uxDataJson == null) {
            return null;
        }
        try {
            return new Gson().fromJson(uxDataJson, UxDataGson.class);
        } catch (JsonSyntaxException e) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_UX_DATA_PARSE_ERROR);
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Returns null when there is nothing to convert or when convertFrom throws
     * IllegalStateException, which is counted and reported like a parse error.
     */
    private UxData convertUxData(UxDataGson uxDataGson) {
        if (uxDataGson == null) {
            return null;
        }
        try {
            return UxData.convertFrom(uxDataGson);
        } catch (IllegalStateException e) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_IRREGULAR_UX_DATA);
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * A null object passes through as null, so the ux_data column is written as NULL when the
     * schedule event has none.
     */
    private String toJsonString(UxData uxData) {
        if (uxData == null) {
            return null;
        }
        return uxData.toJson();
    }

    public String getEndTimezone() {
        return endTimezone;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getLocation() {
        return location;
    }

    public void setRecurrenceId(long recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public void setReminders(List<SyncReminder> reminders) {
        this.reminders = reminders;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setRepeatEndTime(long repeatEndTime) {
        this.repeatEndTime = repeatEndTime;
    }

    public String getExdate() {
        return exdate;
    }

    public void setSyncErrorCode(int syncErrorCode) {
        this.syncErrorCode = syncErrorCode;
    }

    public String getExrule() {
        return exrule;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLockFlag() {
        return lockFlag;
    }

    /**
     * The calendar collection the event's uri lies in: an event uri is the calendar uri followed
     * by the sync id and ".ics" (SyncEventManager.buildIcsUri).
     */
    public String getCalendarUri() {
        String uri = getUri();
        // Keeps everything up to and including the last '/': "/cal/home/abc.ics" gives
        // "/cal/home/". A uri with no '/' gives an empty string, because lastIndexOf returns -1
        // and the substring ends at 0.
        return uri == null ? null : uri.substring(0, uri.lastIndexOf('/') + 1);
    }

    /**
     * Delegates to setUri, so the two setters have the same effect.
     */
    public void setUriValue(String uri) {
        setUri(uri);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setUxData(String uxData) {
        this.uxData = uxData;
    }

    public long getParentEventId() {
        return parentEventId;
    }

    public void setUxMetaGenre(String uxMetaGenre) {
        this.uxMetaGenre = uxMetaGenre;
    }

    /**
     * Parses and converts on every call and returns null if either step fails; changing the
     * returned object does not change the stored JSON.
     */
    public UxData getUxDataObject() {
        return this.convertUxData(this.parseUxData(uxData));
    }

    public void setUxMetaService(String uxMetaService) {
        this.uxMetaService = uxMetaService;
    }

    public String getRdate() {
        return rdate;
    }

    public void setUxMetaSource(String uxMetaSource) {
        this.uxMetaSource = uxMetaSource;
    }

    public String getRrule() {
        return rrule;
    }

    public long getRecurrenceId() {
        return recurrenceId;
    }

    public List<SyncReminder> getReminders() {
        return reminders;
    }

    public long getRepeatEndTime() {
        return repeatEndTime;
    }

    public int getSyncErrorCode() {
        return syncErrorCode;
    }

    public String getSyncId() {
        return syncId;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public String getUxDataJson() {
        return uxData;
    }

    public String getUxMetaGenre() {
        return uxMetaGenre;
    }

    public String getUxMetaService() {
        return uxMetaService;
    }

    public String getUxMetaSource() {
        return uxMetaSource;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public void setAttendees(List<Attendee2> attendees) {
        this.attendees = attendees;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setExceptionEvents(List<SyncEventInfo> exceptionEvents) {
        this.exceptionEvents = exceptionEvents;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Attendee2> getAttendees() {
        return attendees;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmblemUrl(String emblemUrl) {
        this.emblemUrl = emblemUrl;
    }

    /**
     * Splits the uri on '/' and rebuilds segments one to four, each followed by '/':
     * "/a/b/c/d/e.ics" splits into "", a, b, c, d, e.ics and gives "/a/b/c/d/". Segment zero is
     * always replaced by a single "/", so a uri not starting with '/' loses its first segment. A
     * null or empty uri, or fewer than five parts, gives null.
     */
    public String getUriPrefix() {
        String regUri = null;
        if ((null != this.uri) && (0 < this.uri.length())) {
            String[] parts = this.uri.split("/", 0);
            if (5 <= parts.length) {
                StringBuilder sb = new StringBuilder();
                sb.append("/");

                for (int i = 1; i < 5; i++) {
                    sb.append(parts[i]);
                    sb.append("/");
                }

                regUri = sb.toString();
            }
        }

        return regUri;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getCategories() {
        return categories;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the live list, so adding to it changes this object and any earlier clone that shares
     * it.
     */
    public List<SyncEventInfo> getExceptionEvents() {
        return exceptionEvents;
    }

    public void setEndTimezone(String endTimezone) {
        this.endTimezone = endTimezone;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getDirty() {
        return dirty;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setExrule(String exrule) {
        this.exrule = exrule;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLockFlag(int lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getDuration() {
        return duration;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getEtag() {
        return etag;
    }

    public void setParentEventId(long parentEventId) {
        this.parentEventId = parentEventId;
    }

    public int getColor() {
        return color;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }


}
