/*
 * Reads and writes rows of sync_event_table in the SQLCipher database from SyncDbManager,
 * converting between rows and SyncEventInfo objects. Writes go through insertValues, updateValues
 * or direct update and delete calls. Several higher-level writes then call BackupEventManager so a
 * backup copy of the row follows the change. Events form a root and child structure through
 * parent_event_id: children, the exception events, share the root's sync id and uri, so lookups by
 * sync id or uri prefer the row whose parent_event_id is 0. The columns dirty, new_flag, etag and
 * sync_error_code are set together by updateEtag and read by the dirty and error-code queries.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import app.schedule2.ScheduleEvent;
import app.stamp2.BackupAttendeeManager;
import app.stamp2.BackupEventManager;
import app.stamp2.BackupReminderManager;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;
import database2.SqlUtils;
import net.sqlcipher.database.SQLiteDatabase;
import cybevio.CybevioManager;

/**
 * All methods are static and fetch the database from SyncDbManager on each call; the class itself
 * holds no state.
 */
public class SyncEventManager extends SyncTableBase {
    /**
     * Builds an in-memory event marked dirty and writes nothing. Unlike newEventForInsert it does
     * not clear sync id or uri and does not set new_flag.
     */
    public static SyncEventInfo newEvent(Context context, ScheduleEvent event) {
        SyncEventInfo info = new SyncEventInfo(context, event);
        info.setDirty(1);
        return info;
    }

    public static List<SyncEventInfo> getUnsyncedRootEvents(Context context) {
        // Selects root events that never received a sync id; the parent_event_id = 0 test keeps
        // child rows out.
        String selection = "_sync_id is null AND parent_event_id = 0";
        return queryEvents(context, selection, null, null);
    }

    public static long insertEvent(Context context, SyncEventInfo info) {
        // Inserts the values as they are, with no sync id assignment and no backup, and returns
        // the new row id, or -1 if SQLiteDatabase.insert fails.
        return insertValues(context, info.toSyncContentValues());
    }

    private static long insertValues(Context context, ContentValues values) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        long id = db.insert("sync_event_table", null, values);
        DebugLog.logInsert("SyncEventManager", values, id);
        return id;
    }

    public static long insertCalendarEvent(Context context, ScheduleEvent event) {
        // newEventForInsert clears sync id and uri, and insertEventWithSyncId fills in fresh ones
        // before the insert, so the stored row has both. The backup is then taken from the row
        // just written, keyed by the returned id.
        long id = insertEventWithSyncId(context, newEventForInsert(context, event));
        BackupEventManager.backupEventRow(context, id);
        return id;
    }

    public static long insertEventWithSyncId(Context context, SyncEventInfo info) {
        // This must run before toSyncContentValues so that the generated sync id and uri are part
        // of the inserted values.
        assignNewSyncId(context, info);
        return insertValues(context, info.toSyncContentValues());
    }

    /**
     * Turns every row of the cursor into a SyncEventInfo in cursor order and closes the cursor; a
     * null cursor yields an empty list.
     */
    private static List<SyncEventInfo> readEvents(Cursor cursor) {
        List<SyncEventInfo> list = new ArrayList<>();
        if (cursor != null) {
            try {
                for (boolean moved = cursor.moveToFirst(); moved; moved = cursor.moveToNext()) {
                    SyncEventInfo info = new SyncEventInfo(cursor);
                    list.add(info);
                }
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Counts rows with dirty = 1. When CybevioManager reports sync as available, rows whose uri
     * starts with the current account's calendar path are left out. Example: with path P, a dirty
     * row with uri P/a.ics is not counted, while one under another path is. A row with a null uri
     * also drops out, because NOT LIKE on NULL is not true in SQL.
     */
    public static long countAnotherIdDirtyEvents(Context context) {
        String whereStr = "dirty = 1";
        String[] args = null;
        if (CybevioManager.getInstance(context).isSyncAvailable()) {
            whereStr += " AND uri not like ? ";
            String refreshToken = CybevioManager.getInstance(context).getRefreshToken();
            // The trailing % turns the calendar path into a prefix match for LIKE.
            args = new String[]{SyncCalendarManager.calendarPath(refreshToken) + "%"};
        }
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
         long numEvents = RowCounter.countRows(db, "sync_event_table", whereStr, args);
        DebugLog.info("SyncEventManager", "queryNumEntriesAnotherIdDirtyEventCnt count=" + numEvents);
        return numEvents;
    }

    /**
     * Sets etag to SQL NULL on every event of the calendar without touching dirty, and returns the
     * number of rows changed. The cast selects the String overload of ContentValues.put.
     */
    public static int clearEtagByCalendar(Context context, long calId) {
        ContentValues values = new ContentValues();
        values.put("etag", (String)null);
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        return db.update("sync_event_table", values,
                "calendar_id = ?", new String[]{String.valueOf(calId)});
    }

    /**
     * 関連イベントをセットする
     */
    public static void updateRelatedEvents(Context context, SyncEventInfo rootEvent, String syncId) {
        // Reloads attendees and reminders from their own tables for the root and for each
        // exception, replacing whatever lists the objects held before.
        rootEvent.setAttendees(AttendeeStore.getAttendeesByEventId(context, rootEvent.getEventId()));
        rootEvent.setReminders(SyncReminderManager.getRemindersByEventId(context, rootEvent.getEventId()));
        for (SyncEventInfo exception : rootEvent.getExceptionEvents()) {
            exception.setAttendees(AttendeeStore.getAttendeesByEventId(context, exception.getEventId()));
            exception.setReminders(SyncReminderManager.getRemindersByEventId(context, exception.getEventId()));
        }
        // The root's uri is built from the syncId argument, and each child then copies the root's
        // uri, so the root has to be set first.
        rootEvent.setUriValue(rootEvent.buildIcsFileName(syncId));
        for (SyncEventInfo exceptionEvent : rootEvent.getExceptionEvents()) {
            exceptionEvent.setUriValue(rootEvent.getUri());
            // A new child (new_flag 1) always takes the root's sync id and etag. An existing child
            // takes them only when its sync id differs from the root's, and that mismatch is also
            // counted through SensBeaconLogger. Objects.equals treats two null ids as equal.
            if (1 == exceptionEvent.getNewFlag()) {
                exceptionEvent.setSyncId(rootEvent.getSyncId());
                exceptionEvent.setEtag(rootEvent.getEtag());
            } else if (!Objects.equals(rootEvent.getSyncId(), exceptionEvent.getSyncId())) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.DIFFERENT_SYNCID_ON_PUT);
                exceptionEvent.setSyncId(rootEvent.getSyncId());
                exceptionEvent.setEtag(rootEvent.getEtag());
            }
        }
    }

    /**
     * Gives the event a unique sync id and a uri built from its calendar. The uri becomes null
     * when the event's calendar id is not found.
     */
    public static void assignNewSyncId(Context context, SyncEventInfo rootEvent) {
        String syncId = generateSyncId(context);
        rootEvent.setSyncId(syncId);
        rootEvent.setUriValue(buildIcsUri(context, syncId, rootEvent.getCalendarId()));
    }

    /**
     * Updates only the row with the given _id and returns 0 when no row matches.
     */
    private static int updateValues(Context context, long id, ContentValues values) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        int rows = db.update("sync_event_table", values,
                "_id = ?", new String[]{String.valueOf(id)});
        DebugLog.logUpdate("SyncEventManager", values, id, rows);
        return rows;
    }

    /**
     * Writes every column from toSyncContentValues, including sync id, uri and etag, and takes no
     * backup.
     */
    public static int updateEvent(Context context, SyncEventInfo info) {
        return updateValues(context, info.getEventId(), info.toSyncContentValues());
    }

    /**
     * ETAGを更新する
     */
    public static int updateEtag(Context context, long id, String etag) {
        // Stores the etag and resets dirty, new_flag and sync_error_code to 0 in one update, so
        // the row no longer matches the dirty = 1 queries in this class.
        ContentValues values = new ContentValues();
        values.put("etag", etag);
        values.put("dirty", 0);
        values.put("new_flag", 0);
        values.put("sync_error_code", 0);
        return updateValues(context, id, values);
    }

    public static int updateAllEventCalendarId(Context context, long calendarId) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();

        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);

        // With a null where clause, every row in the table is reassigned to calendarId.
        int row = db.update("sync_event_table", values, null, null);
        DebugLog.info("SyncEventManager", "updateAllEventCalendarId: update num=" + row);
        return row;
    }

    /**
     * calendarIdを考慮してイベントの移動（カレンダー単位）
     */
    public static int moveEventsToCalendar(Context context, long srcCalendarId, long dstCalednarId) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        String[] selectionArgments = {String.valueOf(srcCalendarId)};

        ContentValues values = new ContentValues();
        values.put("calendar_id", dstCalednarId);

        // Only rows currently in srcCalendarId are moved; the return value is the number of moved
        // rows.
        int row = db.update("sync_event_table", values,
                            "calendar_id = ?", selectionArgments);
        DebugLog.info("SyncEventManager", "updateAllEventCalendarId: update num=" + row);
        return row;
    }

    /**
     * Applies the same lock_flag, 1 or 0, to the root and to each exception, with one database
     * update per row; the in-memory objects are updated as well.
     */
    public static void setEventLocked(Context context, SyncEventInfo rootEvent, boolean lock) {
        rootEvent.setLockFlag(lock ? 1 : 0);
        SyncEventManager.updateLockFlag(context, rootEvent.getEventId(), rootEvent.getLockFlag());
        for (SyncEventInfo exceptionEvent : rootEvent.getExceptionEvents()) {
            exceptionEvent.setLockFlag(lock ? 1 : 0);
            SyncEventManager.updateLockFlag(context, exceptionEvent.getEventId(), exceptionEvent.getLockFlag());
        }
    }

    public static int updateLockFlag(Context context, long id, int lockFlag) {
        ContentValues values = new ContentValues();
        values.put("lock_flag", lockFlag);
        return updateValues(context, id, values);
    }

    /**
     * The reminder and attendee steps run only when at least one row was updated, while the event
     * backup inside updateAsDirty runs either way.
     */
    public static int updateDirtyEvent(Context context, long id, ContentValues values) {
        int rows = updateAsDirty(context, id, values);
        if (rows > 0) {
            notifyEventChanged(context, id);
        }
        return rows;
    }

    /**
     * Eventを更新してDirtyEventにする
     */
    public static int updateAsDirty(Context context, long id, ContentValues values) {
        // The caller's ContentValues is changed in place. dirty is forced to 1, and etag,
        // _sync_id, uri and new_flag are removed so those stored columns keep their values.
        values.put("dirty", 1);
        values.remove("etag");
        values.remove("_sync_id");
        values.remove("uri");
        values.remove("new_flag");
        int rows = updateValues(context, id, values);
        BackupEventManager.backupEventRow(context, id);
        return rows;
    }

    public static int saveCalendarEvent(Context context, ScheduleEvent event) {
        // newEvent sets dirty to 1 on the saved values; the backup afterwards is keyed by the
        // ScheduleEvent's id.
        int rows = saveEventValues(context, newEvent(context, event));
        BackupEventManager.backupEventRow(context, event.getEventId());
        return rows;
    }

    public static int saveEventValues(Context context, SyncEventInfo info) {
        // Strips the same four columns as updateAsDirty, but dirty comes from the object rather
        // than being forced, and no backup is taken.
        ContentValues newValues = info.toSyncContentValues();
        newValues.remove("etag");
        newValues.remove("_sync_id");
        newValues.remove("uri");
        newValues.remove("new_flag");
        return updateValues(context, info.getEventId(), newValues);
    }

    /**
     * Runs the reminder and attendee backup steps for one event after its row has changed.
     */
    public static void notifyEventChanged(Context context, long eventId) {
        BackupReminderManager.saveRemindersForEvent(context, eventId);
        BackupAttendeeManager.countBackedUp(context, eventId);
    }

    /**
     * Where clause for rows with dirty 1, delete_flag 0 and sync_error_code in codes. args holds 1
     * and 0 followed by each code in order, so the IN list needs codes.size() markers. Example:
     * codes [3, 5] give args ["1", "0", "3", "5"].
     */
    private static Pair<String, String[]> buildDirtyErrorFilter(List<Integer> codes) {
        String where = "dirty = ? AND delete_flag = ? "
                + "AND sync_error_code IN ("
                + SqlUtils.placeholders(codes.size()) + ")";
        List<String> args = new java.util.ArrayList<>();
        args.add(String.valueOf(1));
        args.add(String.valueOf(0));
        for (Integer code : codes) {
            args.add(String.valueOf(code));
        }
        return new Pair<>(where, args.toArray(new String[0]));
    }

     /**
      * Draws random UUIDs with a fixed suffix until getEventBySyncId returns null for the
      * candidate, so the id does not already exist in this table.
      */
     public static String generateSyncId(Context context) {
        String syncId;
        do {
            syncId = UUID.randomUUID().toString();
            syncId += "-yjcal";
        } while (null != SyncEventManager.getEventBySyncId(context, syncId));
        return syncId;
    }

    /**
     * Appends syncId and ".ics" to the calendar's uri with no separator, and returns null for an
     * unknown calendar id. Example: calendar uri "u/" and sync id "s" give "u/s.ics".
     */
    public static String buildIcsUri(Context context, String syncId, long calendarId) {
        SyncCalendar calendar = SyncCalendarManager.getCalendarById(context, calendarId);
        if (null == calendar) return null;
        return calendar.getUri() + syncId + ".ics";
    }

    /**
     * Removes the row itself, unlike markDeleted, which keeps the row and sets delete_flag.
     */
    public static int deleteEvent(Context context, long id) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        int rows = db.delete("sync_event_table", "_id = ?", new String[]{String.valueOf(id)});
        DebugLog.logValue("SyncEventManager", id, rows);
        return rows;
    }

    public static int deleteAllEvents(Context context) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        // A null where clause deletes every row of the table.
        int rows = db.delete("sync_event_table", (String) null, (Object[]) null);
        DebugLog.logCode("SyncEventManager", rows);
        BackupEventManager.countAll(context);
        return rows;
    }

    /**
     * Soft delete: the row stays, with dirty and delete_flag set to 1. The event backup runs even
     * when no row matched, while the reminder and attendee steps run only when one did.
     */
    public static int markDeleted(Context context, long eventId) {
        ContentValues values = new ContentValues();
        values.put("dirty", 1);
        values.put("delete_flag", 1);
        int rows = updateValues(context, eventId, values);
        BackupEventManager.backupEventRow(context, eventId);
        if (rows > 0) {
            notifyEventChanged(context, eventId);
        }
        return rows;
    }

    public static int deleteEventWithReminders(Context context, long eventId) {
        int numEvents  = deleteEvent(context, eventId);
        // Removes the backup entry for the same id after the row itself is gone.
        BackupEventManager.deleteById(context, eventId);
        return numEvents;
    }

    public static List<SyncEventInfo> getEventsByCalendar(Context context, long calendarId) {
        return queryEvents(context, "calendar_id = ?", new String[]{String.valueOf(calendarId)}, null);
    }

    public static List<SyncEventInfo> getChildEvents(Context context, long rootEventId) {
        // The extra parent_event_id > 0 test makes a rootEventId of 0 return no rows instead of
        // every root event.
        String where = "parent_event_id = ? AND parent_event_id > 0";
        return queryEvents(context, where, new String[]{String.valueOf(rootEventId)}, null);
    }

    public static ContentValues getEventValues(Context context, long id) {
        // Reads the row's SyncEventInfo columns through the SyncTableBase helper.
        return getValuesById(context, id, "sync_event_table", SyncEventInfo.COLUMN_NAMES);
    }

    public static List<SyncEventInfo> getDirtyDeletedEvents(Context context) {
        String refreshToken = CybevioManager.getInstance(context).getRefreshToken();
        String where = "uri like ? AND delete_flag = ?";
        // Selects rows whose uri starts with the current account's calendar path and whose
        // delete_flag is 1.
        String[] args = {SyncCalendarManager.calendarPath(refreshToken) + "%", String.valueOf(1)};
        return queryEvents(context, where, args, null);
    }

    public static List<SyncEventInfo> getDirtyEvents(Context context) {
        String whereStr = "dirty = ?";
        String[] args = { String.valueOf(1) };
        // Newest rows come first, by descending _id.
        return queryEvents(context, whereStr, args,
                "_id DESC");
    }

    /**
     * Collects dirty rows under the account's calendar path, limited to one calendar unless
     * calendarId is 0, and returns root events that carry their children. A dirty child is
     * replaced by its root so a series is handled as a whole. Example: dirty child 12 of root 10
     * and the dirty root 10 both map to root 10, which is returned once with its children loaded.
     */
    public static List<SyncEventInfo> getDirtyEventsForCalendar(Context context, long calendarId) {
        String whereStr = "uri like ? AND dirty = ? ";
        String calendarPath = SyncCalendarManager.calendarPath(CybevioManager.getInstance(context).getRefreshToken());
        String[] args = { calendarPath + "%",
                         String.valueOf(1) };
        if (calendarId != 0) {
            whereStr += "AND calendar_id = ?";
            // The array is rebuilt so that the third placeholder appended above has a matching
            // argument.
            args = new String[] { calendarPath + "%",
                                  String.valueOf(1),
                                  String.valueOf(calendarId) };
        }
        List<SyncEventInfo> dirtyEvents = queryEvents(context, whereStr, args,
                "_id DESC");
        // Ids of rows that have at least one child, used to skip the child query for roots without
        // children; a null value means that lookup failed.
        List<Long> parentIdList = SyncEventManager.getParentEventIds(context);
        List<Long> idList = new ArrayList<>();
        List<SyncEventInfo> resultEvents = new ArrayList<>();
        for (SyncEventInfo dirtyEvent: dirtyEvents) {
            SyncEventInfo rootEvent = null;
            if (dirtyEvent.getParentEventId() > 0) {
                rootEvent = SyncEventManager.getEventById(context, dirtyEvent.getParentEventId());
                // 子イベントにイベントIDがあるのに親イベントが存在しない場合対策
                if (rootEvent == null) {
                    // An orphaned child is turned into a root: its parent is cleared, a fresh sync
                    // id and uri are generated, and the row is saved at once before it joins the
                    // result.
                    dirtyEvent.setParentEventId(0L);
                    dirtyEvent.setSyncId(SyncEventManager.generateSyncId(context));
                    dirtyEvent.setUriValue(SyncEventManager.buildIcsUri(context, dirtyEvent.getSyncId(), dirtyEvent.getCalendarId()));
                    SyncEventManager.updateEvent(context, dirtyEvent);
                } else {
                    dirtyEvent = rootEvent;
                }
            }
            // Skips a root already added through another of its dirty rows.
            if (idList.contains(dirtyEvent.getEventId())) {
                continue;
            }
            // parent_event_idを持つイベント一覧に含まれる場合、または一覧の取得に失敗した場合は子イベントを取得
            if (parentIdList == null || parentIdList.contains(dirtyEvent.getEventId())) {
                dirtyEvent.setExceptionEvents(SyncEventManager.getChildEvents(context, dirtyEvent.getEventId()));
            }
            resultEvents.add(dirtyEvent);
            idList.add(dirtyEvent.getEventId());
        }
        return resultEvents;
    }

    public static SyncEventInfo getEventById(Context context, long id) {
        // queryEvents yields an empty list on failure, so a failed query and a missing id both
        // return null.
        List<SyncEventInfo> events = queryEvents(context, "_id = ?", new String[]{String.valueOf(id)}, null);
        SyncEventInfo event = null;
        if (null != events && events.size() >= 1) {
            event = events.get(0);
        }
        return event;
    }

    public static SyncEventInfo getEventBySyncId(Context context, String syncId) {
        List<SyncEventInfo> events = queryEvents(context, "_sync_id = ?", new String[]{syncId}, null);
        if (null == events || events.size() < 1) {
            return null;
        }
        if (events.size() > 1) {
            // 1:N 関係も同じsync_idとなるので親ID=0のものを取得
            for (SyncEventInfo event : events) {
                if (event.getParentEventId() == 0L) {
                    return event;
                }
            }
            // Several rows share the sync id but none is a root, so no event is returned.
            return null;
        }
        return events.get(0);
    }

    public static SyncEventInfo getEventByUri(Context context, String uri) {
        // Matching ignores case because both sides are lowered.
        List<SyncEventInfo> events = queryEvents(context, "lower(uri) = lower(?)", new String[]{uri}, null);
        if (null == events || events.size() < 1) {
            return null;
        }
        if (events.size() > 1) {
            // 1:N 関係も同じuriとなるので親ID=0のものを取得
            for (SyncEventInfo event : events) {
                if (event.getParentEventId() == 0L) {
                    return event;
                }
            }
            return null;
        }
        return events.get(0);
    }

    /**
     * Shared reader for all event lookups. Any exception from the query or from row parsing is
     * logged and an empty list is returned, so a failure looks the same as no match.
     */
    private static List<SyncEventInfo> queryEvents(Context context, String whereStr,
                                                    String[] args, String sortStr) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        try {
            Cursor cursor = db.query("sync_event_table", SyncEventInfo.COLUMN_NAMES, whereStr, args, null, null, sortStr);
            return readEvents(cursor);

        } catch (Exception e) {
            DebugLog.errorWithThrowable("SyncEventManager", "getEventInfoList() error", e);
        }
        return new ArrayList<>();
    }

    public static List<SyncEventInfo> getActiveEventsByCalendar(Context context, long calendarId) {
        String where = "calendar_id = ? AND delete_flag = ?";
        // Active means delete_flag 0.
        String[] args = {String.valueOf(calendarId), String.valueOf(0)};
        return queryEvents(context, where, args, null);
    }

    /**
     * 指定したエラーコードのDirtyイベント数を取得
     */
    public static long countEventsWithErrorCodes(Context context, List<Integer> codes) {
        // Counts rows with dirty 1, delete_flag 0 and an error code in codes.
        Pair<String, String[]> filter = buildDirtyErrorFilter(codes);
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
         return RowCounter.countRows(db, "sync_event_table", filter.first, filter.second);
    }

    /**
     * 指定エラーコード以外のDirtyイベント数を取得
     */
    public static long countDirtyEventsExcludingErrors(Context context, List<Integer> excludeCodes) {
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        // Unlike countEventsWithErrorCodes, this count includes rows with delete_flag set. A NULL
        // sync_error_code is not counted, because NOT IN on NULL is not true. Example:
        // excludeCodes [2] gives args ["1", "2"].
        String where = "dirty = ? " +
                "AND sync_error_code NOT IN ("
                + SqlUtils.placeholders(excludeCodes.size()) + ")";
        List<String> args = new java.util.ArrayList<>();
        args.add(String.valueOf(1));
        for (Integer code : excludeCodes) {
            args.add(String.valueOf(code));
        }
        return RowCounter.countRows(db, "sync_event_table",
                where, args.toArray(new String[0]));
    }

    /**
     * Grouping by parent_event_id returns each parent id above 0 once, which gives the ids of rows
     * that have children. It returns null rather than a list when the query throws.
     */
    public static List<Long> getParentEventIds(Context context) {
        List<Long> idList =  new ArrayList<>();
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        try {
            try (Cursor c = db.query("sync_event_table",
                    new String[]{"parent_event_id"},
                    "parent_event_id > 0" , null,
                    "parent_event_id", null, null)) {
                if (c != null) {
                    boolean moved = c.moveToFirst();
                    while (moved) {
                        long id = c.getLong(c.getColumnIndex("parent_event_id"));
                        idList.add(Long.valueOf(id));
                        moved = c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("SyncEventManager", "getParentEventIdList() error", e);
            return null;
        }
        return idList;
    }

    /**
     * Works like getParentEventIds, but only children whose uri starts with the calendar path for
     * refreshToken are considered.
     */
    public static List<Long> getParentEventIdsByUri(Context context, String refreshToken) {
        List<Long> idList =  new ArrayList<>();
        SQLiteDatabase db = SyncDbManager.getInstance(context).getDatabase();
        String where = "uri like ? AND parent_event_id > 0";
        String[] args = { SyncCalendarManager.calendarPath(refreshToken) + "%" };

        try {
            try (Cursor c = db.query("sync_event_table",
                                    new String[]{"parent_event_id"},
                                    where,
                                    args,
                                    "parent_event_id",
                                    null,
                                    null)) {
                if (c != null) {
                    boolean moved = c.moveToFirst();
                    while (moved) {
                        long id = c.getLong(c.getColumnIndex("parent_event_id"));
                        idList.add(Long.valueOf(id));
                        moved = c.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable("SyncEventManager", "getParentEventIdList() error", e);
            return null;
        }
        return idList;
    }

    public static List<SyncEventInfo> getDirtyRootEvents(Context context, long calendarId) {
        // Selects root rows of the calendar whose dirty column equals 0.
        String where = "calendar_id = ? AND parent_event_id = 0 AND dirty = ? ";
        String[] args = {String.valueOf(calendarId), String.valueOf(0)};
        return queryEvents(context, where, args, null);
    }

    /**
     * Prepares an event for its first insert: dirty and new_flag are set to 1, and sync id and uri
     * are cleared so that insertEventWithSyncId can assign fresh ones.
     */
    public static SyncEventInfo newEventForInsert(Context context, ScheduleEvent event) {
        SyncEventInfo info = new SyncEventInfo(context, event);
        info.setDirty(1);
        info.setNewFlag(1);
        info.setSyncId(null);
        info.setUriValue(null);
        return info;
    }
}
