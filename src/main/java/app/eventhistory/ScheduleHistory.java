/*
 * Keeps a history of registered schedule events in the schedule_history table of the DbManager
 * database. insertHistory first removes any row with the same title, color and stamp by calling
 * deleteHistory. It then writes the event's stamp ids, color, start hour and minute, duration and
 * all-day value with replace. The singleton keeps the application context, and both methods do
 * nothing when the database cannot be opened. HistoryRow is a plain holder for these values.
 */
package app.eventhistory;

import android.content.ContentValues;
import android.content.Context;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import app.schedule2.ScheduleEvent;
import app.stamp2.DbManager;
import app.tracking.SensBeaconLogger;

/**
 * 登録した予定を記録しておく
 */
public class ScheduleHistory {

    /**
     * Always the application context, so the singleton does not hold on to a shorter-lived
     * context.
     */
    private Context context;

    private ScheduleHistory(Context context) {
        this.context = context.getApplicationContext();
    }

    private static ScheduleHistory instance = null;

    public static ScheduleHistory getInstance(Context context) {
        if(instance == null) {
            instance = new ScheduleHistory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 履歴の追加
     */
    public long insertHistory(ScheduleEvent scheduleEvent) {
        DbManager dbManager = DbManager.getInstance(context);

        if (!dbManager.open()) {
            // Returns 0 without writing when the database cannot be opened.
            return 0;
        }

        // A color of -1 is only counted for debugging; the row is still written with -1.
        if (scheduleEvent.getColor() == -1) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.DEBUG_EMPTY_COLOR_SCHEDULE_HISTORY);
        }

        // 同じものが入っている場合はさきに削除しておく
        deleteHistory(scheduleEvent);

        // 履歴入れ込み
        ContentValues contentValues = new ContentValues();
        // deleteHistory matches on the same dl_stamp_id and stamp_id pair, so both methods must
        // keep this mapping.
        contentValues.put("subject", scheduleEvent.getTitle());
        contentValues.put("stamp_id", scheduleEvent.getStampId());
        if(scheduleEvent.getDlStampId() != null) {
            contentValues.put("dl_stamp_id", scheduleEvent.getDlStampId());
        }
        else{
            // With no download stamp the column is NULL, and stamp_id alone identifies the stamp.
            contentValues.putNull("dl_stamp_id");
        }
        contentValues.put("color", scheduleEvent.getColor());

        // Only the hour and minute of the start time are kept, in the device's default time zone;
        // for example 14:35 gives start_hour 14 and start_minute 35.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(scheduleEvent.getStartTime());

        Calendar startCal = Calendar.getInstance();
        // clear resets every field, so only the hour and minute set below remain.
        startCal.clear();
        startCal.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

        contentValues.put("start_hour", startCal.get(Calendar.HOUR_OF_DAY));
        contentValues.put("start_minute", startCal.get(Calendar.MINUTE));

        // End time minus start time in milliseconds; for example end 1000 and start 400 stores
        // 600.
        contentValues.put("time_distance", scheduleEvent.getEndTime() - scheduleEvent.getStartTime());

        // The all-day value is stored unchanged.
        contentValues.put("all_day", scheduleEvent.getAllDay());

        // replace deletes any row that conflicts on a unique constraint before inserting, and
        // returns the new row id.
        return dbManager.getDatabase().replace("schedule_history", null, contentValues);
    }
    /**
     * 履歴の削除
     */
    public void deleteHistory(ScheduleEvent scheduleEvent) {

        // Rows match on subject, color and one stamp column: dl_stamp_id when the event has a
        // download stamp, otherwise stamp_id.
        DbManager dbManager = DbManager.getInstance(context);

        if (!dbManager.open()) {
            return;
        }

        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(scheduleEvent.getStartTime());

        Calendar startCal = Calendar.getInstance();
        startCal.clear();
        startCal.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));

        String where;
        String[] whereArgs;
        if(scheduleEvent.getDlStampId() != null){
            where = "subject = ? and dl_stamp_id = ? and color == ?";
            // Each value is bound as a string argument; color == ? is SQLite equality, the same as
            // =.
            whereArgs = new String[]{scheduleEvent.getTitle(), String.valueOf(scheduleEvent.getDlStampId()), String.valueOf(scheduleEvent.getColor())};
        }
        else{
            where = "subject = ? and stamp_id = ? and color == ?";
            whereArgs = new String[]{scheduleEvent.getTitle(), String.valueOf(scheduleEvent.getStampId()), String.valueOf(scheduleEvent.getColor())};
        }

        // Removes every matching row, so duplicates with the same title, color and stamp all go.
        dbManager.getDatabase().delete("schedule_history", where, whereArgs);
    }

    /**
     * 登録していた履歴を保持しておくクラス
     */
    public static class HistoryRow {
        /**
         * No setters exist, so values come only from the constructor, whose arguments put subject
         * before color and dlStampId and put rowId last.
         */
        int stampId;
        int color;
        String dlStampId;
        String subject;
        int startHour;
        int startMinute;
        int allDay;
        long timeDistance;
        int rowId;

        public HistoryRow(int stampId, String subject, int color, String dlStampId, int startHour, int startMinute, int allDay, long timeDistance, int rowId) {
            this.stampId = stampId;
            this.color = color;
            this.dlStampId = dlStampId;
            this.subject = subject;
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.allDay = allDay;
            this.timeDistance = timeDistance;
            this.rowId = rowId;
        }

        public int getRowId() {
            return rowId;
        }

        public int getStartHour() {
            return startHour;
        }

        public String getDlStampId() {
            return dlStampId;
        }

        public int getStampId() {
            return stampId;
        }

        public int getColor() {
            return color;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public int getAllDay() {
            return allDay;
        }

        public String getSubject() {
            return subject;
        }

        public long getTimeDistance() {
            return timeDistance;
        }
    }
}
