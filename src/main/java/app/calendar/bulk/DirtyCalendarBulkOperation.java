/*
 * Uploads all dirty events, one stored sync calendar at a time, using the batch, upload and ETag
 * steps of BulkOperation with batches of 100. Dirty events are first grouped by calendar so a run
 * total can be counted for progress notifications. Each calendar's events are locked while it is
 * processed and unlocked afterwards, and processing stops at the first calendar whose status
 * leaves INIT. Calendars whose stored ctag matched the server calendar are remembered, and finish
 * rewrites their stored records from the server's calendar list.
 */
package app.calendar.bulk;

import android.accounts.Account;
import android.content.Context;

import app.caldav.CaldavConnector;
import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.model.CalendarInfo;
import app.tracking.SensBeaconLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class DirtyCalendarBulkOperation extends BulkOperation {
    /**
     * Ids of calendars whose stored ctag equalled the server calendar's location value; finish
     * refreshes only these calendars.
     */
    private final List<Long> dirtyCalendarIds = new ArrayList<>();

    public DirtyCalendarBulkOperation(final Context context, final CaldavConnector repository,
                                      final Account account, final SyncChecker syncResultTracker,
                                      final boolean showProgress, final long syncId) {
        super(context, repository, account, syncResultTracker, showProgress, syncId);
    }

    @Override
    protected Status executeBulk() {
        Status status = Status.INIT;
        int done = 0;
        int total = 0;

        // Calendars with no dirty events are left out of the map and the total.
        final List<SyncCalendar> calendarList = SyncCalendarManager.getAllCalendars(this.context);
        final Map<Long, List<SyncEventInfo>> eventListMap = new HashMap<>();
        for (SyncCalendar calendar : calendarList) {
            final List<SyncEventInfo> eventList = SyncEventManager.getDirtyEventsForCalendar(this.context, calendar.getId());
            if (eventList.isEmpty()) {
                continue;
            }
            eventListMap.put(calendar.getId(), eventList);
            total += eventList.size();
        }
        // Logged as the number of calendars, a colon, then the number of events.
        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.BULK_DIRTY_CAL_EVENT_CNT, eventListMap.size()+":"+total);
        // Calendars are visited in HashMap order, which is not defined.
        for (Map.Entry<Long, List<SyncEventInfo>> eventListByCalendar : eventListMap.entrySet()) {
            final long syncCalendarId = eventListByCalendar.getKey();
            final CalendarInfo localCalendar = this.findLocalCalendar(syncCalendarId);
            // A calendar with no server counterpart ends the loop with ERROR.
            if (null == localCalendar) {
                status = Status.ERROR;
                break;
            }

            final SyncCalendar syncCalendar = SyncCalendarManager.getCalendarById(this.context, syncCalendarId);
            if ((null != syncCalendar.getCtag()) && syncCalendar.getCtag().equals(localCalendar.getLocation())) {
                this.dirtyCalendarIds.add(syncCalendarId);
            }

            try {
                for (SyncEventInfo syncEventInfo : eventListByCalendar.getValue()) {
                    // Locks the events before batching; the finally block below unlocks them on
                    // every exit path, including the breaks.
                    SyncEventManager.setEventLocked(this.context, syncEventInfo, true);
                }

                final List<List<SyncEventInfo>> eventBatch = new ArrayList<>();
                status = this.batchEvents(status, eventBatch, eventListByCalendar.getValue(), syncCalendar);
                if (status == Status.ERROR) {
                    break;
                }

                // done holds only the events of calendars that finished fully.
                status = this.uploadBatches(status, eventBatch, localCalendar, new Progress(total, done));
                if (status == Status.ERROR) {
                    break;
                }

                status = this.updateEtags(status, eventBatch, localCalendar);
            } finally {
                for (SyncEventInfo syncEventInfo : eventListByCalendar.getValue()) {
                    SyncEventManager.setEventLocked(this.context, syncEventInfo, false);
                }
            }

            // Any status other than INIT, including PARTIAL_SUCCESS, stops the loop. Only a
            // calendar with no problems at all lets the next calendar run.
            if (status != Status.INIT) {
                break;
            }
            done += eventListByCalendar.getValue().size();
        }

        // If earlier calendars finished, a later failure is reported as PARTIAL_SUCCESS. For
        // example, 5 events done followed by ERROR on the next calendar gives PARTIAL_SUCCESS.
        if (status == Status.INIT) {
            status = Status.SUCCESS;
        } else if (done > 0) {
            status = Status.PARTIAL_SUCCESS;
        }
        return status;
    }

    @Override
    protected int getBatchSize() {
        return 100;
    }

    @Override
    protected void finish() {
        List<CalendarInfo> calendarList;
        try {
            // Without a server calendar list, nothing is refreshed.
            calendarList = this.repository.getCalendarList();
            if (calendarList == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        for (CalendarInfo caledarInfo : calendarList) {
            final SyncCalendar syncCalendar = SyncCalendarManager.getCalendarByUri(this.context, caledarInfo.getSummary());
            if (null == syncCalendar) {
                continue;
            }
            if (this.dirtyCalendarIds.contains(syncCalendar.getId())) {
                // Overwrites the stored calendar with a record built from the server's calendar
                // info, keeping the existing id.
                SyncCalendarManager.updateCalendar(this.context, new SyncCalendar(caledarInfo, this.account), syncCalendar.getId());
            }
        }
    }
}
