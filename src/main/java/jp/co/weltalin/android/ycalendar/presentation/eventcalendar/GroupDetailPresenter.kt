/*
 * Drives the group detail screen of one event calendar service, reacting to listener calls and
 * telling GroupDetailView what to show. onSyncRequested loads the current account's subscribed
 * calendars off the UI thread, merges them with the given groups through buildItems and passes the
 * rows to showGroups. Row taps go through onItemClick, which sends subscribed rows to
 * onFolderUnsubscribe and the others to onEventCalendarClick. A failed load or a missing guid ends
 * in showLoginRequired, and the Disposable of a running load is handed to the view through
 * setDisposable.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import app.analytics.ScreenName
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Calendar2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.Group
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster.ServiceId
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.calendar.api.AppLifecycleHandler
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.WidgetUpdater
import scheduler.SchedulerProvider
import schedule.service.ScheduleRepository as ScheduleService

class GroupDetailPresenter(
    private val view: GroupDetailView,
    private val serviceId: ServiceId,
    private val groups: List<Group>,
    private val logRepository: WidgetUpdater,
    private val scheduleService: ScheduleService,
    private val schedulerProvider: SchedulerProvider,
    private val loginInfoRepository: SyncController,
    private val internalScheduleRepository: ScheduleRepository,
    private val adjustRepository: AppLifecycleHandler
) : EventCalendarGroupDetailListener {
    /**
     * Shows the login prompt when isOffline() returns false; otherwise the only action is
     * refreshWidget.
     */
    override fun onPageShown() {
        if (!scheduleService.isOffline()) {
            view.showLoginRequired()
        } else {
            logRepository.refreshWidget()
        }
    }

    override fun onHelpClick() {
        logRepository.setWidgetData(ScreenName.SETTING_EVENT_CALENDAR_V2_GROUP_DETAIL)
    }

    override fun onSyncRequested() {
        // This is the same isOffline() check as in onPageShown, made before any guid lookup.
        if (!scheduleService.isOffline()) {
            view.showLoginRequired()
            return
        }
        // With no current guid the error is reported and the login screen is shown.
        val maybe = loginInfoRepository.getCurrentGuid()?.let { guid ->
            internalScheduleRepository.getScheduleKinds(guid).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
        } ?: run {
            ErrorReporter.report(CalendarAppException("sync guid is null."))
            view.showLoginRequired()
            return
        }
        // The three callbacks handle a found value, an error, and completion with no value. Both
        // value paths go through buildItems, so the sections and rows are laid out the same way.
        val disposable = maybe.subscribe(
            {
                view.showGroups(buildItems(groups, it))
            },
            {
                ErrorReporter.report(it)
                view.showLoginRequired()
            },
            {
                // Nothing subscribed yet: every calendar is shown as unsubscribed
                view.showGroups(buildItems(groups, listOf()))
            }
        )
        // The view receives the disposable so the subscription can be disposed from there.
        view.setDisposable(disposable)
    }

    override fun onItemClick(item: EventCalendarGroupDetailAdapter.GroupDetailData.Item) {
        val eventCalendar = item.toEventCalendar()
        // A subscribed calendar is offered for unsubscribing, any other one opens its detail
        if (item.isSubscribed) {
            // A subscribed row whose folder id is null is only reported, so that tap has no
            // visible effect.
            item.subscribedFolderId?.let(::onFolderUnsubscribe)
                ?: ErrorReporter.report(CalendarAppException("subscribedFolderId is null."))
        } else {
            onEventCalendarClick(eventCalendar)
        }
    }

    override fun onEventCalendarClick(eventCalendar: Calendar2) {
        view.showEventCalendarDetail(serviceId, eventCalendar)
    }

    /**
     * Sends the check-point event before asking the view to show the unsubscribe step for the
     * given folder id.
     */
    override fun onFolderUnsubscribe(id: Int) {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.EVENT_CALENDAR_GROUP_DETAIL_DISPOSE
        )
        view.showUnsubscribeFolder(id)
    }

    override fun onAdjustTrack() {
        adjustRepository.onStop()
    }

    /**
     * Output order follows groups and each group's calendars: one Section, then one Item per
     * calendar. A calendar counts as subscribed when an entry's calendar equals it, and the first
     * match supplies the folder id. For example, group A with calendars x and y, plus one entry
     * for x with folder id 5, gives Section(A), Item(x, true, 5), Item(y, false, null). The whole
     * list is scanned for each calendar.
     */
    fun buildItems(
        groups: List<Group>,
        subscribedEventCalendarInfoList: List<SubscribedEventCalendarInfo>
    ): List<EventCalendarGroupDetailAdapter.GroupDetailData> {
        val items = mutableListOf<EventCalendarGroupDetailAdapter.GroupDetailData>()
        for (group in groups) {
            items.add(
                EventCalendarGroupDetailAdapter.GroupDetailData.Section(group.groupName)
            )
            for (calendar in group.calendars) {
                val subscribed = subscribedEventCalendarInfoList.firstOrNull {
                    it.calendar == calendar
                }
                items.add(
                    EventCalendarGroupDetailAdapter.GroupDetailData.Item(
                        calendar.remoteId,
                        calendar.name,
                        calendar.imageUrl,
                        subscribed != null,
                        subscribed?.folderId?.id
                    )
                )
            }
        }
        return items
    }
}
