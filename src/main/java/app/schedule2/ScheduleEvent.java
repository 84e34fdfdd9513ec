package app.schedule2;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncReminder;

import java.io.Serializable;
import java.util.List;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;

/**
 * App-side event model. clone() is shallow: lists and uxData are shared between the original and
 * the copy.
 */
public class ScheduleEvent implements Cloneable, Serializable {

    /**
     * These eight strings are non-null after any constructor, because each goes through a setter
     * that maps null to "".
     */
    private String           title;
    private String           memo;
    private String           location;
    private String           subtitle;
    private String           groupName;
    private String           reminders;
    private String           repeatRule;
    private String           repeatLabel;

    private long             eventId;
    private int              eventType;
    private long             createdTime;
    private long             updatedTime;
    private int              sequenceNo;
    private int              repeatType;
    private long             sourceId;
    private boolean          readOnly;

    /**
     * Slots reused by convertScheduleWithList for rdate, exdate, exrule, parent event id,
     * recurrence id and dirty, in that order.
     */
    private String  note;
    private String  category;
    private String  attachment;
    private long    syncTime;
    private long    lastSeenTime;
    private int     colorIndex;

    private String  alarmUri;
    private String  alarmMessage;
    private String  repeatSeries;
    private String  placeName;

    public String getPlaceName() {
        return placeName;
    }

    public void setSubtitle(String label) {
        if (label == null) {
            label = "";
        }
        this.subtitle = label;
    }

    public void setMemo(String memo) {
        if (memo == null) {
            memo = "";
        }
        this.memo = memo;
    }

    public void setSyncTime(long val) {
        syncTime = val;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLastSeenTime(long time) {
        this.lastSeenTime = time;
    }

    public String getRepeatLabel() {
        return repeatLabel;
    }


    /**
     * アラーム種別
     */
    private int alarmType = -1;

    /**
     * アラーム対象を設定する。URIがあればURIを、なければ数値を保持する
     * @param millisOffset URIがない場合の数値
     * @param uri      URI
     */
    public void setAlarmTarget(int millisOffset, String uri) {
        if (uri != null) {
            this.alarmUri = uri;
            this.alarmOffset = -1;
        } else {
            this.alarmOffset = millisOffset;
            this.alarmUri = null;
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
     * レイアウト
     */
    public void setLayoutType(int val) {
        layoutType = val;
    }

    public String getRepeatSeries() {
        return repeatSeries;
    }


    /**
     * グループ名
     */
    public void setGroupName(String name) {
        if (name == null) {
            name = "";
        }
        this.groupName = name;
    }

    public int getColor() {
        return color;
    }


    /**
     * 繰り返しルール
     */
    public void setRepeatRule(String rule) {
        if (rule == null) {
            rule = "";
        }
        this.repeatRule = rule;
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
     * syncKey set here is the value reportLostEvents compares between a parent and its children.
     */
    public void setPlaceInfo(String syncKey, String timeZoneId, String repeatSeries, String placeName) {
        this.syncKey = syncKey;
        this.timeZoneId = timeZoneId;
        this.repeatSeries = repeatSeries;
        this.placeName = placeName;
    }

    /**
     * 繰り返しタイプ
     */
    public void setRepeatType(int type) {
        this.repeatType = type;
    }

    /**
     * イベントタイプ
     */
    public int getEventType() {
        return eventType;
    }


    /**
     * 作成日時
     */
    public void setCreatedTime(long time) {
        createdTime = time;
    }

    /**
     * イベント場所
     */
    public void setLocation(String location) {
        if (location == null) {
            location = "";
        }
        this.location = location;
    }

	/**
     * 更新日時
     */
    public void setUpdatedTime(long time) {
        updatedTime = time;
    }

    public String getCategory() {
        return category;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMemo() {
        return memo;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public String getNote() {
        return note;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public String getLocation() {
        return location;
    }

    /**
     * @return アラーム対象の数値。URI指定時は-1
     */
    public int getAlarmOffset() {
        return alarmOffset;
    }

    public String getAlarmUri() {
        return alarmUri;
    }

    public String getTitle() {
        return title;
    }

    public List<Attendee2> getReminderList() {
        return reminderList;
    }


    /**
     * super.clone copies fields one by one, so mutable members stay shared.
     */
    @Override
    public ScheduleEvent clone() throws CloneNotSupportedException {
        return (ScheduleEvent) super.clone();
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getAlarmMessage() {
        return alarmMessage;
    }

    /**
     * -1 also stands for "URI target or unset", as getAlarmOffset documents.
     */
    private int alarmOffset = -1;




    /**
     * リマインダーリスト
     */
    public String getReminders() {
        return reminders;
    }

    public List<SyncReminder> getAttendees() {
        return attendees;
    }

    public int getStatus() {
        return status;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * 繰り返しルール
     */
    public String getRepeatRule() {
        return repeatRule;
    }

    /**
     * Smart UX用データ
     */
    public UxData getUxData() {
        return uxData;
    }

    /**
     * 繰り返しタイプ
     */
    public int getRepeatType() {
        return repeatType;
    }

    /**
     * 参加者
     */
    public String getParticipants() {
        return participants;
    }

    /**
     * 作成日時
     */
    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * 更新日時
     */
    public long getUpdatedTime() {
        return updatedTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getSyncKey() {
        return syncKey;
    }

    /**
     * 表示のみかどうかを返す
     * @return true: 変更権なし
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * マップURL
     */
    public String getMapUrl() {
        return mapUrl;
    }

    /**
     * イベント場所を持っているかどうか
     */
    public boolean hasLocation() {
        // An empty string counts as no location, the same as null.
        return getLocation() != null && !"".equals(getLocation());
    }

    public void setReminders(String reminders) {
        if (reminders == null) {
            reminders = "";
        }
        this.reminders = reminders;
    }

    /**
     * カレンダーソースID
     */
    public long getSourceId() {
        return sourceId;
    }

    public void setSequenceNo(int task) {
        this.sequenceNo = task;
    }

    public void setColorIndex(int val) {
        this.colorIndex = val;
    }

    public void setRepeatLabel(String value) {
        if (value == null) {
            value = "";
        }
        repeatLabel = value;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEventId(long id) {
        this.eventId = id;
    }

    public void setCategory(String categories) {
        this.category = categories;
    }

    public void setAlarmType(int type) {
        this.alarmType = type;
    }


    /**
     * 色
     */
    private int    color = -1;

    /**
     * message and type are stored as given. offsetOrId and uri follow setAlarmTarget's one-target
     * rule.
     */
    public void setAlarmSettings(int alarmType, int offsetOrId, String uri, String message) {
        this.alarmMessage = message;
        this.alarmType    = alarmType;
        setAlarmTarget(offsetOrId, uri);
    }

    private int    status = 0;
    /**
     * 参加者
     */
    private String participants = "";

    /**
     * マップURL
     */
    private String mapUrl = "";

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * プライオリティ
     */
    private int    priority = -1;





    private List<SyncReminder> attendees = null;

    /**
     * タイムゾーン
     */
    private String timeZoneId = null;

    /**
     * Short form that delegates with null, null, false for the remaining 19-argument parameters.
     */
    public ScheduleEvent(
            long   id,
            int    type,
            long   sourceId,
            String title,
            String memo,
            long   updatedTime,
            long   createdTime,
            int    task,
            int    repeatType,
            String location,
            String reminders,
            String label,
            String groupName,
            long   billingDate,
            String repeatRule,
            boolean readOnly)
    {
        this(id, type, sourceId, title, memo, updatedTime, createdTime,
                task, repeatType, location, reminders, label, groupName,
                billingDate, repeatRule, readOnly, null, null, false);
    }

    public ScheduleEvent(
            long   id,
            int    type,
            long   sourceId,
            String title,
            String memo,
            long   updatedTime,
            long   createdTime,
            int    task,
            int    repeatType,
            String location,
            String reminders,
            String label,
            String groupName,
            long   billingDate,
            String repeatRule,
            boolean readOnly,
            String repeatSeries,
            String repeatLabel,
            boolean dirty)
    {
        this(id, type, sourceId, title, memo, updatedTime, createdTime,
                task, repeatType, location, reminders, label, groupName,
                billingDate, repeatRule, readOnly, null,
                null, false, null, null, 0, 0, null);
    }

    public ScheduleEvent(
            long   id,
            int    type,
            long   sourceId,
            String title,
            String memo,
            long   updatedTime,
            long   createdTime,
            int    task,
            int    repeatType,
            String location,
            String reminders,
            String label,
            String groupName,
            long   billingDate,
            String repeatRule,
            boolean readOnly,
            String repeatSeries,
            String repeatLabel,
            boolean dirty,
            String timeZoneId,
            String reminderList,
            int layoutType,
            int colorIndex,
            UxData info)
    {
        // String arguments pass through setters that map null to "". The scalars below are stored
        // as given, with task landing in sequenceNo.
        setTitle(title);
        setMemo(memo);
        setLocation(location);
        setSubtitle(label);
        setGroupName(groupName);
        setReminders(reminders);
        setRepeatRule(repeatSeries);
        setRepeatLabel(repeatLabel);

        this.eventId      = id;
        this.eventType    = type;
        this.createdTime  = createdTime;
        this.updatedTime  = updatedTime;
        this.sequenceNo   = task;
        this.repeatType   = repeatType;
        this.sourceId     = sourceId;
        this.readOnly     = readOnly;
        this.uxData       = info;

    }

    private UxData  uxData;

    private List<Attendee2> reminderList = null;

    private String  syncKey     = null;

    /**
     * レイアウト情報
     */
    private int layoutType = 0;

    /**
     * The schedule_ex row of this event, -1 while it has none (ScheduleExManager then inserts a
     * row instead of updating one), and its birthday flag.
     */
    private int scheduleExId = -1;
    private int birthFlag = 0;

    public int getScheduleExId() {
        return scheduleExId;
    }

    public int getBirthFlag() {
        return birthFlag;
    }
}
