/*
 * Drives the tutorial flow by turning view callbacks into event logs, repository updates and view
 * commands. The weather page leads to the notification page on Android 13 and later, and straight
 * to completeTutorial below that; the notification page completes once the permission is either
 * granted or denied. Login and sync callbacks show their matching screens, and networkAvailable
 * carries the last connectivity result from onLoginCheck to onLoginDropped.
 */
package app.tutorial.presenter

import android.os.Build
import app.calendar.api.AppLifecycleHandler
import app.calendar.api.CalendarViewModel
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.TagSelection
import app.calendar.api.TimeProvider
import app.calendar.api.ZodiacProvider
import app.log2.EventCode.ActionCode
import app.log2.EventCode.ErrorCode
import app.log2.EventLogger
import app.place.TutorialStatus
import schedule.service.PullRefreshContract
import schedule.service.WeatherAreaContract

class TutorialPresenter(
    private val view: TutorialView,
    private val adjustRepository: AppLifecycleHandler,
    private val appSystemConfigRepository: CalendarViewModel,
    private val deviceNetworkRepository: ZodiacProvider,
    private val internalScheduleRepository: ScheduleRepository,
    private val loginInfoRepository: SyncController,
    private val viewActionRepository: TagSelection,
    private val deviceTimeRepository: TimeProvider,
    private val weatherService: WeatherAreaContract,
    private val yjAppCalendarMigrationService: PullRefreshContract
) : TutorialPresenterContract {

    /**
     * Starts true, so a login drop reported before any onLoginCheck logs no network error.
     */
    private var networkAvailable = true

    /**
     * Android 13 is the first level with the runtime notification permission; this flag decides
     * whether the notification page exists and whether the weather and login pages enable their
     * next button.
     */
    private val isTiramisuOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override fun onStart() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_FLOW, "start")
        view.showTutorialStart()
    }

    override fun onWeatherDone() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_WEATHER, "done")
        if (isTiramisuOrLater) {
            view.navigateNext()
        } else {
            completeTutorial()
        }
    }

    override fun onLoginCheck() {
        // The login state is only read when connected; offline, the prompt is replaced by the
        // offline message and the drop reason is remembered.
        if (deviceNetworkRepository.getZodiac().isConnected) {
            networkAvailable = true
            if (loginInfoRepository.getSyncHistory().isLogin) {
                EventLogger.sendCheckPointEventOrDefault(ErrorCode.TUTORIAL_LOGIN_TAP, "already")
                view.showLoginDone()
            } else {
                view.showLoginPrompt()
            }
        } else {
            networkAvailable = false
            view.showOfflineMessage()
        }
    }

    override fun onSkip() {
        view.checkLocationAndFetchWeather()
    }

    override fun onSyncOther() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_SYNC, "other")
        view.showSyncOther()
        view.checkLoginStatus()
    }

    override fun onWeatherSkip() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_WEATHER, "skip")
        // Skipping clears the weather selection first, then moves on exactly as onWeatherDone
        // does, differing only in the logged label.
        weatherService.clearSelection()
        if (isTiramisuOrLater) {
            view.navigateNext()
        } else {
            completeTutorial()
        }
    }

    /**
     * The caller supplies what happens when the schedule store is not yet completed; in that case
     * nothing is logged and no screen is shown here.
     */
    override fun onSyncSuccess(handleNotCompleted: () -> Unit) {
        if (internalScheduleRepository.getScheduleStore().isCompleted()) {
            view.showSyncSuccess()
            EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_SYNC, "success")
            // After a completed sync the migration screen takes priority over opening the
            // calendar.
            if (yjAppCalendarMigrationService.isVisible()) {
                view.showMigrationScreen()
            } else {
                view.startCalendar()
            }
        } else {
            handleNotCompleted()
        }
    }

    override fun onLoginDropped() {
        if (!networkAvailable) {
            EventLogger.sendCheckPointEventOrDefault(ErrorCode.TUTORIAL_LOGIN_DROP, "network")
        }
    }

    override fun onWeatherNext() {
        if (isTiramisuOrLater) {
            view.navigateNext()
        } else {
            completeTutorial()
        }
    }

    override fun onSyncServerError() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_SYNC, "503")
        view.showSyncServerError()
        view.checkLoginStatus()
    }

    override fun onLoginShown() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_LOGIN, "show")
        view.showLoginPage(isTiramisuOrLater)
    }

    override fun onNotificationShown() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "show")
        view.showNotificationPage()
    }

    override fun onNotificationTap() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "tap")
        // Order matters: an already-allowed permission wins over denied, and only when neither
        // holds is the system request shown; its outcome comes back through onNotificationResult.
        when {
            view.isNotificationAllowed() -> {
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "already_allow")
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "done")
                completeTutorial()
            }
            view.isNotificationDenied() -> {
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "already_deny")
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "done")
                completeTutorial()
            }
            else -> {
                view.requestNotificationPermission()
            }
        }
    }

    /**
     * A not-logged-in result is ignored, leaving the current page in place.
     */
    override fun onLoginDone() {
        if (loginInfoRepository.getSyncHistory().isLogin) {
            EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_LOGIN, "done")
            view.showLoginComplete()
        }
    }

    override fun onNotificationResult() {
        val allowed = view.isNotificationAllowed()
        val denied = view.isNotificationDenied()
        // When neither state holds after the request, nothing is logged and the flow stays where
        // it is.
        if (allowed || denied) {
            if (allowed) {
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "allow")
            } else {
                EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "deny")
            }
            EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_NOTIFICATION, "done")
            completeTutorial()
        }
    }

    override fun onWeatherShown() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_WEATHER, "show")
        view.showWeatherPage(isTiramisuOrLater)
    }

    /**
     * Marks the tutorial complete and closes the flow; one time reading is used for both
     * setTagStart and addTag so they get the same value, and finishFlow runs last, after all
     * repository updates.
     */
    fun completeTutorial() {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.TUTORIAL_FLOW, "end")
        appSystemConfigRepository.setMonthState(TutorialStatus.COMPLETE)
        deviceTimeRepository.getCurrentTime().let {
            viewActionRepository.setTagStart(it)
            viewActionRepository.addTag(it)
        }
        adjustRepository.onResume()
        view.finishFlow()
    }
}
