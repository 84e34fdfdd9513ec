/*
 * Uploads locally changed calendar events to a CalDAV server in fixed-size batches, then stores
 * the server's new ETags for them. A subclass's executeBulk drives the steps in order:
 * findLocalCalendar picks the server calendar, batchEvents splits events into chunks,
 * uploadBatches sends each chunk, and updateEtags writes the results back. Each step takes the
 * running Status and returns it, possibly downgraded, and adds any caught exception to the shared
 * error list. execute maps the final Status to a boolean and calls finish only on full success.
 */
package app.calendar.bulk;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.caldav.CaldavConnector;
import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.model.CalendarInfo;
import app.model.EventItem;
import app.notification.NotificationPoster;
import app.schedule2.EventSyncData;
import app.schedule2.YahooScheduleSync;
import app.stamp2.DbManager;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

abstract class BulkOperation {
    private static final String TAG = "a";

    protected final Context context;
    protected final CaldavConnector repository;
    protected final Account account;
    /**
     * Receives the attempted and succeeded event counts from each uploadBatches call.
     */
    private final SyncChecker syncResultTracker;
    /**
     * Collects every exception caught by the steps across the whole run; it is never cleared, and
     * callers read it through getErrors.
     */
    private final List<Exception> errors;
    private final boolean showProgress;
    protected final long syncId;

    /**
     * INIT means nothing has failed yet; subclasses turn a still-INIT status into SUCCESS at the
     * end.
     */
    protected enum Status {
        INIT,
        ERROR,
        PARTIAL_SUCCESS,
        SUCCESS,
    }

    /**
     * done is the number of events handled before the current upload call, and total is the count
     * for the whole run; both are used only for the notification text.
     */
    protected class Progress {
        public Progress(final int total, final int done) {
            this.total = total;
            this.done = done;
        }

        int done;
        int total;
    }

    public BulkOperation(final Context context, final CaldavConnector repository,
                         final Account account, final SyncChecker syncResultTracker, final boolean showProgress,
                         final long syncId) {
        this.context = context;
        this.repository = repository;
        this.account = account;
        this.syncResultTracker = syncResultTracker;
        this.errors = new ArrayList<>();
        this.showProgress = showProgress;
        this.syncId = syncId;
    }

    private void showProgressNotification(final int format_id, final int done, final int total) {
        // Notifications are posted only when the operation was built with showProgress set.
        if (!showProgress) {
            return;
        }
        String title = String.format(context.getString(format_id), done, total);
        String text = context.getString(R.string.bulk_operation_notification_text);
        DebugLog.info(TAG, "showProgressNotification title=" + title + " text=" + text);
        // Any failure while building or posting the notification is swallowed, so progress display
        // never interrupts the upload.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1000_3000");
            builder.setContentTitle(title);
            builder.setTicker(title);
            builder.setContentText(text);
            builder.setSmallIcon(R.drawable.ic_small_icon);
            builder.setAutoCancel(false);

            NotificationPoster.notifyWithChannelCheck(
                    context,
                    202,
                    builder.build(),
                    false
            );
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Splits eventList into chunks of getBatchSize() and appends them to eventBatch. For example,
     * 250 events with a size of 100 give chunks of 100, 100 and 50.
     */
    protected Status batchEvents(Status status, final List<List<SyncEventInfo>> eventBatch,
                                 final List<SyncEventInfo> eventList, final SyncCalendar calendar) {
        List<SyncEventInfo> batch = new ArrayList<>();
        for (SyncEventInfo eventInfo : eventList) {
            // New events get a sync id and are saved before batching, because updateEtags later
            // finds each event on the server by that id.
            if ((1 == eventInfo.getNewFlag()) && (null == eventInfo.getSyncId())) {
                SyncEventManager.assignNewSyncId(context, eventInfo);
                SyncEventManager.updateEvent(context, eventInfo);
            }

            try {
                SyncEventManager.updateRelatedEvents(context, eventInfo, calendar.getUri());
                batch.add(eventInfo);

                // A chunk is closed as soon as it reaches a multiple of the batch size; the size
                // check is always true after the add.
                if ((0 != batch.size()) && (0 == (batch.size() % getBatchSize()))) {
                    eventBatch.add(batch);
                    batch = new ArrayList<>();
                }
            } catch (Exception e) {
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_CREATE_LIST_ERR, e.toString());
                this.errors.add(e);
                status = Status.ERROR;
            }
        }

        // Adds the last partial chunk; with no events at all, nothing is appended.
        if (0 < batch.size()) {
            eventBatch.add(batch);
        }
        return status;
    }

    @SuppressWarnings("squid:S3626")
    public boolean execute() {
        // PARTIAL_SUCCESS returns true but skips finish; SUCCESS runs finish and returns true;
        // ERROR or INIT returns false.
        Status status = this.executeBulk();

        boolean succeed;
        if (status == Status.PARTIAL_SUCCESS) {
            succeed = true;
        } else {
            if (status == Status.SUCCESS) {
                this.finish();
            }
            succeed = (status == Status.SUCCESS);
        }
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_EXECUTE_RESULT, status.toString());
        return succeed;
    }

    @Nullable
    protected CalendarInfo findLocalCalendar(final long synccal_id) {
        // Returns null, and logs the id, when no stored sync calendar has this id.
        EventSyncData calendarData = SyncCalendarManager.getSyncCalendarById(this.context, synccal_id);
        if (null == calendarData) {
            SensBeaconLogger.logSettingsCountLong(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_GET_CAL_BY_ID_ERR, synccal_id);
            return null;
        }
        try {
            List<CalendarInfo> calendarList = this.repository.getCalendarList();
            for (CalendarInfo calendar : calendarList) {
                // Takes the first server calendar whose name equals the stored display name; a
                // failed list fetch is recorded and also yields null.
                if (calendarData.displayName.equals(calendar.getName())) {
                    return calendar;
                }
            }
        } catch (Exception e) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_GET_CAL_LIST_ERR, e.toString());
            this.errors.add(e);
        }
        return null;
    }

    protected abstract Status executeBulk();

    public List<Exception> getErrors() {
        return this.errors;
    }

    protected abstract int getBatchSize();

    protected Status uploadBatches(Status status, final List<List<SyncEventInfo>> eventBatch,
                                   final CalendarInfo localCalendar, final Progress progress) {
        int failedCount = 0;
        int total_batch_size = 0;
        int total_success_size = 0;
        // Counts the events attempted in this call, so the notification shows progress.done plus
        // this count. For example, Progress(250, 100) with one batch of 100 shows 200 of 250.
        int done = 0;

        for (List<SyncEventInfo> syncEventList : eventBatch) {
            if (0 == syncEventList.size()) {
                continue;
            }

            try {
                if (null != progress) {
                    done += syncEventList.size();
                    showProgressNotification(R.string.bulk_operation_notification_progress_format, progress.done + done, progress.total);
                }

                total_batch_size += syncEventList.size();
                // Each batch is sent with a single request. A failing batch downgrades the status
                // to PARTIAL_SUCCESS and is counted, but the remaining batches are still tried.
                this.repository.putBulkEvent(localCalendar.getTag(), syncEventList);
                total_success_size += syncEventList.size();
            } catch (Exception e) {
                status = Status.PARTIAL_SUCCESS;
                this.errors.add(e);
                failedCount++;
            }
        }
        // Becomes ERROR when the failure count equals the number of batches, for example when all
        // three of three batches throw.
        if (failedCount == eventBatch.size()) {
            status = Status.ERROR;
        }
        // Reports events attempted versus events the server accepted.
        this.syncResultTracker.recordPutCounts(total_batch_size, total_success_size);
        return status;
    }

    protected Status updateEtags(Status status, final List<List<SyncEventInfo>> eventBatch,
                                 final CalendarInfo localCalendar) {
        final SyncDbManager syncDbManager = SyncDbManager.getInstance(this.context);
        final DbManager scheduleDbManager = DbManager.getInstance(this.context);
        final List<EventItem> eventList = new ArrayList<>();
        try {
            SyncCalendar calendar = SyncCalendarManager.getCalendarByUri(this.context, localCalendar.getSummary());
            // The ETag list is fetched once for the whole calendar; if the fetch fails, the list
            // stays empty, so every event below is treated as missing.
            eventList.addAll(this.repository.getCalendarETagList(calendar, 0L));
        } catch (Exception e) {
            status = Status.PARTIAL_SUCCESS;
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_GET_ETAG_ERR, e.toString());
            this.errors.add(e);
        }

        for (List<SyncEventInfo> syncEventList : eventBatch) {
            try {
                // Both databases are opened in a transaction for each batch, so a batch's ETag
                // updates and backup deletions are kept together.
                syncDbManager.beginTransaction();
                scheduleDbManager.beginTransaction();

                for (SyncEventInfo syncEventInfo : syncEventList) {
                    boolean lost = true;
                    for (EventItem eventItem : eventList) {
                        // A server item matches when its href contains the event's sync id. The
                        // event's exception events receive the same ETag, and their backups are
                        // removed too.
                        if (eventItem.getHref().contains(syncEventInfo.getSyncId())) {
                            lost = false;
                            SyncEventManager.updateEtag(this.context, syncEventInfo.getEventId(), eventItem.getEtag());
                            YahooScheduleSync.deleteBackupOnly(context, syncEventInfo.getEventId());
                            for (SyncEventInfo relatedSyncEventInfo : syncEventInfo.getExceptionEvents()) {
                                SyncEventManager.updateEtag(this.context, relatedSyncEventInfo.getEventId(), eventItem.getEtag());
                                YahooScheduleSync.deleteBackupOnly(context, relatedSyncEventInfo.getEventId());
                            }
                        }
                    }
                    // An event with no matching server item leaves its stored ETag unchanged and
                    // downgrades the status to PARTIAL_SUCCESS.
                    if (lost) {
                        status = Status.PARTIAL_SUCCESS;
                    }
                }
                syncDbManager.setTransactionSuccessful();
                scheduleDbManager.setTransactionSuccessful();
                syncDbManager.endTransaction();
                scheduleDbManager.endTransaction();
            } catch (Exception e) {
                status = Status.PARTIAL_SUCCESS;
                SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_UPDATE_ETAG_ERR, e.toString());
                this.errors.add(e);
            } finally {
                // Ends any transaction left open by an exception inside the try block, so the next
                // batch starts without a pending transaction.
                if (syncDbManager.getDatabase().inTransaction()) {
                    syncDbManager.endTransaction();
                }
                if (scheduleDbManager.getDatabase().inTransaction()) {
                    scheduleDbManager.endTransaction();
                }
            }
        }

        return status;
    }

    /**
     * Called by execute only after a SUCCESS result.
     */
    protected abstract void finish();
}
