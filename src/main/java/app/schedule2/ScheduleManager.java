/*
 * Adds a new schedule to the store that matches its event type, then writes its side data:
 * schedule-ex extras or sync data, device reminders, a history entry and a palette color. It also
 * picks and persists the default calendar and checks that the stored default is still usable. Both
 * paths depend on event type: 0 is the local database, 1 a device calendar, 2 a sync calendar.
 * Saving a schedule ends by raising the shared state count and clearing its cache.
 */
package app.schedule2;

import android.content.Context;
import android.graphics.Color;

import app.calendar2.CalendarManager;
import app.calendar2.EventRepository;
import app.calendar2.ReminderManager;
import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncEventManager;
import app.eventhistory.ScheduleHistory;
import app.stamp2.ColorPalette;
import app.stamp2.DbManager;
import app.util.DebugLog;
import calendar2.CalendarStateManager;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import cybevio.CybevioManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

public class ScheduleManager {

    public ScheduleManager() {
    }

    /**
     * addColorToHistory decides whether the event's color is added to the palette history. A
     * schedule history entry is always written on this path.
     */
    public static void addSchedule(Context context, ScheduleEvent scheduleEvent, boolean addColorToHistory) {
        addScheduleAndRefresh(context, scheduleEvent, addColorToHistory);
    }

    private static void addScheduleAndRefresh(Context context, ScheduleEvent scheduleEvent, boolean addColorToHistory) {
        addSingleSchedule(context, scheduleEvent, addColorToHistory, true);
    }

    /**
     * writeHistory controls whether a history entry is written. The event id is reset and the
     * default time zone id is stored before saving. The id returned by the chosen
     * store is written back to the event before the side tables are saved, because they are keyed
     * on it.
     */
    private static void addSingleSchedule(Context context, ScheduleEvent scheduleEvent, boolean addColorToHistory, boolean writeHistory) {
        DebugLog.trace("ScheduleManager", "addSingleSchedule");
        scheduleEvent.setEventId(-1L);
        scheduleEvent.setAlarmType(-1);
        scheduleEvent.setTimeZone(TimeZone.getDefault().getID());

        int eventType = scheduleEvent.getEventType();
        long eventId = 0;

        // Types 0 and 2 have their own stores; every other type, including 1, goes through
        // EventRepository.
        switch (eventType) {
            case 0:
                eventId = DbManager.getInstance(context).saveSchedule(scheduleEvent);
                break;
            case 2:
                eventId = SyncEventManager.insertCalendarEvent(context, scheduleEvent);
                break;
            default:
                eventId = EventRepository.create(context).addEvent(scheduleEvent);
                break;
        }

        scheduleEvent.setEventId(eventId);
        saveOtherTables(context, scheduleEvent, addColorToHistory, writeHistory);
    }

    /**
     * Keeps the RGB channels and forces alpha to 255, e.g. 0x80FF0000 becomes 0xFFFF0000.
     */
    public static int toOpaqueColor(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns {calendarId, eventType}, with the type widened to long. The chosen default, stored
     * or replacement, is always written back to preferences, so later calls see the replacement
     * without rechecking.
     */
    public static long[] getDefCalendarIds(Context context) {
        DebugLog.info("ScheduleManager", "getDefCalendarId start");
        CalendarPreferences calpref = CalendarPreferences.getInstance(context);
        long defCalendarId = calpref.getDefaultCalendarId();
        int defEventType = calpref.getDefaultCalendarType();
        String defCalendarUri = calpref.getDefaultCalendarUri();
        DebugLog.info("ScheduleManager", "before DefCalendarId = " + defCalendarId);
        DebugLog.info("ScheduleManager", "before DefEventType = " + defEventType);
        DebugLog.info("ScheduleManager", "before DefCalendarUri = " + defCalendarUri);
        DefCalendarInfo defCalInfo;
        if(!isDefCalendarValid(context, defCalendarId, defEventType)) {
            defCalInfo = createDefCalendarInfo(context, defCalendarId, defEventType, defCalendarUri);
        } else {
            defCalInfo = new DefCalendarInfo();
            defCalInfo.calendarId = defCalendarId;
            defCalInfo.eventType = defEventType;
            defCalInfo.calendarUri = defCalendarUri;
        }
        calpref.putDefaultCalendar(defCalInfo.eventType, defCalInfo.calendarId, defCalInfo.calendarUri);
        DebugLog.info("ScheduleManager", "after DefCalendarId = " + defCalInfo.calendarId);
        DebugLog.info("ScheduleManager", "after DefEventType = " + defCalInfo.eventType);
        DebugLog.info("ScheduleManager", "after DefCalendarUri = " + defCalInfo.calendarUri);
        DebugLog.info("ScheduleManager", "getDefCalendarId end");
        return new long[]{defCalInfo.calendarId, defCalInfo.eventType};
    }

    /**
     * With sync active and a calendar of the fixed name found, the default becomes that sync
     * calendar (type 2). With sync active but no such calendar, the stored values are returned
     * unchanged. With sync inactive, it falls back to local calendar id 1, type 0, with no URI.
     */
    private static DefCalendarInfo createDefCalendarInfo(Context context, long calendarId, int defEventType, String defCalendarUri) {
        if (CybevioManager.getInstance(context).isSyncActive()) {
            SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByName(context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
            if (syncCalendar != null) {
                calendarId = syncCalendar.getId();
                defCalendarUri = syncCalendar.getUri();
                defEventType = 2;
            }
        } else {
            calendarId = 1;
            defEventType = 0;
            defCalendarUri = null;
        }

        DefCalendarInfo defCalInfo = new DefCalendarInfo();
        defCalInfo.calendarId = calendarId;
        defCalInfo.eventType = defEventType;
        defCalInfo.calendarUri = defCalendarUri;
        return defCalInfo;
    }

    /**
     * Only device-calendar events (type 1) have reminders here. Existing reminders are removed
     * first so that a resave replaces them; an empty list therefore leaves the event with none.
     */
    private static void saveScheduleAlerts(ScheduleEvent scheduleEvent, ReminderManager reminderManager, Context context, ArrayList reminderMinutes) {
        if (scheduleEvent.getEventType() == 1) {
            try {
                reminderManager.removeReminders(context, scheduleEvent.getEventId());
                if(reminderMinutes.size() == 0)
                    return;
                Integer minutes;
                // The loop's update clause adds one reminder per value after each element is read.
                for(Iterator iterator = reminderMinutes.iterator(); iterator.hasNext(); reminderManager.addReminder(context, minutes, scheduleEvent.getEventId()))
                    minutes = (Integer)iterator.next();

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Type 2 events go to the sync saver and get no schedule_ex row. Type 1 events get reminders
     * and a schedule_ex row, and all other types get only the schedule_ex row. The count update
     * with isChanged true clears the shared month cache so views reload.
     */
    private static void saveOtherTables(final Context context, final ScheduleEvent scheduleEvent, boolean addColorToHistory, final boolean writeHistory) {
        DebugLog.info("ScheduleManager", "saveOtherTable");
        int eventType = scheduleEvent.getEventType();
        if (eventType != 1){
            if (eventType == 2){
                YahooScheduleSync.saveEvent(context, scheduleEvent);
            }else{
                ScheduleExManager.saveScheduleEx(context, scheduleEvent);
            }
        } else {
            saveScheduleIds(context, scheduleEvent);
            ScheduleExManager.saveScheduleEx(context, scheduleEvent);
        }

        if (writeHistory) {
            ScheduleHistory.getInstance(context).insertHistory(scheduleEvent);
        }

        // A color of -1 means none was chosen, so nothing enters the palette history.
        if (addColorToHistory && scheduleEvent.getColor() != -1) {
            ColorPalette.getInstance(context).addToHistory(scheduleEvent.getColor());
        }

        CalendarStateManager.getInstance(context).setCount(1, true);
    }

    /**
     * Parses the comma-separated reminder minutes on the calling thread, skipping empty pieces:
     * "10,,30" gives [10, 30]. A piece that is not a number throws NumberFormatException here. The
     * reminder writes then run on a new thread, so this returns before they finish and may overlap
     * the schedule_ex save that follows it.
     */
    public static void saveScheduleIds(Context context, ScheduleEvent scheduleEvent)
    {
        final ArrayList reminders = new ArrayList<>();
        final ReminderManager reminderManager = new ReminderManager(context);
        if(scheduleEvent.getReminders() != null)
        {
            for(String s : scheduleEvent.getReminders().split(","))
            {
                if(s != null && !"".equals(s))
                {
                    reminders.add(Integer.valueOf(s));
                }
            }
        }
        new Thread(() -> saveScheduleAlerts(scheduleEvent, reminderManager, context, reminders)).start();
    }

    /**
     * A device calendar (type 1) must be enabled and writable. A sync calendar (type 2) needs sync
     * active and the calendar both unblocked and writable. Any other type counts as valid only
     * while sync is inactive.
     */
    private static boolean isDefCalendarValid(Context context, long defCalendarId, int defEventType) {
        boolean validFlg = false;
        if(defEventType == 1) {
            if(CalendarManager.isCalendarEnabled(context, defCalendarId)) {
                if(CalendarManager.hasWriteAccess(context, defCalendarId)) {
                    validFlg = true;
                }
            }
        } else if(defEventType == 2) {
            if(CybevioManager.getInstance(context).isSyncActive()) {
                if(SyncCalendarManager.isCalendarNotBlocked(context, defCalendarId)) {
                    if(SyncCalendarManager.isWritableCalendar(context, defCalendarId)) {
                        validFlg = true;
                    }
                }
            }
        } else if(CybevioManager.getInstance(context).isSyncActive()) {
            // the local calendar is not a valid default while sync is active
        } else {
            validFlg = true;
        }
        return validFlg;
    }

    /**
     * Plain holder for the three default-calendar values passed between the lookup, the fallback
     * and the preference write.
     */
    private static class DefCalendarInfo {
        public long   calendarId;
        public int    eventType;
        public String calendarUri;

        public DefCalendarInfo() { }
    }
}
