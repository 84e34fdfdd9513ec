/*
 * Reports a fixed analytics event to the Adjust wrapper for each lifecycle callback, one event per
 * callback, and hands the Application to the wrapper's setup on attach. The class keeps no state
 * of its own, so each repeated callback sends its event again.
 */
package app.calendar.sync3

import android.app.Application
import app.calendar.api.AppLifecycleHandler
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.AdjustWrapper
import jp.co.weltalin.android.ycalendar.data.source.api.adjust.entity.AdjustTrackEvent

class AdjustEventTracker(
    private val dataSource: AdjustWrapper
) : AppLifecycleHandler {

    override fun init() {
        dataSource.trackEvent(AdjustTrackEvent.LOGIN_FIRST)
    }

    override fun onResume() {
        dataSource.trackEvent(AdjustTrackEvent.TUTORIAL_DONE)
    }

    override fun onPause() {
        dataSource.trackEvent(AdjustTrackEvent.ADD_SCHEDULE_COPY)
    }

    override fun onStop() {
        dataSource.trackEvent(AdjustTrackEvent.EVENT_CALENDAR_SET)
    }

    override fun onDestroy() {
        dataSource.trackEvent(AdjustTrackEvent.SYNC_COMPLETE)
    }

    override fun attach(application: Application?) {
        dataSource.setup(application)
    }

    override fun refresh() {
        dataSource.trackEvent(AdjustTrackEvent.ADD_SCHEDULE_NEW)
    }
}
