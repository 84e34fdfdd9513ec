/*
 * Converts stored sync rows, each a SyncEventInfo plus the EventSyncData of its calendar, into
 * ScheduleEvent objects, and runs maintenance over stored parent and child events. Loading goes
 * loadAllEvents to loadEvent to convertSchedule; saving goes saveEvent to saveReminders and then
 * saveAttendees, each deleting the event's existing rows before inserting new ones.
 * reportLostEvents logs and rewrites parents whose children carry a different sync id, and
 * repairDuplicateEvents reinserts children that share a recurrence id with a sibling. The delete
 * methods remove an event with its reminders, attendees and backups, or only the backups.
 */
package app.schedule2;

import app.calendar.sync.AttendeeStore;
import app.calendar.sync.CalendarNameResolver;
import app.calendar.sync.CalendarTable;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.calendar.sync.SyncReminderManager;

import android.content.ContentValues;
import android.content.Context;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import cybevio.CybevioManager;

import stamps.StampRepository;

import app.stamp2.BackupAttendeeManager;
import app.stamp2.BackupEventManager;
import app.stamp2.BackupReminderManager;
import app.stamp2.ColorPalette;

import app.log2.EventCode;
import app.log2.EventKey;
import app.log2.EventLogger;

public class YahooScheduleSync {

    /**
     * The same list is passed to both countSyncTargets and countPendingEvents; Arrays.asList gives
     * a fixed-size list, so add or remove on it throws.
     */
    public static final List<Integer> SKIP_ERROR_CODES = Arrays.asList(
            400,
            403,
            409,
            424);

    /**
     * SyncEventInfo(同期スケジュール情報)をScheduleEvent(アプリ側スケジュール情報)に変換する
     * @param info SyncEventInfo(同期スケジュール情報)
     * @param owner カレンダーの同期情報
     * @return ScheduleEvent(アプリ側スケジュール情報)
     */
    private static ScheduleEvent convertSchedule(Context context, SyncEventInfo info, EventSyncData owner) {
        // A null calIds makes convertScheduleWithList read the ids from CalendarTable again on
        // every call, so each converted event pays that lookup.
        return convertScheduleWithList(context, info, owner, null);
    }

    /**
     * SyncEventInfo(同期スケジュール情報)をScheduleEvent(アプリ側スケジュール情報)に変換する
     * @param info SyncEventInfo(同期スケジュール情報)
     * @param owner カレンダーの同期情報
     * @param calIds 同期しているカレンダーID
     * @return ScheduleEvent(アプリ側スケジュール情報)
     */
    private static ScheduleEvent convertScheduleWithList(Context context, SyncEventInfo info, EventSyncData owner, List<Long> calIds) {
        ColorPalette colorPalette = ColorPalette.getInstance(context);
        TimeZone device = TimeZone.getDefault();
        long offset = 0;
        String timeZone = info.getTimezone();

        // The shift uses raw offsets only, so daylight saving is ignored. For an event zone with
        // raw offset +9h on a device at +0h, offset is 32,400,000 ms added to both start and end.
        // An unknown zone id makes TimeZone.getTimeZone return GMT, so the shift then uses a GMT
        // offset.
        if (timeZone != null
                && !"".equals(timeZone)) {
            TimeZone local = TimeZone.getTimeZone(timeZone);
            offset = local.getRawOffset() - device.getRawOffset();
        }

        String rrule = info.getRrule();
        // The constructor's setRrule would map null to "" as well.
        if (rrule == null) {
            rrule = "";
        }

        if (calIds == null) {
            CalendarTable calTable = CalendarTable.getInstance(context);
            calIds = calTable.getEventIds();
        }

        boolean visible = calIds.contains(info.getCalendarId());
        // The title passes through getDisplayTitle and the reminders through buildReminderString
        // before reaching the constructor, whose setters then map any null text to "".
        ScheduleEvent event = new ScheduleEvent(info.getEventId(),
                2,
                info.getCalendarId(),
                getDisplayTitle(info),
                info.getDescription(),
                info.getStartTime() + offset,
                info.getEndTime() + offset,
                -1,
                info.getAllDay(),
                rrule,
                buildReminderString(context, info),
                info.getLocation(),
                timeZone,
                -1,
                null,
                true,
                info.getUrl(),
                info.getEmblemUrl(),
                visible,
                owner.linkageType,
                owner.displayName,
                owner.privilegeWriteContent,
                owner.privilegeExternalContent,
                info.getUxDataObject());

        // Replaces the -1 that the constructor stored in calendarColor.
        event.setCalendarColor(colorPalette.getTaskColor(info.getCalendarId(), owner));
        /* 同期スルーするデータ */
        event.setRdate(info.getRdate());
        event.setExdate(info.getExdate());
        event.setExrule(info.getExrule());
        // isDuplicate, repairDuplicateEvents and removeEventRecords read or reset the parent event
        // id and recurrence id.
        event.setParentEventId(info.getParentEventId());
        event.setRecurrenceId(info.getRecurrenceId());
        event.setDirty(info.getDirty());
        /* 色 */
        if (info.getColor() == -1) {
            // A -1 event color falls back to a pastel form of the calendar color, which
            // EventSyncData already ran through toOpaqueColor.
            event.setColor(ColorPalette.toPastelColor(owner.color));
        } else {
            event.setColor(info.getColor());
        }
        /* スタンプ */
        StampRepository.Stamp stamp = CalendarNameResolver.findFirstEntry(context, info.getCategories());
        // No stamp leaves the stamp id at -1 with no download stamp id. With a stamp, a non-null
        // download stamp id is kept, and setStamp then drops the stamp id to -1.
        if (stamp == null) {
            event.setStampSettings(-1, -1, null, null);
        } else {
            event.setStampSettings(-1, stamp.getStampId(), stamp.getDlStampId(), null);
        }
        // This sync id is the one reportLostEvents compares between a parent and its children.
        event.setSyncInfo(info.getSyncId(), info.getUri(), info.getEtag(), info.getCategories());
        event.setSyncErrorCode(info.getSyncErrorCode());
        return event;
    }


    /**
     * 親予定と同期キーが一致しない子予定の件数を報告し、該当する親予定を保存し直す
     * @param context context
     */
    public static void reportLostEvents(Context context) {

        // Each child whose sync id differs adds its parent again, so a parent with three such
        // children counts three times in the first logged figure and once in the second. distinct
        // uses equals, which ScheduleEvent does not override, so it removes repeats of the same
        // parent instance.
        List<ScheduleEvent> parents = loadAllEvents(context);

        List<ScheduleEvent> lostEvents = new ArrayList<>();

        for (ScheduleEvent parent : parents) {
            List<ScheduleEvent> children = loadChildEvents(context, parent.getCalendarId(), parent.getEventId());
            for (ScheduleEvent child : children) {
                // Compares sync ids by string value; the child is converted from its own row, so
                // it carries its own sync id.
                if (!child.getSyncId().equals(parent.getSyncId())) {
                    lostEvents.add(parent);
                }
            }
        }

        EventLogger.sendSingleValueEvent(EventCode.ErrorCode.LEGACY_SYNC_LOST_EVENT_CHILD_COUNT, EventKey.STAT, lostEvents.size() + "");
        List<ScheduleEvent> distinctLostEvents = lostEvents.stream()
                .distinct()
                .collect(Collectors.toList());

        EventLogger.sendSingleValueEvent(EventCode.ErrorCode.LEGACY_SYNC_LOST_EVENT_PARENT_COUNT, EventKey.STAT, distinctLostEvents.size() + "");

        // Each affected parent gets its event row written by removeEventRecords, then its
        // reminders and attendees rewritten by saveEvent.
        for (ScheduleEvent event : distinctLostEvents) {
            removeEventRecords(context, event);
            saveEvent(context, event);
        }
    }



    /**
     * すべてのデータを削除する
     *
     * @param context context
     */
    public static void clearAllData(final Context context) {
        SyncCalendarManager.deleteAll(context);
        SyncEventManager.deleteAllEvents(context);
        AttendeeStore.deleteAll(context);
        SyncReminderManager.deleteAll(context);
        CalendarTable.getInstance(context).deleteAll();
    }

    /**
     * イベントを削除する
     *
     * @param context   context
     * @param eventId 親または子のeventID
     */
    public static void deleteEventWithBackups(Context context, long eventId) {
        DebugLog.info("YahooScheduleManager", "deleteAllEventAndBackup: eventId = " + eventId);

        // 親予定を削除
        SyncEventManager.deleteEventWithReminders(context, eventId);
        // Reminder and attendee rows for this id go with their backups before the children, found
        // by parent id, are removed.
        SyncReminderManager.deleteWithBackup(context, eventId);
        AttendeeStore.deleteWithBackup(context, eventId);

        // 子予定を削除
        deleteChildEvents(context, eventId);
    }

    /**
     * Removes only the backup copies of the event, its reminders and its attendees; the live sync
     * rows stay.
     */
    public static void deleteBackupOnly(Context context, long eventId) {
        DebugLog.info("YahooScheduleManager", "deleteBackup: eventId = " + eventId);

        BackupEventManager.deleteById(context, eventId);
        BackupReminderManager.deleteRemindersForEvent(context, eventId);
        BackupAttendeeManager.deleteByEventId(context, eventId);
    }

    public static void deleteChildEvents(Context context, long eventId) {
        DebugLog.info("YahooScheduleManager", "deleteChildrenEventAndBackup: parentEventId = " + eventId);
        // Children are found by parent event id and each is removed through deleteSingleEvent,
        // which does not look for children of its own.
        List<SyncEventInfo> children = SyncEventManager.getChildEvents(context, eventId);
        for (SyncEventInfo child : children) {
            deleteSingleEvent(context, child.getEventId());
        }
    }

    public static void deleteSingleEvent(final Context context, final long eventId) {
        DebugLog.info("YahooScheduleManager", "deleteEventAndBackup: eventId = " + eventId);

        SyncEventManager.deleteEventWithReminders(context, eventId);
        SyncReminderManager.deleteWithBackup(context, eventId);
        AttendeeStore.deleteWithBackup(context, eventId);
    }

    public static List<ScheduleEvent> loadChildEvents(Context context, long calendarId, long eventId) {
        List<ScheduleEvent> list = new ArrayList<ScheduleEvent>();
        // With no sync calendar for calendarId the list is empty, even if child rows exist.
        EventSyncData syncCalsendar = SyncCalendarManager.getSyncCalendarById(context, calendarId);
        if (syncCalsendar == null) {
            return list;
        }
        List<SyncEventInfo> children = SyncEventManager.getChildEvents(context, eventId);
        for (SyncEventInfo info : children) {
            list.add(YahooScheduleSync.convertSchedule(context, info, syncCalsendar));
        }
        return list;
    }

    public static long countSyncTargets(Context context) {
        return SyncEventManager.countEventsWithErrorCodes(context, SKIP_ERROR_CODES);
    }

    /**
     * Every member of a group of siblings sharing a recurrence id is returned. E.g. children with
     * 5, 5 and 7 give the two 5s.
     */
    private static List<ScheduleEvent> loadDuplicateEvents(Context context) {
        List<ScheduleEvent> parents = loadAllEvents(context);
        List<ScheduleEvent> duplicate = new ArrayList<>();

        for (ScheduleEvent parent : parents) {
            List<ScheduleEvent> children = loadChildEvents(context, parent.getCalendarId(), parent.getEventId());
            for (ScheduleEvent child : children) {
                // Only siblings under the same parent are compared, so equal recurrence ids under
                // different parents are not reported.
                if (isDuplicate(children, child)) {
                    duplicate.add(child);
                }
            }
        }
        return duplicate;
    }

    public static long countPendingEvents(Context context) {
        return SyncEventManager.countDirtyEventsExcludingErrors(context, SKIP_ERROR_CODES);
    }

    /**
     * アプリに保存されたすべての親予定を取得する
     */
    private static List<ScheduleEvent> loadAllEvents(Context context) {
        List<ScheduleEvent> parents = new ArrayList<ScheduleEvent>();
        CybevioManager ycinfo    = CybevioManager.getInstance(context);
        // Parent ids are looked up with the value from getRefreshToken as the uri argument.
        List<Long> parentEventIds = SyncEventManager.getParentEventIdsByUri(context, ycinfo.getRefreshToken());
        for (Long parentEventId : parentEventIds) {
            ScheduleEvent scheduleEvent = loadEvent(context, parentEventId);
            // A parent whose event row or calendar is gone is skipped instead of failing the whole
            // load.
            if (scheduleEvent == null) {
                continue;
            }
            parents.add(scheduleEvent);
        }
        return parents;
    }

    public static ScheduleEvent loadEvent(Context context, long eventId) {
        SyncEventInfo info = SyncEventManager.getEventById(context, eventId);
        // Null when the event row is missing or its calendar has no sync entry.
        if (info == null) {
            return null;
        }
        EventSyncData syncCalendar = SyncCalendarManager.getSyncCalendarById(context, info.getCalendarId());
        if (syncCalendar == null) {
            return null;
        }
        return YahooScheduleSync.convertSchedule(context, info, syncCalendar);
    }

    private static String buildReminderString(Context context, SyncEventInfo info) {
        // builder stays null when there are no reminders, which gives "". Minutes 10 and 30, in
        // the order getReminderMinutes returns them, give "10,30".
        StringBuilder builder = null;
        for (Integer reminder : SyncReminderManager.getReminderMinutes(context, info)) {
            long minutes = reminder.intValue();
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                builder.append(",");
            }
            builder.append(minutes);
        }
        if (builder == null) {
            return "";
        }
        return builder.toString();
    }

    private static String getDisplayTitle(SyncEventInfo info) {
        String title = info.getTitle();
        // Only an event with access level 2 and a null or empty title gets the fixed placeholder
        // title; any other title is returned as is, null included.
        if (info.getAccessLevel() == 2 && (title == null || "".equals(title))) {
            return "\u4e88\u5b9a\u3042\u308a";
        } else {
            return info.getTitle();
        }
    }

    /**
     * event is expected to be inside list, where it matches itself once; a second match means
     * another item shares its recurrence id. If event is not in list, two other matches are needed.
     */
    private static boolean isDuplicate(List<ScheduleEvent> list, ScheduleEvent event) {
        int count = 0;
        for (ScheduleEvent item : list) {
            // For sibling ids 5, 5 and 7, checking either 5 reaches a count of 2 and returns true,
            // while checking 7 counts 1 and returns false.
            if (event.getRecurrenceId() == item.getRecurrenceId()) {
                if (++count > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int repairDuplicateEvents(Context context) {
        List<ScheduleEvent> duplicate = loadDuplicateEvents(context);

        for (ScheduleEvent event : duplicate) {
            // Both links are cleared before the insert, and the id returned by insertCalendarEvent
            // replaces eventId so that saveEvent writes reminders and attendees under the new row.
            event.setRecurrenceId(0);
            event.setParentEventId(0);
            // 新規INSERT
            long parentEventId = SyncEventManager.insertCalendarEvent(context, event);
            event.setEventId(parentEventId);
            saveEvent(context, event);
        }

        // The count is the number of events reinserted, so each member of a duplicate group
        // counts.
        return duplicate.size();
    }

    public static void saveEvent(Context context, ScheduleEvent event) {
        // Both steps key on getEventId, so the event id must already be the stored one, as
        // repairDuplicateEvents ensures by setting it first.
        saveReminders(context, event);
        saveAttendees(context, event);
    }

    public static void saveAttendees(Context context, ScheduleEvent event) {
        DebugLog.info("YahooScheduleManager", "saveAttendees");

        // Deleting before inserting replaces the whole attendee set instead of adding to it.
        AttendeeStore.deleteWithBackup(context, event.getEventId());
        AttendeeStore.insertAllWithBackup(context, event);
    }

    public static void saveReminders(Context context, ScheduleEvent event) {
        DebugLog.info("YahooScheduleManager", "saveReminders");

        SyncReminderManager.deleteWithBackup(context, event.getEventId());

        String remindString = event.getReminders();
        // Empty pieces are skipped, so "" inserts nothing and "10,30" inserts 10 and 30; a
        // non-numeric piece makes Integer.valueOf throw NumberFormatException.
        if (remindString != null) {
            String[] reminders = remindString.split(",");
            for (String reminder : reminders) {
                if (!"".equals(reminder)) {
                    DebugLog.info("YahooScheduleManager", "saveReminders reminder=" + reminder);
                    SyncReminderManager.insertReminder(context, event.getEventId(), Integer.valueOf(reminder));
                }
            }
        }
        // The backup is taken after the reminders from the string are inserted; insertReminders
        // then runs with the whole event.
        BackupReminderManager.saveRemindersForEvent(context, event.getEventId());

        SyncReminderManager.insertReminders(context, event);
    }

    /**
     * Writes the event row. For a stored child (parent id above 0), it then calls updateDirtyEvent
     * with the parent event id set during conversion.
     */
    private static void removeEventRecords(Context context, ScheduleEvent event) {
        SyncEventManager.saveCalendarEvent(context, event);

        // The stored row is read back after saving, and only a stored child, one with parent id
        // above 0, triggers updateDirtyEvent on the parent id with empty ContentValues.
        SyncEventInfo info = SyncEventManager.getEventById(context, event.getEventId());
        if (info != null &&
                info.getParentEventId() > 0) {
            SyncEventManager.updateDirtyEvent(context, event.getParentEventId(), new ContentValues());
        }
    }
}
