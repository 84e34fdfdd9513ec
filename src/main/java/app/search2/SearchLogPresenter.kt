/*
 * Turns search screen state changes into logging calls. The search type picks a list and an empty
 * screen name, which are passed to the logRepository's setWidgetData before refreshWidget in
 * showLoading and showEmpty. Other callbacks send fixed events to SensBeaconLogger or
 * logRepository, and showError forwards the throwable to ErrorReporter.
 */
package app.search2

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.api.WidgetUpdater
import app.log2.ErrorReporter
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager

class SearchLogPresenter(
    searchType: SearchType,
    private val logRepository: WidgetUpdater
) : SearchScheduleLoadingView {

    private val listLogType: ScreenName
    private val emptyLogType: ScreenName

    /**
     * Both names are vals, so every branch must assign them; the when covers each SearchType, and
     * the list name is also sent once at construction.
     */
    init {
        when (searchType) {
            SearchType.Keyword -> {
                listLogType = ScreenName.SEARCH_SCHEDULE_LIST
                emptyLogType = ScreenName.SEARCH_SCHEDULE_EMPTY
            }

            SearchType.InvalidData -> {
                listLogType = ScreenName.SEARCH_INVALID_LIST
                emptyLogType = ScreenName.SEARCH_INVALID_EMPTY
            }
        }
        logRepository.setWidgetData(listLogType)
    }

    override fun showLoading() {
        logRepository.setWidgetData(listLogType)
        logRepository.refreshWidget()
    }

    override fun hideLoading() {
        SensBeaconLogger.logEvent(SmartSensorEventManager.EXECUTE_INVALID_DATA_LIST.HELP_LINK_CLICK)
    }

    override fun showEmpty() {
        logRepository.setWidgetData(emptyLogType)
        logRepository.refreshWidget()
    }

    override fun showList() {
        logRepository.setWidgetState(AnalyticsEvent.ErrorDialogImpressionEvent)
    }

    override fun showError(t: Throwable?) {
        // A null throwable is not reported.
        t?.let { ErrorReporter.report(it) }
    }

    override fun onRetry() {
        SensBeaconLogger.logEvent(SmartSensorEventManager.EXECUTE_INVALID_DATA_LIST.REFRESH_TIMING_FEEDBACK_DIALOG_SHOW)
    }

    override fun onRefresh() {
        logRepository.refreshWidget()
    }
}
