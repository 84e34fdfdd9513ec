/*
 * Holds one calendar event as the app uses it, built through a chain of constructors that all end
 * in the longest one, then filled further by setters after a sync row is converted. Text setters
 * turn null into "", so title, memo, rrule, location, timeZone, reminders, url and emblemUrl are
 * never null after construction, while rdate, exdate, exrule, syncId, uri, etag and categories are
 * stored as given and may be null. The stamp is kept as either a numeric id or a download id
 * through setStamp. clone is a shallow copy made by Object.clone, so the clone shares its lists
 * and uxData with the original.
 */
package app.schedule2;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncReminder;

import java.io.Serializable;
import java.util.List;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;

public class ScheduleEvent implements Cloneable, Serializable {

    private String           title;
    private String           memo;
    private String           rrule;
    private String           location;
    private String           timeZone;
    private String           reminders;
    private String           url;
    private String           emblemUrl;

    /**
     * repairDuplicateEvents replaces this with the id returned by inserting the event as a new
     * row, before saving reminders and attendees under it.
     */
    private long             eventId;
    private int              eventType;
    private long             endTime;
    private long             startTime;
    /**
     * Kept apart from color: conversion fills calendarColor from ColorPalette.getTaskColor for the
     * calendar, while color holds the event's own color or a pastel form of the calendar color.
     */
    private int              calendarColor;
    private int              allDay;
    private long             calendarId;
    /**
     * Stored as passed to the constructor; conversion of sync rows always passes true.
     */
    private boolean          readOnly;

    /**
     * Set only by convertScheduleWithList, from the sync event.
     */
    private String  rdate;
    /**
     * Like rdate, exdate and exrule are copied from the sync event during conversion with no null
     * mapping, so their getters may return null.
     */
    private String  exdate;
    private String  exrule;
    /**
     * Both parentEventId and recurrenceId start at 0; repairDuplicateEvents sets both back to 0
     * before inserting the event as a new row, and isDuplicate compares recurrenceId.
     */
    private long    parentEventId;
    private long    recurrenceId;
    private int     dirty;

    private String  dlStampId;
    /**
     * Set only through setStampSettings, which conversion calls with null.
     */
    private String  scheduleExSyncId;
    private String  etag;
    private String  categories;

    public String getCategories() {
        return categories;
    }

    public void setLocation(String location) {
        if (location == null) {
            location = "";
        }
        this.location = location;
    }

    public void setMemo(String memo) {
        if (memo == null) {
            memo = "";
        }
        this.memo = memo;
    }

    public void setParentEventId(long parentEventId) {
        this.parentEventId = parentEventId;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setRecurrenceId(long recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public String getEmblemUrl() {
        return emblemUrl;
    }


    /**
     * アラーム種別
     */
    private int alarmType = -1;

    /**
     * スタンプを設定する。ダウンロードスタンプIDがあればそれを、なければスタンプIDを保持する
     * @param stampId     ダウンロードスタンプIDがない場合のスタンプID
     * @param dlStampId   ダウンロードスタンプID
     */
    public void setStamp(int stampId, String dlStampId) {
        // A non-null download id wins even when a stamp id is also given. For example, setStamp(5,
        // "x") stores -1 and "x", while setStamp(5, null) stores 5 and null. An empty download id
        // string is non-null, so it also wins.
        if (dlStampId != null) {
            this.dlStampId = dlStampId;
            this.stampId = -1;
        } else {
            this.stampId = stampId;
            this.dlStampId = null;
        }
    }

    /**
     * 予定タイトル
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        this.title = title;
    }

    /**
     * 同期エラーコード
     */
    public void setSyncErrorCode(int syncErrorCode) {
        // Conversion copies this from the sync event; it starts at 0.
        this.syncErrorCode = syncErrorCode;
    }

    public String getEtag() {
        return etag;
    }


    /**
     * タイムゾーン
     */
    public void setTimeZone(String timeZone) {
        if (timeZone == null) {
            timeZone = "";
        }
        this.timeZone = timeZone;
    }

    /**
     * Returns -1, the field default, until setColor is called.
     */
    public int getColor() {
        return color;
    }


    /**
     * URL
     */
    public void setUrl(String url) {
        if (url == null) {
            url = "";
        }
        this.url = url;
    }

    /**
     * Smart UX用データ
     */
    public void setUxData(UxData value) {
        uxData = value;
    }

    public long getEventId() {
        return eventId;
    }

    /**
     * syncId set here is the value reportLostEvents compares between a parent and its children.
     */
    public void setSyncInfo(String syncId, String uri, String etag, String categories) {
        // All four values are stored as given, null included; syncId is compared with equals in
        // reportLostEvents, so a null here on a child would be dereferenced there.
        this.syncId = syncId;
        this.uri = uri;
        this.etag = etag;
        this.categories = categories;
    }

    /**
     * 終日 (1) かどうか
     */
    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    /**
     * イベントタイプ
     */
    public int getEventType() {
        return eventType;
    }


    /**
     * 終了日時
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 繰り返しルール
     */
    public void setRrule(String rrule) {
        if (rrule == null) {
            rrule = "";
        }
        this.rrule = rrule;
    }

	/**
     * 開始日時
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getExdate() {
        return exdate;
    }

    /**
     * Starts at -1 and changes only through setAlarmType or setStampSettings.
     */
    public int getAlarmType() {
        return alarmType;
    }

    public String getExrule() {
        return exrule;
    }

    public String getLocation() {
        return location;
    }

    public String getMemo() {
        return memo;
    }

    public long getParentEventId() {
        return parentEventId;
    }

    public String getRdate() {
        return rdate;
    }

    public long getRecurrenceId() {
        return recurrenceId;
    }

    public String getRrule() {
        return rrule;
    }

    /**
     * @return スタンプID。ダウンロードスタンプID指定時は-1
     */
    public int getStampId() {
        return stampId;
    }

    public String getDlStampId() {
        return dlStampId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy, and null while it is unassigned.
     */
    public List<Attendee2> getAttendees() {
        return attendees;
    }


    @Override
    public ScheduleEvent clone() throws CloneNotSupportedException {
        // Object.clone copies field values only, so the returned event and this one point at the
        // same attendee list, reminder list and uxData object.
        return (ScheduleEvent) super.clone();
    }

    public int getSyncErrorCode() {
        return syncErrorCode;
    }

    public String getScheduleExSyncId() {
        return scheduleExSyncId;
    }

    /**
     * -1 also stands for "download stamp or unset", as getStampId documents.
     */
    private int stampId = -1;




    /**
     * リマインダーリスト
     */
    public String getReminders() {
        return reminders;
    }

    /**
     * Null until assigned, the field default.
     */
    public List<SyncReminder> getReminderList() {
        return reminderList;
    }

    public int getStatus() {
        return status;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUri() {
        return uri;
    }

    /**
     * URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * Smart UX用データ
     */
    public UxData getUxData() {
        return uxData;
    }

    /**
     * 終日 (1) かどうか
     */
    public int getAllDay() {
        return allDay;
    }

    /**
     * schedule_ex の birth_name
     */
    public String getBirthName() {
        return birthName;
    }

    /**
     * 終了日時
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 開始日時
     */
    public long getStartTime() {
        return startTime;
    }

    public int getSourcesId() {
        return sourcesId;
    }

    public String getSyncId() {
        return syncId;
    }

    /**
     * 表示のみかどうかを返す
     * @return true: 変更権なし
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * schedule_ex の birth_user_id
     */
    public String getBirthUserId() {
        return birthUserId;
    }

    /**
     * 繰り返しルールを持っているかどうか
     */
    public boolean hasRrule() {
        // An empty string counts as no rrule, the same as null.
        return getRrule() != null && !"".equals(getRrule());
    }

    /**
     * The string is a comma-separated list of minutes as buildReminderString builds it;
     * saveReminders splits it again on commas.
     */
    public void setReminders(String reminders) {
        if (reminders == null) {
            reminders = "";
        }
        this.reminders = reminders;
    }

    /**
     * カレンダーID
     */
    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setEmblemUrl(String emblemUrl) {
        if (emblemUrl == null) {
            emblemUrl = "";
        }
        this.emblemUrl = emblemUrl;
    }

    /**
     * Stored as given, unlike EventSyncData, which converts its color through toOpaqueColor.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setEventId(long id) {
        this.eventId = id;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }

    public void setAlarmType(int type) {
        this.alarmType = type;
    }


    /**
     * 色
     */
    private int    color = -1;

    /**
     * scheduleExSyncId and alarmType are stored as given. stampId and dlStampId follow setStamp's
     * one-stamp rule.
     */
    public void setStampSettings(int alarmType, int stampId, String dlStampId, String scheduleExSyncId) {
        // setStamp runs last, so its rule, not the raw arguments, decides the final stampId and
        // dlStampId.
        this.scheduleExSyncId = scheduleExSyncId;
        this.alarmType    = alarmType;
        setStamp(stampId, dlStampId);
    }

    /**
     * Starts at 0 and is only readable through getStatus.
     */
    private int    status = 0;
    /**
     * schedule_ex の birth_name
     */
    private String birthName = "";

    /**
     * schedule_ex の birth_user_id
     */
    private String birthUserId = "";

    public void setExrule(String exrule) {
        this.exrule = exrule;
    }

    /**
     * schedule_ex の sources_id
     */
    private int    sourcesId = -1;





    /**
     * Starts null and is only readable through getReminderList.
     */
    private List<SyncReminder> reminderList = null;

    /**
     * 同期予定のURI
     */
    private String uri = null;

    /**
     * Passes null url and null emblemUrl, which the setters store as "", and false for visible.
     */
    public ScheduleEvent(
            long   eventId,
            int    eventType,
            long   calendarId,
            String title,
            String memo,
            long   startTime,
            long   endTime,
            int    calendarColor,
            int    allDay,
            String rrule,
            String reminders,
            String location,
            String timeZone,
            long   billingDate,
            String repeatRule,
            boolean readOnly)
    {
        this(eventId, eventType, calendarId, title, memo, startTime, endTime,
                calendarColor, allDay, rrule, reminders, location, timeZone,
                billingDate, repeatRule, readOnly, null, null, false);
    }

    public ScheduleEvent(
            long   eventId,
            int    eventType,
            long   calendarId,
            String title,
            String memo,
            long   startTime,
            long   endTime,
            int    calendarColor,
            int    allDay,
            String rrule,
            String reminders,
            String location,
            String timeZone,
            long   billingDate,
            String repeatRule,
            boolean readOnly,
            String url,
            String emblemUrl,
            boolean visible)
    {
        // Forwards with null linkageType, calendarName and uxData and 0 for both privilege values.
        this(eventId, eventType, calendarId, title, memo, startTime, endTime,
                calendarColor, allDay, rrule, reminders, location, timeZone,
                billingDate, repeatRule, readOnly, null,
                null, false, null, null, 0, 0, null);
    }

    public ScheduleEvent(
            long   eventId,
            int    eventType,
            long   calendarId,
            String title,
            String memo,
            long   startTime,
            long   endTime,
            int    calendarColor,
            int    allDay,
            String rrule,
            String reminders,
            String location,
            String timeZone,
            long   billingDate,
            String repeatRule,
            boolean readOnly,
            String url,
            String emblemUrl,
            boolean visible,
            String linkageType,
            String calendarName,
            int privilegeWriteContent,
            int privilegeExternalContent,
            UxData uxData)
    {
        // String arguments pass through setters that map null to "". The scalars below are stored
        // as given. billingDate, repeatRule, visible, linkageType, calendarName,
        // privilegeWriteContent and privilegeExternalContent are not kept.
        setTitle(title);
        setMemo(memo);
        setRrule(rrule);
        setLocation(location);
        setTimeZone(timeZone);
        setReminders(reminders);
        setUrl(url);
        setEmblemUrl(emblemUrl);

        // The scalars are stored as given, with no range checks; startTime and endTime are epoch
        // milliseconds already shifted by the caller when converted from sync rows.
        this.eventId       = eventId;
        this.eventType     = eventType;
        this.endTime       = endTime;
        this.startTime     = startTime;
        this.calendarColor = calendarColor;
        this.allDay        = allDay;
        this.calendarId    = calendarId;
        this.readOnly      = readOnly;
        // uxData is stored as given and may be null.
        this.uxData        = uxData;

    }

    private UxData  uxData;

    private List<Attendee2> attendees = null;

    /**
     * Null until setSyncInfo is called.
     */
    private String  syncId     = null;

    /**
     * 同期エラーコード
     */
    private int syncErrorCode = 0;

    /**
     * The schedule_ex row of this event, -1 while it has none (ScheduleExManager then inserts a
     * row instead of updating one), and its birthday flag.
     */
    private int scheduleExId = -1;
    /**
     * Starts at 0 and is only readable through getBirthFlag.
     */
    private int birthFlag = 0;

    public int getScheduleExId() {
        return scheduleExId;
    }

    public int getBirthFlag() {
        return birthFlag;
    }
}
