/*
 * Two-way synchronization of calendars and events between a CalDAV server and the local sync and
 * main databases, plus a one-time move of local schedule records into a server calendar. startSync
 * runs the login sequence and records progress as an integer status in SharedPreferences. syncNow
 * and sync run runSync, which goes server-to-local, then local-to-web. The server pass lists
 * calendars, fetches etag lists and then changed event bodies on three worker threads per phase,
 * and merges the results. Database writes go through runInTransaction, and exceptions collect in
 * the shared errors list. A static flag marks a running sync.
 */
package app.calendar.bulk;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import app.account.AccountHelper;
import app.caldav.CaldavConnector;
import app.calendar.sync.Attendee2;
import app.calendar.sync.AttendeeStore;
import app.calendar.sync.CalendarNameResolver;
import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.calendar.sync.SyncReminder;
import app.calendar.sync.SyncReminderManager;
import app.calendar.ui.CalendarSyncChecker;
import app.date.DateUtils;
import app.errorreport.ErrorReporter;
import app.errorreport.SyncRecovery;
import app.log2.EventCode.ActionCode;
import app.log2.EventKey;
import app.log2.EventLogger;
import app.model.CalendarInfo;
import app.model.EventItem;
import app.notification.NotificationPoster;
import app.recovery.RecoveryManager;
import app.rrule.RecurrenceRule;
import app.schedule2.LocalScheduleManager;
import app.schedule2.ScheduleExManager;
import app.schedule2.AttendeeRecord;
import app.schedule2.ScheduleRecord;
import app.schedule2.YahooScheduleSync;
import app.stamp2.BackupAttendee;
import app.stamp2.BackupAttendeeManager;
import app.stamp2.BackupEvent;
import app.stamp2.BackupEventManager;
import app.stamp2.BackupReminder;
import app.stamp2.BackupReminderManager;
import app.stamp2.ColorPalette;
import app.stamp2.DbManager;
import app.stamp2.SettingManager;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;
import app.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.alarm.ReminderAlarmHelper;
import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.ycalendar.FirstSyncLockActivity;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.CalendarConflictException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.ServerUnavailableException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.SyncFailedException;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;
import jp.co.weltalin.cybevio.sso.YJLoginException;

import linkage.calendar.NotificationRepository;

import org.xml.sax.SAXException;

import cybevio.CybevioManager;

/**
 * カレンダーWebとのWeb同期.
 * <pre>
 * カレンダーWebとdeviceとのデータを同期する。
 * </pre>
 */
public class SyncManager {
    private static final String TAG = "SyncManager";

    private final Context context;
    private final CalendarPreferences settings;

    /**
     * Null when the constructor got a null accountName, so every path that lists calendars,
     * creates one, puts or deletes events needs a non-null account name. The worker-thread fetches
     * do not use this instance; they build their own connector.
     */
    private final CaldavConnector caldavConnector;
    /**
     * Taken from AccountHelper, not derived from accountName; it is stamped into each SyncCalendar
     * built from server data.
     */
    private final Account account;

    //重要箇所を記録する為の独自動作とう汎用ロガー
    private SyncChecker statusTracker = null;
    /**
     * Passed to every CaldavConnector created here and to putEvent/deleteEvent as the account
     * argument.
     */
    private final String accountName;
    /**
     * Defaults to false, so showTitleNotification and showProgressNotification stay silent unless
     * setNotificationsEnabled or setShowNotification is called before a sync; it is also handed to
     * DirtyCalendarBulkOperation.
     */
    private boolean notificationsEnabled;

    /**
     * Synchronized because the worker threads in fetchEventsForTask and fetchEventsOfCalendar add
     * to it through handleException while the other workers and the calling thread may do the
     * same.
     */
    private final List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
    /**
     * Public view of the very same list as errors, so callers read every exception collected
     * during a run here.
     */
    public final List<Exception> exceptions = errors;
    /**
     * Holds only the server put and delete failures from putLocalEvents and processDeletedEvents,
     * added on the calling thread; most of these also reach errors when the outer catch passes
     * them to handleException, a 404 on delete being the one that does not.
     */
    public final List<Exception> failures = new ArrayList<>();
    /**
     * One instance shared by every SyncManager; insertEvents sets its time from the event end
     * before each use, so no earlier value carries over.
     */
    private static final Calendar sharedCalendar = Calendar.getInstance();

    /**
     * Read and written only through the synchronized setSyncing and isSyncRunning; runSync and
     * putOnlySync set it true and clear it in a finally block, so it is reset even when the run
     * throws.
     */
    private static boolean syncRunning = false;

    /**
     * Builds a fresh SyncChecker for this account; each sync entry point then calls its init
     * before recording counts.
     */
    public SyncManager(Context context, String accountName) {
        this.context = context;
        this.account = AccountHelper.getAccount();
        this.accountName = accountName;
        this.caldavConnector = (accountName != null) ? new CaldavConnector(context, accountName) : null;
        this.settings = CalendarPreferences.getInstance(context);
        statusTracker = new SyncChecker(accountName);
    }

    /**
     * Every exception is logged and appended to the given list, which may be a task's private list
     * or the shared errors list. It is then sent to ErrorReporter, except for a
     * RefreshTokenNetworkException or a SyncFailedException whose getRecoverable() is false; those
     * stay in the list only.
     */
    private void handleException(Exception exception, List<Exception> collectedErrors) {
        DebugLog.warnWithThrowable(TAG, "handleException", exception);
        collectedErrors.add(exception);
        if (exception instanceof RefreshTokenNetworkException) {
            return;
        }
        if (exception instanceof SyncFailedException && !((SyncFailedException) exception).getRecoverable()) {
            return;
        }
        ErrorReporter.report(exception);

    }

    /**
     * Replaces the attendees and reminders of eventId with those carried by item: all stored rows
     * for the event are deleted first, then each new one is re-keyed to eventId and inserted. A
     * null list leaves the event with none of that kind. Callers run it inside a transaction, so a
     * failed insert also restores the deleted rows.
     */
    private void saveEventsForCalendar(long eventId, EventItem item) {
        AttendeeStore.deleteByEventId(context, eventId);
        List<Attendee2> attendees = item.getAttendees();
        if (attendees != null) {
            for (Attendee2 attendee : attendees) {
                attendee.setEventId(eventId);
                AttendeeStore.insert(context, attendee);
            }
        }
        SyncReminderManager.deleteByEventId(context, eventId);
        List<SyncReminder> reminders = item.getReminders();
        if (reminders != null) {
            for (SyncReminder reminder : reminders) {
                reminder.setEventId(eventId);
                SyncReminderManager.insertReminderObject(context, reminder);
            }
        }
    }

    /**
     * Feeds exceptions gathered by DirtyCalendarBulkOperation into the shared errors list, logging
     * and reporting each one on the same terms as any other failure.
     */
    private void handleExceptions(List<Exception> exceptions) {
        for (Exception exception : exceptions) {
            handleException(exception, errors);
        }
    }

    /**
     * One transaction per event, so a failing event rolls back only its own rows; its exception
     * lands in the given list and false is returned, which processEvents uses to count successes.
     */
    private boolean mergeEvent(final SyncCalendar syncCalendar, final EventItem eventItem, final List<Exception> exceptions) {
        return runInTransaction(() -> {
            saveEventItem(eventItem, syncCalendar);
        }, exceptions);
    }

    /**
     * True only when the login-finished flag is still false, the stored status is at least 30 and
     * no local calendar carries the fixed help calendar name. For example, status 100 with the
     * flag unset and no such calendar gives true, while status 10 always gives false.
     */
    private boolean shouldCreateHelpCalendar() {
        if (!isLoginFinished(context) && getLoginStatus(context) >= 30) {
            SyncCalendar calendar = SyncCalendarManager.getCalendarByName(context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
            if (calendar == null) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.HAS_HELPDATE_CNT);
                return true;
            }
        }
        return false;
    }

    /**
     * runSync sets this to true after moving the parked data into the help calendar, which stops
     * shouldCreateHelpCalendar from firing on later runs.
     */
    @Deprecated
    public static void setLoginFinished(Context context, boolean isLoginFinished) {
        SharedPreferences preferences = context.getSharedPreferences("SyncManager", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_login_finished", isLoginFinished).apply();
    }

    /**
     * Assigns calendar id Long.MAX_VALUE to events through updateAllEventCalendarId before the
     * server pass, and records how many rows changed; mergeHelpData later moves the rows carrying
     * that id into the help calendar.
     */
    private int updateHelpDataCount() {
        int updatedCount = SyncEventManager.updateAllEventCalendarId(context, Long.MAX_VALUE);
        SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.HAS_HELPDATE_CNT, updatedCount);
        statusTracker.setHelpDateNumBeforeMerge(updatedCount);
        return updatedCount;
    }

    /**
     * A task whose etag fetch, comparison or body fetch already failed is skipped. Otherwise the
     * fetched bodies are merged and local events absent from the server list are deleted. Only
     * when neither step added an error is the local calendar row rewritten from the server's
     * CalendarInfo. A calendar with any failure keeps its old row, and its errors are copied into
     * the shared list. Returns true only when that row was written.
     */
    private boolean applyCalendarResult(CalendarSyncTask task) {
        if (!task.errors.isEmpty()) {
            return false;
        } else {
            boolean applied = false;
            try {
                SyncCalendar syncCalendar = task.calendar;
                if (task.hasPendingMerges()) {
                    // Merge failures are recorded into task.errors (and reported there), which is
                    // why the size check below decides whether the calendar row is updated.
                    processEvents(syncCalendar, task.fetchedEvents, task.errors);
                }
                if (task.hasCalendar()) {
                    deleteEventsMissingOnServer(syncCalendar, task.remoteEvents, task.errors);
                }
                if (task.errors.size() > 0) {
                    errors.addAll(task.errors);
                } else {
                    SyncCalendar updatedCalendar = new SyncCalendar(task.calendarInfo, account);
                    SyncCalendarManager.updateCalendar(context, updatedCalendar, syncCalendar.getId());
                    applied = true;
                }
            } catch (Exception exception) {
                handleException(exception, errors);
            }
            return applied;
        }
    }

    /**
     * ログインステータスをセットする.
     *
     * @param context コンテキスト
     * @param status  ログインステータス
     * @see #getLoginStatus(Context)
     */
    public static synchronized void setSyncStatus(Context context, int status) {
        // Logs the new value, then stores it under login_status. Values written in this class are
        // 1, 10, 100 and 101 by startSync, -1 by stopSync and -6 by resetOldLogin.
        logStatusUpdate("update_sync_status", "status=" + status);
        SharedPreferences sharedPreferences = context.getSharedPreferences("SyncManager", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("login_status", status).apply();
    }

    /**
     * 同期中かどうかを返す.
     *
     * @return true:同期中, false:同期中以外
     */
    @Deprecated
    public static synchronized boolean isSyncRunning() {
        return syncRunning;
    }

    /**
     * Runs on a worker thread. It downloads full bodies for the hrefs collected in localChanges
     * and appends them to fetchedEvents. A failure marks the task and goes to the shared list.
     * countDown sits in finally, so latch.await in fetchEventsParallel returns even when a
     * download throws.
     */
    private void fetchEventsForTask(CalendarSyncTask task, CountDownLatch latch) {
        try {
            if (task.calendar != null && !task.localChanges.isEmpty()) {
                CaldavConnector caldavConnector = new CaldavConnector(context, accountName);
                List<EventItem> eventItems = caldavConnector.getCalendarEventListByHref(task.calendar, task.localChanges);
                task.fetchedEvents.addAll(eventItems);
            }
        } catch (Exception exception) {
            task.errors.add(exception);
            handleException(exception, errors);
        } finally {
            latch.countDown();
        }

    }

    /**
     * Runs on a worker thread and fills remoteEvents with the server's etag list for the task's
     * calendar from timestamp on. A task without a local calendar is skipped, and its latch count
     * still drops through finally.
     */
    private void fetchEventsOfCalendar(CalendarSyncTask task, long timestamp, CountDownLatch latch) {
        try {
            SyncCalendar syncCalendar = task.calendar;
            if (syncCalendar != null) {
                List<EventItem> eventItems = fetchEventsFromServer(syncCalendar, timestamp);
                task.remoteEvents.addAll(eventItems);
            }
        } catch (Exception exception) {
            task.errors.add(exception);
            handleException(exception, errors);
        } finally {
            latch.countDown();
        }

    }

    /**
     * Turns each local schedule record into a new sync event in syncCalendar, with a backup row
     * and its reminders, then deletes the record. mergeEvents wraps the whole loop in one
     * runInTransaction, so an exception ends the loop and rolls back the work done in both
     * databases that call opens.
     */
    private void insertEvents(SyncCalendar syncCalendar) {
        List<ScheduleRecord> schedules = LocalScheduleManager.getAllRecords(context);
        int num = 0;
        int total = schedules.size();
        for (ScheduleRecord schedule : schedules) {
            num++;
            showProgressNotification(R.string.sync_notification_merge_title,
                    num, total);
            SyncEventInfo eventSync = new SyncEventInfo();
            // A new sync id per record, also used to build the event's ICS URI inside the target
            // calendar.
            String syncId = SyncEventManager.generateSyncId(context);
            eventSync.setSyncId(syncId);
            eventSync.setUriValue(SyncEventManager.buildIcsUri(context, syncId, syncCalendar.getId()));
            // dirty=1 and newFlag=1 let putLocalEvents upload it later, and
            // findEventsMissingOnServer skips rows with newFlag 1, so these events are not treated
            // as deleted on the server before their first upload.
            eventSync.setDirty(1);
            eventSync.setNewFlag(1);
            eventSync.setCalendarId(syncCalendar.getId());
            //イベント名
            eventSync.setTitle(schedule.getSubject());
            //ディスクリプション(メモ)
            eventSync.setDescription(schedule.getMemo());
            //開始時間
            eventSync.setStartTime(schedule.getStartTime());
            eventSync.setTimezone(schedule.getTimezone());
            //終了時間
            eventSync.setEndTime(schedule.getEndTime());
            // For all-day records the end time is run through DateUtils.adjustAllDayEnd using the
            // shared Calendar, and the adjusted millis replace the end time set just above.
            if (schedule.getAllDay() != 0) {
                Calendar calendar = sharedCalendar;
                calendar.setTimeInMillis(eventSync.getEndTime());
                DateUtils.adjustAllDayEnd(calendar);
                eventSync.setEndTime(calendar.getTimeInMillis());
            }
            //終了タイムゾーン
            eventSync.setEndTimezone(schedule.getTimezone());
            //終日
            eventSync.setAllDay(schedule.getAllDay());
            //繰返し
            RecurrenceRule rule = schedule.getRepeatSchedule();
            // The repeat rule is stored in its string form only when the record has one; otherwise
            // rrule stays unset.
            if (rule != null) {
                eventSync.setRrule(rule.toString());
            }
            //場所
            eventSync.setLocation(schedule.getLocale());
            //カテゴリ生日/誕生日がある場合
            long calendarId = schedule.getCalendarId();
            // A color is stored only when the extension record has one other than -1 and it
            // differs from the palette color of the record's own calendar; an event using that
            // default color therefore carries no explicit color.
            int defaultColor = ColorPalette.getInstance(context).getColor(0, calendarId);
            AttendeeRecord scheduleEx = ScheduleExManager.findScheduleEx(context, schedule.getId(), 0);
            if (scheduleEx != null) {
                // The category is set only when the extension record has a stamp, using the
                // calendar name resolved for that record.
                if (scheduleEx.hasStamp()) {
                    eventSync.setCategories(CalendarNameResolver.getCalendarNameFor(context, scheduleEx));
                }
                if (scheduleEx.getColor() != -1) {
                    if (scheduleEx.getColor() != defaultColor) {
                        eventSync.setColor(scheduleEx.getColor());
                    }
                }
            }
            // The new row id is written back into eventSync so the backup row and the reminders
            // below use the same id.
            long id = SyncEventManager.insertEvent(context, eventSync);
            eventSync.setEventId(id);
            //バックアップ追加
            BackupEventManager.insertWithId(context, id, eventSync);
            //通知追加
            boolean isAlarm = schedule.getAlarmFlg() != 0;
            if (isAlarm) {
                // One reminder per value from getAlarmIds, each stored as minutes with method 4
                // and mirrored into the reminder backup table; nothing is added when the alarm
                // flag is 0.
                for (int minute : schedule.getAlarmIds()) {
                    SyncReminder syncReminder = new SyncReminder();
                    syncReminder.setEventId(eventSync.getEventId());
                    syncReminder.setMinutes(minute);
                    syncReminder.setMethod(4);
                    syncReminder.setId(SyncReminderManager.insertReminderObject(context, syncReminder));
                    //バックアップ追加
                    BackupReminder backupReminder = new BackupReminder(syncReminder);
                    BackupReminderManager.addReminder(context, backupReminder);
                }
            }
            // The source record is removed only after its event, backup and reminders were
            // written, so within the transaction a record never disappears without its converted
            // copy.
            LocalScheduleManager.deleteById(context, schedule.getId());

        }
    }

    /**
     * First reapplies each top-level backup through execRestoreBackup. It then clears the reminder
     * backups and writes a fresh backup of every dirty event with its attendees and reminders, so
     * the backup tables mirror the local edits about to be uploaded.
     */
    private void restoreAllBackups() {
        List<BackupEvent> backUpEventlist = BackupEventManager.getTopLevelEvents(context);
        for (BackupEvent backup : backUpEventlist) {
            execRestoreBackup(backup);
        }

        BackupEventManager.countAll(context);
        BackupAttendeeManager.countAll(context);
        BackupReminderManager.deleteAllReminders(context);

        List<SyncEventInfo> elist = SyncEventManager.getDirtyEvents(context);
        for (SyncEventInfo eventSync : elist) {
            BackupEvent backupEvent = new BackupEvent(eventSync);
            BackupEventManager.insertEvent(context, backupEvent);

            List<Attendee2> attendeeList = AttendeeStore.getAttendeesByEventId(context, eventSync.getEventId());
            for (Attendee2 attendee : attendeeList) {
                BackupAttendee backupAttendee = new BackupAttendee(attendee);
                BackupAttendeeManager.insertAttendee(context, backupAttendee);
            }

            List<SyncReminder> reminderList = SyncReminderManager.getRemindersByEventId(context, eventSync.getEventId());
            for (SyncReminder reminder : reminderList) {
                BackupReminder backupReminder = new BackupReminder(reminder);
                BackupReminderManager.addReminder(context, backupReminder);
            }
        }
    }

    /**
     * Used for events absent from the server list; removes the event together with its backups.
     */
    private void removeEvent(SyncEventInfo eventInfo) {
        YahooScheduleSync.deleteEventWithBackups(context, eventInfo.getEventId());
    }

    /**
     * The caller has already put the server's error code into eventInfo; this persists the row and
     * refreshes its backup so the code survives a later restore.
     */
    private void markEventFailed(SyncEventInfo eventInfo) {
        SyncEventManager.updateEvent(context, eventInfo);
        BackupEventManager.backupEventRow(context, eventInfo.getEventId());
    }

    /**
     * Used after the server accepted the delete; removes the local row with its backups.
     */
    private void deleteLocalEvent(SyncEventInfo eventInfo) {
        YahooScheduleSync.deleteEventWithBackups(context, eventInfo.getEventId());
    }

    /**
     * Used when the server answered 404 to a delete, meaning it no longer has the event, so the
     * local row and backups are dropped as if the delete had succeeded.
     */
    private void deleteRemoteEvent(SyncEventInfo eventInfo) {
        YahooScheduleSync.deleteEventWithBackups(context, eventInfo.getEventId());
    }

    /**
     * Sends the calendar's color to the server, stores the returned ctag and clears the dirty
     * flag. It runs inside runInTransaction, so the ctag and the flag are written together or not
     * at all; a failed request leaves the calendar dirty for the next run.
     */
    private void pushDirtyEvent(SyncCalendar syncCalendar) throws IOException, ParserConfigurationException,
            ApppkgcalException, CalendarConflictException, ServerUnavailableException,
            RefreshTokenNetworkException, YJLoginException, SAXException {
        syncCalendar.setCtag(caldavConnector.changeCalendarColor(syncCalendar));
        syncCalendar.setDirty(0);
        SyncCalendarManager.updateCalendar(context, syncCalendar, syncCalendar.getId());
    }

    /**
     * The value passed as syncId is the etag returned by putEvent. It is stored on the parent and
     * on every exception child, and their backups are dropped because the server now holds the
     * uploaded state.
     */
    private void updateEventSyncId(SyncEventInfo eventInfo, String syncId) {
        SyncEventManager.updateEtag(context, eventInfo.getEventId(), syncId);
        YahooScheduleSync.deleteBackupOnly(context, eventInfo.getEventId());
        for (SyncEventInfo childEvent : eventInfo.getExceptionEvents()) {
            SyncEventManager.updateEtag(context, childEvent.getEventId(), syncId);
            YahooScheduleSync.deleteBackupOnly(context, childEvent.getEventId());

        }
    }

    /**
     * The parent's error code was set by the caller; the same code is copied to each exception
     * child, and every row is saved and backed up so the failure is visible on the whole series.
     */
    private void updateEventStatus(SyncEventInfo eventInfo, int errorCode) {
        SyncEventManager.updateEvent(context, eventInfo);
        BackupEventManager.backupEventRow(context, eventInfo.getEventId());
        List<SyncEventInfo> childEvents = eventInfo.getExceptionEvents();
        for (SyncEventInfo childEvent : childEvents) {
            childEvent.setSyncErrorCode(errorCode);
            SyncEventManager.updateEvent(context, childEvent);
            BackupEventManager.backupEventRow(context, childEvent.getEventId());
        }
    }

    /**
     * The server copy overwrites local state. An existing row, looked up by
     * eventItem.getUid(), is updated and its backup dropped. A new row is inserted, and a
     * backup with the same URI is dropped only when its etag no longer matches the server.
     */
    private void saveEventItem(EventItem eventItem, SyncCalendar syncCalendar) {
        SyncEventInfo eventInfo = new SyncEventInfo(eventItem);
        eventInfo.setCalendarId(syncCalendar.getId());
        // The lookup is by the server UID through getEventBySyncId, so a server event matching a
        // local row's sync id updates that row instead of creating a duplicate.
        SyncEventInfo existingEvent = SyncEventManager.getEventBySyncId(context, eventItem.getUid());
        if (existingEvent == null) {
            eventInfo.setEventId(SyncEventManager.insertEvent(context, eventInfo));
            SyncEventInfo backupEvent = BackupEventManager.getByUri(context, eventItem.getHref());
            if (backupEvent != null) {
                // A backup whose etag still matches is kept. Since the new row carries that same
                // etag, restoreBackupUpdate will later overwrite it with the backup, so unsent
                // local edits survive this merge.
                if (!eventItem.getEtag().equals(backupEvent.getEtag())) {
                    YahooScheduleSync.deleteBackupOnly(context, backupEvent.getEventId());
                }
            }
        } else {
            eventInfo.setEventId(existingEvent.getEventId());
            SyncEventManager.updateEvent(context, eventInfo);
            YahooScheduleSync.deleteBackupOnly(context, existingEvent.getEventId());
        }
        long eventId = eventInfo.getEventId();
        saveEventsForCalendar(eventId, eventItem);
        // All existing exception children are deleted and rebuilt from eventItem.getChildren(), so
        // the local exceptions always match the server's set, including when the server removed
        // some.
        List<SyncEventInfo> childEvents = SyncEventManager.getChildEvents(context, eventId);
        for (SyncEventInfo childEvent : childEvents) {
            YahooScheduleSync.deleteSingleEvent(context, childEvent.getEventId());
        }
        if (eventItem.getChildren().size() > 0) {
            for (EventItem childItem : eventItem.getChildren()) {
                SyncEventInfo childEventInfo = new SyncEventInfo(childItem);
                childEventInfo.setCalendarId(syncCalendar.getId());
                // Children point to the merged parent's id, which the parentEventId checks in
                // findEventsMissingOnServer and restoreBackupUpdate rely on.
                childEventInfo.setParentEventId(eventId);
                long childEventId = SyncEventManager.insertEvent(context, childEventInfo);
                childEventInfo.setEventId(childEventId);
                saveEventsForCalendar(childEventId, childItem);
            }
        }
    }

    /**
     * Creates the help calendar on the server under the fixed name with the two color arguments
     * shown, and inserts its local row. A null reply becomes a SyncFailedException that aborts the
     * caller's server pass.
     */
    private void createHelpCalendar() throws
            IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException,
            ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        CalendarInfo calendarInfo = caldavConnector.makeCalendar("Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc",
                "red", "#E51717FF");
        if (calendarInfo == null) {
            throw new SyncFailedException("CaldavConnector.makeCalendar() return null");
        }

        SyncCalendar syncCalendar = new SyncCalendar(calendarInfo, account);
        SyncCalendarManager.insertCalendar(context, syncCalendar);
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.YCAL_SYNC_DB_INS_DEF_CALENDAR);

    }

    /**
     * Runs the whole schedule-record migration as a single transaction. Any exception moves into
     * the shared errors list and yields false, which makes startSync stop before alarms, default
     * calendar and status 100 are set.
     */
    private boolean mergeEvents(SyncCalendar syncCalendar) {
        DebugLog.verbose(TAG, "merge");
        List<Exception> exceptions = new ArrayList<>();
        runInTransaction(() -> insertEvents(syncCalendar), exceptions);
        if (exceptions.size() > 0) {
            errors.addAll(exceptions);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves every event parked under calendar id Long.MAX_VALUE into syncCalendar and records the
     * number moved.
     */
    private int mergeHelpData(SyncCalendar syncCalendar) {
        int changedCount = SyncEventManager.moveEventsToCalendar(context, Long.MAX_VALUE, syncCalendar.getId());
        SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.HELP_DATA_MARGE_COUNT, changedCount);
        statusTracker.recordHelpDataMergeCounts(changedCount);
        return changedCount;
    }

    /**
     * Lets SyncRecovery repair the backup row and then re-reads it by id, so execRestoreBackup
     * continues with the repaired URI rather than the stale object.
     */
    private BackupEvent recoverSyncId(BackupEvent backupEvent) {
        SyncRecovery.recoverData(context, backupEvent.getEventId());
        BackupEvent event = BackupEventManager.getById(context, backupEvent.getEventId());
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.RECOVERY_SYNCID_ISNULL_BACKUP_EVENT_FINISH_CNT);
        return event;
    }

    /**
     * ステータスが10未満（ログイン過渡期のステータス）なら-6に変更する.
     *
     * @param context コンテキスト
     * @return true:ステータスを-6に変更, false:ステータス変更処理なし
     */
    public static boolean resetOldLogin(Context context) {
        // Any status below 10, including the default 0 when none was ever saved, becomes -6 and
        // turns sync off. For example, a startSync that threw during the server pass leaves status
        // 1, which this turns into -6; status 10 or 100 is left alone.
        if (getLoginStatus(context) < 10) {
            setSyncStatus(context, -6);
            CalendarPreferences.getInstance(context).setSyncEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * All backups are restored in one transaction. The first exception is rethrown, which aborts
     * syncLocalToWeb before anything is uploaded; it has already been logged and reported by
     * handleException.
     */
    private void restoreBackup() throws Exception {
        DebugLog.verbose(TAG, "restoreBackup");
        List<Exception> exceptions = new ArrayList<>();
        runInTransaction(this::restoreAllBackups, exceptions);
        if (exceptions.size() > 0) {
            throw exceptions.get(0);
        }

    }

    /**
     * Restores a backup as a new local row, but only when a local calendar with the backup's
     * calendar URI exists; otherwise the backup is skipped without error. Attendees and reminders
     * are re-keyed to the new row id. Children are restored only for a top-level call (parentId
     * 0), recursing once with the new id as parent, so nesting is at most one level deep.
     */
    private void restoreBackupInsert(BackupEvent backupEvent, long parentId) {
        DebugLog.info(TAG, "restoreBackupInsert");
        long id = backupEvent.getEventId();
        SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByUri(context, backupEvent.getCalendarUri());
        if (syncCalendar != null) {
            backupEvent.setCalendarId(syncCalendar.getId());
            backupEvent.setParentEventId(parentId);
            long bk_ev_id = SyncEventManager.insertEvent(context, backupEvent.toSyncEventInfo());
            List<BackupAttendee> attendeeList = BackupAttendeeManager.getByEventId(context, backupEvent.getEventId());
            for (BackupAttendee attendee : attendeeList) {
                attendee.setEventId(bk_ev_id);
                AttendeeStore.insert(context, attendee.toAttendee());
            }
            List<BackupReminder> reminderList = BackupReminderManager.getRemindersForEvent(context, backupEvent.getEventId());
            for (BackupReminder reminder : reminderList) {
                reminder.setEventId(bk_ev_id);
                SyncReminderManager.insertReminderObject(context, reminder.toReminder());
            }
            if (0 == parentId) {
                List<BackupEvent> childEventlist = BackupEventManager.getByParentId(context, id);
                for (BackupEvent childEvent : childEventlist) {
                    restoreBackupInsert(childEvent, bk_ev_id);
                }
            }
        }
    }

    /**
     * Applies the backup only when the local etag is null or equals the backup's etag, that is,
     * the server copy has not changed since the backup was taken; otherwise the server version
     * stays. The local event and calendar ids are kept, and attendees and reminders are fully
     * replaced.
     */
    private void restoreBackupUpdate(BackupEvent backupEvent, SyncEventInfo syncEvent) {
        DebugLog.info(TAG, "restoreBackupUpdate");
        if (syncEvent.getEtag() == null || syncEvent.getEtag().equals(backupEvent.getEtag())) {
            SyncEventInfo laterEvent = backupEvent.toSyncEventInfo();
            laterEvent.setEventId(syncEvent.getEventId());
            laterEvent.setCalendarId(syncEvent.getCalendarId());
            //未同期以外はカレンダーIDは上書きさせない
            SyncEventManager.updateEvent(context, laterEvent);
            AttendeeStore.deleteByEventId(context, syncEvent.getEventId());
            List<BackupAttendee> attendeeList = BackupAttendeeManager.getByEventId(context, backupEvent.getEventId());
            for (BackupAttendee ba : attendeeList) {
                ba.setEventId(syncEvent.getEventId());
                AttendeeStore.insert(context, ba.toAttendee());
            }
            SyncReminderManager.deleteByEventId(context, syncEvent.getEventId());
            List<BackupReminder> reminderlist = BackupReminderManager.getRemindersForEvent(context, backupEvent.getEventId());
            for (BackupReminder br : reminderlist) {
                br.setEventId(syncEvent.getEventId());
                SyncReminderManager.insertReminderObject(context, br.toReminder());
            }
            // For a top-level event the local exception children are deleted with their reminders
            // and attendees and rebuilt from the backup's children, so the series matches the
            // backup as a whole.
            if (backupEvent.getParentEventId() == 0) {
                List<SyncEventInfo> exceptionEventList = SyncEventManager.getChildEvents(context, syncEvent.getEventId());
                for (SyncEventInfo exceptionEvent : exceptionEventList) {
                    SyncEventManager.deleteEvent(context, exceptionEvent.getEventId());
                    SyncReminderManager.deleteByEventId(context, exceptionEvent.getEventId());
                    AttendeeStore.deleteByEventId(context, exceptionEvent.getEventId());
                }
                List<BackupEvent> backupEventlist = BackupEventManager.getByParentId(context, backupEvent.getEventId());
                for (BackupEvent backupChildEvent : backupEventlist) {
                    restoreBackupInsert(backupChildEvent, syncEvent.getEventId());
                }

            }
        }

    }

    /**
     * Sends an error event with the given label under the sync action code; used for failed server
     * put and delete calls.
     */
    private static void logError(String exceptionMessage, Exception exception) {
        EventLogger.sendErrorEvent(ActionCode.SRV_LEGACY_SYNC, exceptionMessage, exception);
    }

    /**
     * Sends a named checkpoint event under the sync action code.
     */
    private static void logInfo(String checkPoint) {
        EventLogger.sendCheckPointEvent(ActionCode.SRV_LEGACY_SYNC, checkPoint);
    }

    /**
     * Sends a checkpoint plus free-form extra text, as setSyncStatus does with the new status
     * value.
     */
    private static void logStatusUpdate(String chkPoint, String extraInfo) {
        HashMap<EventKey, String> additionalData = new HashMap<>();
        additionalData.put(EventKey.CHECK_POINT, chkPoint);
        additionalData.put(EventKey.EXTRA, extraInfo);
        EventLogger.sendEvent(ActionCode.SRV_LEGACY_SYNC, additionalData);
    }

    /**
     * Posts through a fixed channel id and notification id 202, so each call replaces the previous
     * sync notification instead of stacking. Any exception is caught and ignored, so a
     * notification problem never interrupts the sync.
     */
    private void showNotificationText(String title, String text) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
            builder.setContentTitle(title);
            builder.setTicker(title);
            builder.setContentText(text);
            builder.setSmallIcon(R.drawable.notification_small);
            builder.setAutoCancel(false);
            NotificationPoster.notifyWithChannelCheck(context, 202, builder.build(), false);
        } catch (Exception e) {
        }
    }

    /**
     * Reschedules reminder alarms from the current data; called after any run that changed events,
     * and by startSync and stopSync.
     */
    private void setAlarm() {
        DebugLog.verbose(TAG, "setAlarm");
        ReminderAlarmHelper.resetAlarm(context);
    }

    /**
     * 同期中かどうかを切り替える.
     *
     * @param running true:同期中, false:同期中以外
     */
    public static synchronized void setSyncing(boolean running) {
        syncRunning = running;
    }

    /**
     * Lowercases both sides with Locale.ENGLISH so the comparison does not depend on the device
     * locale's casing rules; a null str would throw.
     */
    private boolean startsWithIgnoreCase(String str, String prefix) {
        return str.toLowerCase(Locale.ENGLISH).startsWith(prefix.toLowerCase(Locale.ENGLISH));
    }

    /**
     * True only when there are no local schedule records left to migrate and RecoveryManager
     * reports no unsynced events; startSync uses it to decide between status 101 and a full login
     * sync.
     */
    public static boolean isNothingToSync(Context context) {
        return LocalScheduleManager.getAllRecords(context).size() == 0 &&
                !RecoveryManager.hasUnsyncedEventsSilently(context);
    }

    /**
     * Shared body of syncNow and sync. It returns early when RecoveryManager reports
     * nothing unsynced. The order is fixed: park help data, web→local (which may create the help
     * calendar), move the parked data into it, then local→web. The return value is true when
     * either direction changed anything, and only then are alarms reset.
     */
    private boolean runSync(int route, long targetCalendarId, boolean fullSync) throws Exception {
        DebugLog.verbose(TAG, "sync route=" + route + " targetCalendarId=" + targetCalendarId);
        if (!RecoveryManager.hasUnsyncedEventsSilently(context)) {
            logInfo("sync_skipped");
            return false;
        }
        setSyncing(true);
        try {
            boolean hasDataChanged = true;
            statusTracker.init(context, "sync");
            statusTracker.recordSyncCounts();
            SyncRecovery.logDirtyEventCount(context);
            // Decided before the server pass, because syncWebToLocal creates the help calendar
            // when the server lacks it, after which shouldCreateHelpCalendar would return false.
            boolean createHelp = shouldCreateHelpCalendar();
            if (createHelp) {
                updateHelpDataCount();
            }
            boolean webChanged = syncWebToLocal(targetCalendarId, fullSync);
            statusTracker.recordW2lCounts();
            // Looks the help calendar up by name only, after the server pass has ensured it
            // exists, then moves the parked events into it and sets the login-finished flag so
            // later runs skip this branch.
            if (createHelp) {
                SyncCalendar helpCalendar = SyncCalendarManager.getCalendarByName(context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
                mergeHelpData(helpCalendar);
                setLoginFinished(context, true);
            }
            boolean localChanged = syncLocalToWeb(route, targetCalendarId);
            hasDataChanged = webChanged || localChanged;
            statusTracker.recordL2wCounts();
            // checkSync reads the counts recorded above, so it must come after the local-to-web
            // step.
            statusTracker.checkSync();
            if (hasDataChanged) {
                setAlarm();
            }
            return hasDataChanged;
        } finally {
            setSyncing(false);
        }

    }

    /**
     * A backup without URI is repaired first. If no local row has its URI, the backup is inserted
     * as a new event. If the row exists and is not dirty, it is updated subject to the etag check;
     * a dirty row is left alone, so newer unsynced local edits win over the backup.
     */
    private void execRestoreBackup(BackupEvent backupEvent) {
        DebugLog.info(TAG, "execRestoreBackup");
        if (backupEvent.getUri() == null) {
            DebugLog.info(TAG, "execRestoreBackup getUri null");
            backupEvent = recoverSyncId(backupEvent);
        }
        SyncEventInfo dbSyncEvent = SyncEventManager.getEventByUri(context, backupEvent.getUri());
        if (dbSyncEvent == null) {
            restoreBackupInsert(backupEvent, backupEvent.getParentEventId());
        } else if (dbSyncEvent.getDirty() == 0) {
            restoreBackupUpdate(backupEvent, dbSyncEvent);
        }
    }

    /**
     * Uses three threads and a latch sized to the task list. Each task counts down exactly once in
     * finally, so await returns only after every download ended, successful or not; an empty list
     * gives a zero latch and returns at once. The pool is shut down even if await is interrupted.
     */
    private void fetchEventsParallel(List<CalendarSyncTask> tasks) throws InterruptedException {
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        try {
            CountDownLatch latch = new CountDownLatch(tasks.size());
            for (CalendarSyncTask task : tasks) {
                executorService.execute(() -> fetchEventsForTask(task, latch));
            }
            latch.await();
        } finally {
            executorService.shutdown();
        }

    }

    /**
     * Each deletion runs in its own transaction, so one failure does not undo the others. Returns
     * true whenever there were candidates, even if some deletions failed; the candidate and
     * success counts are recorded in finally.
     */
    private boolean deleteEventsMissingOnServer(SyncCalendar syncCalendar,
                                    List<EventItem> webEventItems, List<Exception> exceptions) {
        Map<String, SyncEventInfo> missingEvents = findEventsMissingOnServer(webEventItems, syncCalendar.getId());
        int deleteTotal = missingEvents.size();
        int deleteCount = 0;
        boolean hasDeletedItems = false;
        try {
            if (missingEvents.size() > 0) {
                for (SyncEventInfo eventInfo : missingEvents.values()) {
                    if (runInTransaction(() -> {
                        removeEvent(eventInfo);
                    }, exceptions)) {
                        deleteCount++;
                    }
                }
                hasDeletedItems = true;
            }
        } finally {
            statusTracker.recordW2lDeleteCounts(deleteTotal, deleteCount);
        }
        return hasDeletedItems;
    }

    /**
     * Same three-thread, latch-per-task pattern as fetchEventsParallel, here collecting etag lists
     * from timestamp on.
     */
    private void fetchEventsParallelForCalendar(long timestamp, List<CalendarSyncTask> tasks) throws InterruptedException {
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        try {
            CountDownLatch latch = new CountDownLatch(tasks.size());
            for (CalendarSyncTask task : tasks) {
                executorService.execute(() -> fetchEventsOfCalendar(task, timestamp, latch));
            }
            latch.await();
        } finally {
            executorService.shutdown();
        }

    }

    /**
     * Returns false only for an empty list. Otherwise it returns true even if every merge failed,
     * while the attempted and successful counts are recorded in finally.
     */
    private boolean processEvents(SyncCalendar syncCalendar,
                                  List<EventItem> eventItems, List<Exception> exceptions) {

        int eventCount = eventItems.size();
        int mergeSuccessCounts = 0;
        if (eventCount <= 0) {
            return false;
        }
        try {
            for (EventItem item : eventItems) {
                if (mergeEvent(syncCalendar, item, exceptions)) {
                    mergeSuccessCounts++;
                }
            }
        } finally {
            statusTracker.recordW2luCounts(eventCount, mergeSuccessCounts);
        }
        return true;
    }

    /**
     * Used for a full sync: every server calendar is returned and its name added to displayNames.
     * Calendars unknown locally are inserted with a null ctag. For a known calendar whose
     * getLocation value equals its stored ctag but whose name differs, all stored etags of that
     * calendar are cleared, so collectChangedEvents refetches every event.
     */
    private List<CalendarInfo> getCalendarListFromServer(List<String> displayNames) throws
            IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException,
            ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        List<CalendarInfo> calendarInfos = caldavConnector.getCalendarList();
        if (calendarInfos == null) {
            throw new SyncFailedException("CaldavConnector.getCalendarList() return null");
        }
        for (CalendarInfo calendarInfo : calendarInfos) {
            displayNames.add(calendarInfo.getName());
            SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByUri(context, calendarInfo.getSummary());
            if (syncCalendar == null) {
                syncCalendar = new SyncCalendar(calendarInfo, account);
                syncCalendar.setCtag(null);
                SyncCalendarManager.insertCalendar(context, syncCalendar);
            } else if (calendarInfo.getLocation().equals(syncCalendar.getCtag())) {
                boolean nameChanged = CalendarSyncChecker.hasDifferentName(calendarInfo, syncCalendar);
                if (nameChanged) {
                    new SyncEventManager();
                    SyncEventManager.clearEtagByCalendar(context, syncCalendar.getId());
                }
            }
        }
        SensBeaconLogger.logNumberCountLong(CustomLoggerEventManager.DEBUG_NUMBER_EVENT.SCHECKER_GET_CNT_IN_FUC, calendarInfos.size());
        return calendarInfos;

    }

    /**
     * Order matters. Backups are restored first, and a failure there throws and stops everything.
     * Dirty calendars are pushed next, then dirty events, either through
     * DirtyCalendarBulkOperation for routes 1 and 8 or one by one through putLocalEvents. Locally
     * deleted events are removed last. Returns true if any step reported a change.
     */
    private boolean syncLocalToWeb(int route, long targetCalendarId) throws Exception {
        DebugLog.verbose(TAG, "syncLocal2Web");
        restoreBackup();
        boolean hasChanges = pushDirtyEvents();
        if (route == 1 || route == 8) {
            DirtyCalendarBulkOperation operation = new DirtyCalendarBulkOperation(
                    context, caldavConnector, account, statusTracker,
                    notificationsEnabled, targetCalendarId);
            boolean bulkChanged = operation.execute();
            if (bulkChanged) {
                hasChanges = true;
            }
            List<Exception> bulkErrors = operation.getErrors();
            if (!bulkErrors.isEmpty()) {
                handleExceptions(bulkErrors);
            }
        } else {
            boolean putChanged = putLocalEvents();
            if (putChanged) {
                hasChanges = true;
            }
        }
        boolean deleteChanged = processDeletedEvents();
        return hasChanges || deleteChanged;
    }

    /**
     * Each call builds its own CaldavConnector, so the three worker threads never share one
     * connector object.
     */
    private List<EventItem> fetchEventsFromServer(SyncCalendar syncCalendar, long timestamp) throws
            IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException,
            ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        CaldavConnector caldavConnector = new CaldavConnector(context, accountName);
        return caldavConnector.getCalendarETagList(syncCalendar, timestamp);

    }

    /**
     * A null list throws at once. For each deleted event the server delete runs first and the
     * local row is removed only after it succeeded. A SyncFailedException with code 404 still
     * removes the local row, while any other code is stored on the event and reported. For
     * example, three events answered with success, 404 and 500 give total 3, deleted 2, and the
     * third keeps error code 500.
     */
    private boolean processDeletedEvents() throws SyncFailedException {
        List<SyncEventInfo> deletedEvents = SyncEventManager.getDirtyDeletedEvents(context);
        if (deletedEvents == null) {
            throw new SyncFailedException("SyncEventManager.getDeletedEventList() return null");
        }
        Map<Long, SyncCalendar> calendarMap = new HashMap<>();
        for (SyncCalendar syncCalendar : SyncCalendarManager.getAllCalendars(context)) {
            calendarMap.put(syncCalendar.getId(), syncCalendar);
        }
        int deletedCount = 0;
        int totalCount = deletedEvents.size();
        boolean hasChanges = false;
        try {
            for (SyncEventInfo eventInfo : deletedEvents) {
                try {
                    try {
                        SyncCalendar syncCalendar = calendarMap.get(eventInfo.getCalendarId());
                        caldavConnector.deleteEvent(eventInfo, syncCalendar, accountName);
                    } catch (Exception exception) {
                        failures.add(exception);
                        logError("event_delete_err", exception);
                        throw exception;
                    }
                    if (runInTransaction(() -> deleteLocalEvent(eventInfo), errors)) {
                        deletedCount++;
                    }
                } catch (Exception exception) {
                    if (!(exception instanceof SyncFailedException)) {
                        handleException(exception, errors);
                    } else {
                        SyncFailedException syncFailedException = (SyncFailedException) exception;
                        int errorCode = syncFailedException.getErrorCode();
                        if (errorCode != 404) {
                            eventInfo.setSyncErrorCode(errorCode);
                            runInTransaction(() -> markEventFailed(eventInfo), errors);
                            handleException(exception, errors);
                        } else if (runInTransaction(() -> deleteRemoteEvent(eventInfo), errors)) {
                            deletedCount++;
                        }
                    }
                }
                // Set for every event processed, whatever the outcome, so any pending deletion
                // makes the caller treat the run as changed.
                hasChanges = true;
            }
        } finally {
            statusTracker.recordL2wDeleteCounts(totalCount, deletedCount);
        }
        return hasChanges;
    }

    /**
     * Lists the local events of calendar calendarId whose URI is absent from the server list,
     * keyed by URI. These are the deletion candidates. Both sides are lowercased with
     * Locale.ENGLISH, so the match ignores case without depending on the device locale. The map key
     * keeps the original case, and a repeated URI keeps the last event.
     */
    private Map<String, SyncEventInfo> findEventsMissingOnServer(List<EventItem> webEventItems, long calendarId) {
        Map<String, SyncEventInfo> missingByUri = new HashMap<>();
        List<String> webUris = new ArrayList<>();
        for (EventItem item : webEventItems) {
            webUris.add(item.getHref().toLowerCase(Locale.ENGLISH));
        }
        List<SyncEventInfo> eventInfoList = SyncEventManager.getActiveEventsByCalendar(context, calendarId);
        for (SyncEventInfo eventInfo : eventInfoList) {
            // Exception children follow their parent and rows with newFlag 1 were never uploaded,
            // so neither can be missing on the server.
            if (eventInfo.getParentEventId() > 0 || eventInfo.getNewFlag() == 1) {
                continue;
            }
            // The lookup scans the whole URI list for each local event; with n server events and m
            // local ones this costs about n times m string compares.
            if (webUris.contains(eventInfo.getUri().toLowerCase(Locale.ENGLISH))) {
                continue;
            }
            missingByUri.put(eventInfo.getUri(), eventInfo);
        }
        return missingByUri;
    }

    /**
     * A null list throws. Each dirty calendar is pushed in its own transaction with failures
     * collected in errors, and the result is true whenever at least one dirty calendar existed,
     * even if its push failed.
     */
    private boolean pushDirtyEvents() throws SyncFailedException {
        List<SyncCalendar> dirtyCalendars = SyncCalendarManager.getDirtyCalendars(context);
        if (dirtyCalendars == null) {
            throw new SyncFailedException("SyncCalendarManager.getDirtyEventList() return null");
        }
        int totalCount = dirtyCalendars.size();
        boolean hasChanges = false;
        int syncedCount = 0;
        for (SyncCalendar syncCalendar : dirtyCalendars) {
            syncedCount++;
            showProgressNotification(R.string.sync_notification_calendar_put_title,
                    syncedCount, totalCount);
            final SyncCalendar finalCalendar = syncCalendar;
            runInTransaction(() -> {
                pushDirtyEvent(finalCalendar);
            }, errors);
            hasChanges = true;
        }
        return hasChanges;

    }

    /**
     * Links each task to its local calendar by looking up getSummary as the URI, the same key used
     * when calendars are inserted. A calendar with no local row keeps a null calendar, which makes
     * the later fetch and apply steps skip it.
     */
    private void attachCalendarIds(List<CalendarSyncTask> tasks) {
        for (CalendarSyncTask task : tasks) {
            try {
                CalendarInfo calendarInfo = task.calendarInfo;
                SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByUri(context, calendarInfo.getSummary());
                if (syncCalendar != null) {
                    task.calendar = syncCalendar;
                } else {
                    SensBeaconLogger.logSettingsCountValue(
                            CustomLoggerEventManager.DEBUG_SETTING_EVENT.SYNC_CALENDAR_BY_URI_NULL, calendarInfo.getName());
                }
            } catch (Exception exception) {
                task.errors.add(exception);
                handleException(exception, errors);
            }
        }

    }

    /**
     * Uploads every dirty event returned for 0L. Each event is locked, given a sync id if it is
     * new and lacks one, has related events updated with its calendar URI, and is sent to the
     * server. The returned etag is then stored in a transaction, and the event is unlocked. The
     * three counters track how far each event got: with two events where the second put fails,
     * total is 2, update 2, put 1, insert 1.
     */
    private boolean putLocalEvents() {
        List<SyncEventInfo> eventInfoList = SyncEventManager.getDirtyEventsForCalendar(context, 0L);
        Map<Long, String> syncIdMap = new HashMap<>();
        Map<Long, SyncCalendar> calendarMap = new HashMap<>();
        for (SyncCalendar syncCalendar : SyncCalendarManager.getAllCalendars(context)) {
            syncIdMap.put(syncCalendar.getId(), syncCalendar.getUri());
            calendarMap.put(syncCalendar.getId(), syncCalendar);
        }
        boolean hasChanges = false;
        int totalCount = eventInfoList.size();
        int position = 0;
        int updateCount = 0;
        int putCount = 0;
        int insertCount = 0;
        try {
            for (SyncEventInfo eventInfo : eventInfoList) {
                position++;
                showProgressNotification(R.string.sync_notification_put_title,
                        position, totalCount);
                SyncEventManager.setEventLocked(context, eventInfo, true);
                // A new event gets its sync id here, saved before the server call, so a retry
                // after a failed put reuses the same id.
                if (1 == eventInfo.getNewFlag() && eventInfo.getSyncId() == null) {
                    SyncEventManager.assignNewSyncId(context, eventInfo);
                    SyncEventManager.updateEvent(context, eventInfo);
                }

                try {
                    SyncEventManager.updateRelatedEvents(context, eventInfo, syncIdMap.get(eventInfo.getCalendarId()));
                    updateCount++;
                    String etag;
                    try {
                        SyncCalendar syncCalendar = calendarMap.get(eventInfo.getCalendarId());
                        etag = caldavConnector.putEvent(eventInfo, syncCalendar, accountName);
                        putCount++;
                    } catch (Exception exception) {
                        failures.add(exception);
                        logError("event_put_err", exception);
                        throw exception;
                    }
                    final String finalEtag = etag;
                    if (runInTransaction(() -> {
                        updateEventSyncId(eventInfo, finalEtag);
                    }, errors)) {
                        insertCount++;
                    }
                } catch (Exception exception) {
                    // Only a SyncFailedException carries a server error code; it is stored on the
                    // event and its children so the failure persists. Every exception is then
                    // reported and the loop goes on to the next event.
                    if (exception instanceof SyncFailedException) {
                        int errorCode = ((SyncFailedException) exception).getErrorCode();
                        eventInfo.setSyncErrorCode(errorCode);
                        runInTransaction(() -> {
                            updateEventStatus(eventInfo, errorCode);
                        }, errors);
                    }
                    handleException(exception, errors);
                }
                // Reached for every event, because the catch above handles any Exception thrown
                // after locking.
                SyncEventManager.setEventLocked(context, eventInfo, false);
                hasChanges = true;

            }

        } finally {
            statusTracker.recordL2wPutCounts(totalCount, updateCount, putCount, insertCount);
        }
        return hasChanges;
    }

    /**
     * Starts from today's start, goes back the configured number of months and snaps to day 1. For
     * example, a range of 2 in the second month of a year gives day 1 of the twelfth month of the
     * year before, since Calendar.add carries the month into the year.
     */
    public static long getSyncStartTime(Context context) {
        int syncRangeMonths = SettingManager.getInstance(context).getSyncRange();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.getTodayStartMillis());
        calendar.add(Calendar.MONTH, syncRangeMonths * -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    private boolean syncWebToLocal(long targetCalendarId, boolean fullSync) throws
            IOException, InterruptedException, ParserConfigurationException,
            ApppkgcalException, CalendarConflictException, ServerUnavailableException,
            RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose(TAG, "syncWeb2Local: targetCalendarId=" + targetCalendarId);
        List<String> displayNames = new ArrayList<>();
        // A full sync takes every server calendar. Otherwise only calendars that are new or
        // changed, or that match targetCalendarId, are synced; displayNames still receives all
        // server calendar names in both cases.
        List<CalendarInfo> calendarInfos = fullSync
                ? getCalendarListFromServer(displayNames)
                : getCalendarListForSync(displayNames, targetCalendarId);
        boolean hasChanges = false;
        // When the server lacks the help calendar, it is created and its name added to
        // displayNames, so syncCalendarsWithLocal keeps it. It is not in calendarInfos, so its
        // events are not fetched in this pass.
        if (!displayNames.contains("Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc")) {
            createHelpCalendar();
            displayNames.add("Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
            hasChanges = true;
        }
        // The ternary keeps an earlier true, so a later step reporting no change never clears it.
        hasChanges = processCalendars(calendarInfos) ? true : hasChanges;
        hasChanges = syncCalendarsWithLocal(displayNames) ? true : hasChanges;
        return hasChanges;

    }

    /**
     * ログインステータスを取得する.
     *
     * @param context コンテキスト
     * @return ログインステータス
     * @see #setSyncStatus(Context, int)
     */
    public static synchronized int getLoginStatus(Context context) {
        // Returns 0 when no status was ever stored, which resetOldLogin treats as below 10.
        SharedPreferences sharedPreferences = context.getSharedPreferences("SyncManager", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("login_status", 0);
    }

    /**
     * Local calendars whose URI starts with the account's calendar path, built from the refresh
     * token, are kept when their display name is among the server names; otherwise the calendar
     * and all its events are deleted. Calendars outside that path are kept, but the events
     * returned by getDirtyRootEvents are deleted with their backups. Returns true if any calendar
     * was not kept.
     */
    private boolean syncCalendarsWithLocal(List<String> displayNames) {
        final String calendarPath = SyncCalendarManager.calendarPath(
                CybevioManager.getInstance(context).getRefreshToken());
        final List<SyncCalendar> cals = SyncCalendarManager.getAllCalendars(context);
        boolean hasChanges = false;

        int totalCount = cals.size();
        int keptCount = 0;
        int deletedCount = 0;
        int skipCount = 0;
        int deletedTransactionCount = 0;
        try {
            for (final SyncCalendar calendar : cals) {
                // The match is on display name, not URI, so a calendar renamed on the server
                // counts as missing unless its new name also appears in the list.
                if (startsWithIgnoreCase(calendar.getUri(), calendarPath)) {
                    if (displayNames.contains(calendar.getDisplayName())) {
                        keptCount++;
                        continue;
                    } else {
                        deletedCount++;
                    }
                } else {
                    skipCount++;
                }
                if (runInTransaction(new SyncStep() {
                    @Override
                    public void run() {
                        if (startsWithIgnoreCase(calendar.getUri(), calendarPath)) {
                            SyncCalendarManager.deleteCalendar(context, calendar);
                            List<SyncEventInfo> eventInfoList = SyncEventManager.getEventsByCalendar(
                                    context, calendar.getId());
                            for (SyncEventInfo eventInfo : eventInfoList) {
                                YahooScheduleSync.deleteSingleEvent(context,
                                        eventInfo.getEventId());
                            }
                        } else {
                            List<SyncEventInfo> eiList = SyncEventManager.getDirtyRootEvents(context, calendar.getId());
                            for (SyncEventInfo ev : eiList) {
                                YahooScheduleSync.deleteEventWithBackups(context, ev.getEventId());

                            }
                        }
                    }
                }, errors)) {
                    deletedTransactionCount++;
                }
                hasChanges = true;
            }

        } finally {
            statusTracker.recordW2ldcCounts(totalCount, keptCount, deletedCount, skipCount, deletedTransactionCount);
        }
        return hasChanges;
    }

    @Deprecated
    public boolean isLoginFinished(Context context) {
        return context.getSharedPreferences("SyncManager", Context.MODE_PRIVATE).getBoolean("is_login_finished", false);
    }

    /**
     * Runs only the local-to-web half, with no calendar target, and skips entirely when nothing is
     * unsynced; the running flag is cleared in finally even if the upload throws.
     */
    public void putOnlySync(int route) throws Exception {
        DebugLog.verbose(TAG, "putOnly");
        if (!RecoveryManager.hasUnsyncedEventsSilently(context)) {
            return;
        }
        setSyncing(true);
        try {
            syncLocalToWeb(route, 0);
        } finally {
            setSyncing(false);
        }

    }

    public void setNotificationsEnabled(boolean enabled) {
        this.notificationsEnabled = enabled;
    }

    /**
     * Same effect as setNotificationsEnabled.
     */
    public void setShowNotification(boolean enabled) {
        setNotificationsEnabled(enabled);
    }

    /** The route the next startSync runs with; SyncIntentService sets both to the same mode. */
    private int processMode;

    public void setProcessMode(int mode) {
        this.processMode = mode;
    }

    /**
     * Does nothing unless notifications were enabled. The title comes from the given resource and
     * the body is always the sync_notification_title text.
     */
    public void showTitleNotification(int titleResId) {
        if (!notificationsEnabled) {
            return;
        }
        String title = context.getString(titleResId);
        String summaryText = context.getString(R.string.sync_notification_title);
        DebugLog.info(TAG, "showNotification title=" + title + " text=" + summaryText);
        showNotificationText(title, summaryText);
    }

    /**
     * The title resource must be a format string taking two integers, current then total; for
     * example current 3 and total 10 fill the pattern with 3 and 10. Formatting uses the default
     * locale.
     */
    public void showProgressNotification(int titleResId, int current, int total) {
        if (!notificationsEnabled) {
            return;
        }
        String title = String.format(
                context.getString(titleResId), current, total);
        String summaryText = context.getString(R.string.sync_notification_title);
        DebugLog.info(TAG, "showProgressNotification title=" + title + " text=" + summaryText);
        showNotificationText(title, summaryText);
    }

    /**
     * Selects calendars for an incremental sync. An unknown calendar is inserted with a null ctag
     * and synced only when targetCalendarId is 0. A known calendar whose getLocation value differs
     * from its stored ctag is synced when the target is 0 or equals its id; target 5 skips a
     * changed calendar 7 but syncs a changed calendar 5. An unchanged calendar is synced, whatever
     * the target, when its name differs, which also clears its etags, or when
     * NotificationRepository.hasChanges reports a difference.
     */
    private List<CalendarInfo> getCalendarListForSync(List<String> displayNames, long targetCalendarId) throws
            IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException,
            ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        List<CalendarInfo> allCalendars = caldavConnector.getCalendarList();
        if (allCalendars == null) {
            throw new SyncFailedException("CaldavConnector.getCalendarList() return null");
        }
        List<CalendarInfo> calendarsToSync = new ArrayList<>();
        int total = allCalendars.size();
        int insertCount = 0;
        try {
            for (CalendarInfo calendarInfo : allCalendars) {
                displayNames.add(calendarInfo.getName());
                SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByUri(
                        context, calendarInfo.getSummary());
                if (syncCalendar == null) {
                    SyncCalendar newCalendar = new SyncCalendar(calendarInfo, account);
                    newCalendar.setCtag(null);
                    SyncCalendarManager.insertCalendar(context, newCalendar);
                    if (0 == targetCalendarId) {
                        calendarsToSync.add(calendarInfo);
                    }
                    insertCount++;
                    continue;
                } else if (!calendarInfo.getLocation().equals(syncCalendar.getCtag())) {
                    if (0 != targetCalendarId) {
                        if (syncCalendar.getId() != targetCalendarId) {
                            continue;
                        }
                    }
                    calendarsToSync.add(calendarInfo);
                    continue;
                }
                // Reached only when the two values match, since both other branches end with
                // continue.
                if (calendarInfo.getLocation().equals(syncCalendar.getCtag())) {
                    boolean hasDifferences = CalendarSyncChecker.hasDifferentName(calendarInfo, syncCalendar);
                    if (hasDifferences) {
                        calendarsToSync.add(calendarInfo);
                        SyncEventManager.clearEtagByCalendar(context, syncCalendar.getId());
                    } else if (NotificationRepository.hasChanges(calendarInfo, syncCalendar)) {
                        calendarsToSync.add(calendarInfo);
                    }
                }
            }

        } finally {
            statusTracker.recordUpdateCounts(total, insertCount);
        }
        return calendarsToSync;

    }

    /**
     * Runs the server pass for the selected calendars as phases: build tasks, link local
     * calendars, fetch etag lists in parallel, compare them, fetch changed bodies in parallel,
     * then apply each task on this thread. Progress goes to FirstSyncLockActivity: with 4
     * calendars the build loop shows 5, 10, 15, 20, then 30, 40, 50, 60, and the apply loop 60,
     * 70, 80, 90. An empty list returns false before any count is recorded.
     */
    private boolean processCalendars(List<CalendarInfo> calendarInfos) throws InterruptedException {
        int calendarCount = calendarInfos.size();
        long timestamp = getSyncStartTime(context);
        List<CalendarSyncTask> tasks = new ArrayList<>();
        int calendarProcessCount = 0;
        if (calendarCount <= 0) {
            return false;
        } else {
            float progressStep = 1.0F;
            try {
                showTitleNotification(R.string.sync_notification_start_sync_title);
                for (CalendarInfo calendarInfo : calendarInfos) {
                    tasks.add(new CalendarSyncTask(calendarInfo));
                    int percent = (int) (progressStep / calendarCount * 20.0F);
                    FirstSyncLockActivity.showSyncProgress(context, 0 + percent);
                    progressStep++;
                }
                attachCalendarIds(tasks);
                FirstSyncLockActivity.showSyncProgress(context, 30);
                fetchEventsParallelForCalendar(timestamp, tasks);
                FirstSyncLockActivity.showSyncProgress(context, 40);
                // Runs on the calling thread after latch.await, so each task's remoteEvents,
                // filled by a worker thread, is fully visible here.
                for (CalendarSyncTask task : tasks) {
                    collectChangedEvents(task);
                }
                FirstSyncLockActivity.showSyncProgress(context, 50);
                fetchEventsParallel(tasks);
                showTitleNotification(R.string.sync_notification_start_merge_title);
                FirstSyncLockActivity.showSyncProgress(context, 60);
                progressStep = 0.0F;
                Iterator<CalendarSyncTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    boolean applied = applyCalendarResult(iterator.next());
                    if (applied) {
                        calendarProcessCount++;
                    }
                    int percent = (int) (progressStep / calendarCount * 40.0F);
                    FirstSyncLockActivity.showSyncProgress(context, 0 + 60 + percent);
                    progressStep++;
                }
                return true;
            } finally {
                statusTracker.recordW2luUpdateCounts(calendarCount, calendarProcessCount);
            }
        }

    }

    /**
     * An event needs its full body fetched when no local row has its URI or its stored etag
     * differs from the server's etag. An exception stops the comparison for the rest of
     * this calendar and marks the task failed.
     */
    private void collectChangedEvents(CalendarSyncTask task) {
        List<EventItem> eventItems = task.remoteEvents;
        if (eventItems != null && !eventItems.isEmpty()) {
            try {
                for (EventItem eventItem : eventItems) {
                    SyncEventInfo eventInfo = SyncEventManager.getEventByUri(context, eventItem.getHref());
                    if (eventInfo == null) {
                        task.localChanges.add(eventItem);
                    } else {
                        String etag = eventItem.getEtag();
                        // A local etag of null counts as different, so events whose etags were
                        // cleared by clearEtagByCalendar are all refetched.
                        boolean isDifferent = !etag.equals(eventInfo.getEtag());
                        if (isDifferent) {
                            task.localChanges.add(eventItem);
                        }
                    }
                }
            } catch (Exception exception) {
                task.errors.add(exception);
                handleException(exception, errors);
            }
        }
    }

    /**
     * Login sequence. With nothing to sync it stores 101 and returns false. Otherwise it stores 1,
     * runs the server pass, stores 10, finds the help calendar by name and refresh-token URI, and
     * migrates local schedule records into it. A failed migration returns false with status 10. A
     * server-pass exception propagates with status 1, which resetOldLogin later turns into -6.
     * Success resets alarms, sets the default calendar and stores 100.
     */
    public boolean startSync(int route) throws
            IOException, InterruptedException, ParserConfigurationException,
            ApppkgcalException, CalendarConflictException, ServerUnavailableException,
            RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose(TAG, "startSync status=" + getLoginStatus(context) + " route=" + route);
        SensBeaconLogger.logSettingsCountValue(
                CustomLoggerEventManager.DEBUG_SETTING_EVENT.LOGIN_STATUS_BEFORE_LOGIN,
                "login_status=" + getLoginStatus(context) + ":route=" + route);
        boolean hasData = !isNothingToSync(context);
        if (!hasData) {
            setSyncStatus(context, 101);
            return false;
        } else {
            setSyncStatus(context, 1);
        }
        statusTracker.init(context, "login");
        statusTracker.recordLoginCounts();
        // Always an incremental pass over all calendars (target 0, not full), so only new or
        // changed server calendars are fetched.
        syncWebToLocal(0, false);
        setSyncStatus(context, 10);
        statusTracker.recordW2lCounts();
        SyncCalendar helpCalendar = SyncCalendarManager.getCalendarByNameAndUri(
                context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc",
                CybevioManager.getInstance(context).getRefreshToken());
        if (!mergeEvents(helpCalendar)) {
            return false;
        }
        statusTracker.recordLocalMergeCounts();
        setAlarm();
        settings.putDefaultCalendar(2, helpCalendar.getId(), helpCalendar.getUri());
        setSyncStatus(context, 100);
        statusTracker.checkLogin();
        return true;
    }

    /**
     * 同期停止.
     *
     * @return true
     */
    public boolean stopSync() {
        // Stores status -1, clears all synced data, reschedules alarms for what remains and resets
        // the default calendar setting; it always returns true.
        DebugLog.verbose(TAG, "stopSync");
        setSyncStatus(context, -1);
        YahooScheduleSync.clearAllData(context);
        //Alarmを再設定
        setAlarm();
        settings.putDefaultCalendar(0, 1, null);
        return true;
    }

    /**
     * 即時同期.
     *
     * @throws Exception 同期処理で例外が発生した場合
     */
    public boolean syncNow(int route) throws Exception {
        // Incremental run over all calendars: target 0 and no full calendar listing.
        return runSync(route, 0, false);
    }

    public boolean sync(int route, boolean fullSync) throws Exception {
        // Like syncNow, but fullSync makes the server pass take every calendar from
        // getCalendarListFromServer.
        return runSync(route, 0, fullSync);
    }

    /**
     * Opens a transaction on the sync database and then on the main database, and runs the step.
     * Both are marked successful only if the step returns normally. endTransaction in finally then
     * commits or rolls back each one. A failure is logged, appended to the given list and reported
     * as handleException decides, and false is returned instead of throwing. Steps that call the
     * server keep both transactions open during the request.
     */
    private boolean runInTransaction(final SyncStep step, List<Exception> exceptions) {
        final SyncDbManager syncDb = SyncDbManager.getInstance(context);
        final DbManager mainDb = DbManager.getInstance(context);
        try {
            syncDb.beginTransaction();
            mainDb.beginTransaction();
            step.run();
            syncDb.setTransactionSuccessful();
            mainDb.setTransactionSuccessful();
        } catch (Exception exception) {
            handleException(exception, exceptions);
            return false;
        } finally {
            syncDb.endTransaction();
            mainDb.endTransaction();
        }
        return true;

    }

    /**
     * Callback for runInTransaction that may throw the checked exceptions of the network and XML
     * layers; runInTransaction catches any Exception, unchecked ones included.
     */
    private interface SyncStep {
        void run() throws IOException, ParserConfigurationException, ApppkgcalException,
                CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException,
                YJLoginException, SAXException;
    }

    /**
     * Per-calendar state for processCalendars. remoteEvents holds the server etag list,
     * localChanges the subset needing full bodies, fetchedEvents those bodies, and errors marks a
     * failed calendar. Each phase touches a task from one thread only, and the latch await between
     * phases makes earlier writes visible to the next phase.
     */
    private class CalendarSyncTask {
        /**
         * Filled by fetchEventsOfCalendar with the server's etag list; later read by
         * collectChangedEvents and deleteEventsMissingOnServer.
         */
        final List<EventItem> remoteEvents = new ArrayList<>();
        /**
         * Server events whose URI is unknown locally or whose etag differs; these are the hrefs
         * whose bodies fetchEventsForTask downloads.
         */
        final List<EventItem> localChanges = new ArrayList<>();
        final List<EventItem> fetchedEvents = new ArrayList<>();
        /**
         * Any entry here makes applyCalendarResult skip the calendar and leave its local row
         * untouched.
         */
        final List<Exception> errors = new ArrayList<>();
        private final CalendarInfo calendarInfo;
        /**
         * Set by attachCalendarIds; stays null when no local calendar has the server URI, and the
         * fetch and apply steps then skip the task.
         */
        SyncCalendar calendar;

        CalendarSyncTask(CalendarInfo calendarInfo) {
            this.calendarInfo = calendarInfo;
        }

        boolean hasCalendar() {
            return calendar != null;
        }

        /**
         * True only with a linked calendar and at least one downloaded body, so an empty fetch
         * skips merging but still allows the deletion check.
         */
        boolean hasPendingMerges() {
            return calendar != null && !fetchedEvents.isEmpty();
        }
    }
}
