/*
 * Maps one row of the local "schedule" table to a plain object, either built empty and filled by
 * setters or read from a Cursor by column name. COLUMNS is the projection that
 * LocalScheduleManager.getAllRecords queries with, and the Cursor constructor reads exactly those
 * names. getAlarmIds parses the comma-separated alarm_list text into an int array, and
 * getRepeatSchedule turns repeatId and repeatEndTime into a RecurrenceRule through RecurrenceUtil
 * on each call.
 */
package app.schedule2;

import android.database.Cursor;

import app.rrule.RecurrenceRule;

import app.calendar2.RecurrenceUtil;

public class ScheduleRecord {

    /**
     * Every name here is read by name in the Cursor constructor, so a name dropped from this array
     * is missing from the cursor that getAllRecords builds.
     */
    public static final String[] COLUMNS = {
            "_id",
            "subject",
            "memo",
            "start_time",
            "end_time",
            "all_day",
            "calendar_id",
            "repeat_id",
            "repeat_end_time",
            "repeat_count",
            "alarm_flg",
            "alarm_list",
            "locale",
            "timezone",
            "deleted",
            "delete_date",
    };

    /**
     * スケジュールID
     */
    private long id = 0;
    /**
     * タイトル
     */
    private String subject = null;
    /**
     * メモ
     */
    private String memo = null;
    /**
     * 開始時間
     */
    private long startTime = 0;
    /**
     * 終了時間
     */
    private long endTime = 0;
    /**
     * 終日フラグ
     */
    private int allDay = 0;
    /**
     * カレンダーID
     */
    private long calendarId = 0;
    /**
     * 予定の繰り返しID
     */
    private int repeatId = 0;
    /**
     * 繰り返し終了日時
     */
    private long repeatEndTime = 0;
    /**
     * 予定の繰り返し回数
     */
    private int repeatCount = 0;
    /**
     * アラームフラグ
     */
    private int alarmFlg = 1;
    /**
     * リマインダー
     */
    private String alarmList = null;
    /**
     * locale and timezone stay null unless a row or a setter fills them.
     */
    private String locale = null;
    private String timezone = null;
    /**
     * deleted 0 matches the active rows that getAllRecords and countActive select; deleteDate
     * holds the epoch milliseconds that LocalScheduleManager.deletedValues writes.
     */
    private int deleted = 0;
    private long deleteDate = 0;

    /**
     * Leaves every field at its default, for example alarmFlg 1 and deleted 0.
     */
    public ScheduleRecord() {
    }

    /**
     * コンストラクタ
     *
     * @param cursor 対象のカーソル
     */
    public ScheduleRecord(Cursor cursor) {
        // Columns are looked up by name, so their order in the projection does not matter; a SQL
        // NULL text column such as subject or memo stays null because the setters store values as
        // given.
        setId(cursor.getLong(cursor.getColumnIndex("_id")));
        setSubject(cursor.getString(cursor.getColumnIndex("subject")));
        setMemo(cursor.getString(cursor.getColumnIndex("memo")));
        setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
        setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
        setAllDay(cursor.getInt(cursor.getColumnIndex("all_day")));
        setCalendarId(cursor.getLong(cursor.getColumnIndex("calendar_id")));
        setRepeatId(cursor.getInt(cursor.getColumnIndex("repeat_id")));
        setRepeatEndTime(cursor.getLong(cursor.getColumnIndex("repeat_end_time")));
        setRepeatCount(cursor.getInt(cursor.getColumnIndex("repeat_count")));
        setAlarmFlg(cursor.getInt(cursor.getColumnIndex("alarm_flg")));
        setAlarmList(cursor.getString(cursor.getColumnIndex("alarm_list")));
        setLocale(cursor.getString(cursor.getColumnIndex("locale")));
        setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
        setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
        setDeleteDate(cursor.getLong(cursor.getColumnIndex("delete_date")));
    }

    /**
     * タイトル設定
     *
     * @param subject タイトル
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Timezone設定
     *
     * @param timezone Timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * リマインダーフラグ取得
     *
     * @return リマインダーフラグ
     */
    public int getAlarmFlg() {
        return alarmFlg;
    }

    /**
     * リマインダーID取得
     *
     * @return リマインダーID
     */
    public int[] getAlarmIds() {
        // Null or empty alarmList gives an empty array. Otherwise the text is split on commas:
        // "5,10" gives {5, 10}, and "5,10," also gives {5, 10} because split drops trailing empty
        // parts. A blank in the middle, as in "5,,10", or a non-numeric cell makes Integer.valueOf
        // throw NumberFormatException.
        if (alarmList == null || alarmList.length() == 0) {
            return new int[]{};
        } else {
            String[] alarmListCells = alarmList.split(",");
            int[] alarmIds = new int[alarmListCells.length];
            for (int i = 0; i < alarmListCells.length; i++) {
                alarmIds[i] = Integer.valueOf(alarmListCells[i]);
            }
            return alarmIds;
        }
    }

    /**
     * 終日フラグ取得
     *
     * @return 終日フラグ
     */
    public int getAllDay() {
        return allDay;
    }

    /**
     * カレンダーID取得
     *
     * @return カレンダーID
     */
    public long getCalendarId() {
        return calendarId;
    }

    /**
     * 終了時間取得
     *
     * @return 終了時間
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * スケジュールID取得
     *
     * @return スケジュールID
     */
    public long getId() {
        return id;
    }


    /**
     * ロケール取得
     *
     * @return ロケール
     */
    public String getLocale() {
        return locale;
    }

    /**
     * メモ取得
     *
     * @return メモ
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 繰り返しスケジュール取得
     *
     * @return 繰り返しスケジュール
     */
    public RecurrenceRule getRepeatSchedule() {
        // A new rule is built on each call from repeatId and repeatEndTime, with -1 as the third
        // argument; repeatCount is not passed.
        return RecurrenceUtil.buildRecurrence(repeatId, repeatEndTime, -1);
    }

    /**
     * 開始時間取得
     *
     * @return 開始時間
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * タイトル取得
     *
     * @return タイトル
     */
    public String getSubject() {
        return subject;
    }

    /**
     * timezone取得
     *
     * @return timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * リマインダーフラグ設定
     *
     * @param alarmFlg リマインダーフラグ
     */
    public void setAlarmFlg(int alarmFlg) {
        this.alarmFlg = alarmFlg;
    }

    /**
     * リマインダーリスト設定
     *
     * @param alarmList リマインダーリスト
     */
    public void setAlarmList(String alarmList) {
        this.alarmList = alarmList;
    }

    /**
     * 終日フラグ設定
     *
     * @param allDay 終日フラグ
     */
    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    /**
     * カレンダーID設定
     *
     * @param calendarId カレンダーID
     */
    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Filled from delete_date; there is no getter for it here.
     */
    public void setDeleteDate(long deleteDate) {
        this.deleteDate = deleteDate;
    }

    /**
     * Filled from the deleted column; rows read by getAllRecords always have 0 here because of its
     * where clause.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * 終了時間設定
     *
     * @param endTime 終了時間
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * スケジュールIDを設定
     *
     * @param id スケジュールID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * locale設定
     *
     * @param locale locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * メモ設定
     *
     * @param memo memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 繰り返し回数設定
     *
     * @param repeatCount 繰り返し回数
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * 繰り返し終了日時設定
     *
     * @param repeatEndTime 繰り返し終了日時
     */
    public void setRepeatEndTime(long repeatEndTime) {
        this.repeatEndTime = repeatEndTime;
    }

    /**
     * 繰り返しID設定
     *
     * @param repeatId 繰り返しID
     */
    public void setRepeatId(int repeatId) {
        this.repeatId = repeatId;
    }

    /**
     * 開始時間設定
     *
     * @param startTime 開始時間
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
