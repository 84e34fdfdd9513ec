/*
 * Tests PermissionPresenterImpl with hand-written fakes that append to one calls list, so each
 * assertion checks what the presenter did and in what order. With the permission granted, onResume
 * navigates by the activity id given through TransitionInfo. Without it, nothing happens. A
 * request tap opens the system settings before the tap is logged.
 */
package app.permission.exactalarm

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import app.calendar.api.PermissionChecker
import app.calendar.api.WidgetUpdater
import app.transition.TransitionInfo
import app.transition.TransitionSource
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Test

class PermissionPresenterImplTest {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private val calls = ArrayList<String>()

    private val view = object : ExactAlarmView {
        override fun navigateToScheduleEdit() { calls.add("scheduleEdit") }
        override fun navigateToStart() { calls.add("start") }
        override fun openExactAlarmSettings() { calls.add("settings") }
        override fun setDisposable(disposable: Disposable) = Unit
    }

    private val launcher = object : ExactAlarmLauncher {
        override fun onRequestButtonTapped() { calls.add("tapLogged") }
    }

    /**
     * Only setWidgetData records anything, and no expected list holds a screen: entry, so these
     * paths must not call it.
     */
    private val log = object : WidgetUpdater {
        override fun clearWidget() = Unit
        override fun setWidgetState(event: AnalyticsEvent) = Unit
        override fun setWidgetData(screenName: ScreenName) { calls.add("screen:$screenName") }
        override fun getWidgetName(): String = ""
        override fun refreshWidget() = Unit
        override fun start() = Unit
    }

    /**
     * Every permission call answers with the same flag, whether the presenter checks or requests.
     */
    private fun permission(granted: Boolean) = object : PermissionChecker {
        override fun isPermissionGranted() = granted
        override fun onRequestResult(grantResults: IntArray) = granted
        override fun requestPermission() = granted
        override fun shouldShowRationale() = false
    }

    private fun presenter(activityId: Int, granted: Boolean) = PermissionPresenterImpl(
        view, launcher, log, permission(granted), TransitionInfo(TransitionSource.fromActivityId(activityId))
    )

    @Test
    fun grantedPermissionGoesOnWhereTheCallerSaid() {
        // Id 33 leads to the schedule editor; 27 and 0 both lead to the start screen.
        presenter(33, granted = true).onResume()
        presenter(27, granted = true).onResume()
        presenter(0, granted = true).onResume()
        assertEquals(listOf("scheduleEdit", "start", "start"), calls)
    }

    @Test
    fun withoutPermissionTheScreenStays() {
        presenter(33, granted = false).onResume()
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun requestOpensTheSystemSettingsThenLogsTheTap() {
        presenter(1, granted = false).onRequestTapped()
        assertEquals(listOf("settings", "tapLogged"), calls)
    }
}
