/*
 * Drives the weather notice screen. It reads notification and weather state from the injected
 * repositories, decides what WeatherNoticeView shows, and reacts to taps, permission results and
 * area choices. A granted permission, whether reported by requestPermission or by a result
 * callback, leads to fetchWeatherNotice. That method runs weatherService.save on the io scheduler.
 * On success it redraws through refreshAndCheck; on failure it maps the error to one of three view
 * messages. rationaleShown is the only mutable field: onPermissionRequest writes it, and
 * onPermissionDenied reads it.
 */
package weather2

import app.calendar.api.CalendarViewModel
import app.calendar.api.ColorFilterState
import app.calendar.api.PermissionChecker
import app.calendar.api.TimeProvider
import jp.co.weltalin.android.ycalendar.domain.entity.device.NetworkException
import jp.co.weltalin.android.ycalendar.domain.entity.location.LocationException
import schedule.service.WeatherAreaContract
import scheduler.SchedulerProvider
import weather4.ObservationTime
import weather4.WeatherArea

class WeatherNoticePresenterImpl(
    private val view: WeatherNoticeView,
    private val logger: WeatherNoticeLogger,
    private val weatherService: WeatherAreaContract,
    private val appSystemConfigRepository: CalendarViewModel,
    private val deviceTimeRepository: TimeProvider,
    private val notificationRepository: ColorFilterState,
    private val permissionRepository: PermissionChecker,
    private val scheduleProvider: SchedulerProvider
) : WeatherNoticePresenter {

    // Whether the rationale was to be shown before the permission request was made
    private var rationaleShown = false
    private fun isWeatherEnabled() = notificationRepository.isDefault()
    private fun isWeatherEnabledFlag() = notificationRepository.isAllSelected()
    private fun isNotificationGranted() = notificationRepository.isVisible()
    private fun getAreaName() =
        notificationRepository.getFilterName() ?: view.getDefaultAreaName()

    /**
     * A missing selection falls back to ObservationTime.NONE, so the view and the detail screen
     * never receive null.
     */
    private fun getSelectedTime() = weatherService.getSelectedArea() ?: ObservationTime.NONE
    private fun getWeatherNoticeState() = weatherService.getSearchCondition()

    private fun showDisabledState() {
        view.hideContent()
        view.showNotificationOff()
    }

    private fun checkNotification() {
        val dayOffset = appSystemConfigRepository.getDayOffset(
            deviceTimeRepository.getCurrentTime(),
            deviceTimeRepository.getTimeZone()
        )
        // The show event is logged only when the day offset from the current time and zone is
        // exactly 0.
        if (dayOffset == 0) {
            logger.logWeatherShow()
        }
    }

    private fun updateFromCurrentArea() {
        applyWeatherNotice(getWeatherNoticeState().weatherArea)
    }

    private fun applyWeatherNotice(area: WeatherArea?) {
        // The first flag passed to the view is true only when both isAllSelected and isDefault
        // hold.
        view.updateView(isWeatherEnabledFlag() && isWeatherEnabled(), isNotificationGranted(), getAreaName(), getSelectedTime())
        if (area == null) {
            view.showNoArea()
        } else {
            view.showArea(area.areaName)
        }
    }

    private fun refreshAndCheck() {
        updateFromCurrentArea()
        checkNotification()
    }

    /**
     * Results are observed on the ui scheduler, so the view calls below run there.
     * onLocationLoaded runs when the subscription starts. showLoading runs once the stream ends by
     * success or error, or is disposed.
     */
    private fun fetchWeatherNotice() {
        val loading = weatherService.save()
            .subscribeOn(scheduleProvider.io())
            .observeOn(scheduleProvider.ui())
            .doOnSubscribe { view.onLocationLoaded() }
            .doFinally { view.showLoading() }
            .subscribe({
                refreshAndCheck()
            }, { throwable ->
                if (throwable is LocationException && throwable.errorType == LocationException.ErrorType.DisableLocationProvider) {
                    view.showLocationProviderDisabled()
                } else if (throwable is NetworkException) {
                    view.showNetworkError()
                } else {
                    view.showLocationError()
                }
            })
        view.setDisposable(loading)
    }

    override fun checkAreaEmpty() {
        val state = getWeatherNoticeState()
        // The empty-area message is considered only while the state is visible. A null area and an
        // empty area name both trigger it.
        if (state.isVisible) {
            val area = state.weatherArea?.areaName
            if (area.isNullOrEmpty()) {
                view.showAreaEmptyMessage()
            }
        }
    }

    override fun onTextClick() {
        logger.logOffDialogClick()
        view.showPermissionRequest()
    }

    override fun onPermissionResult(grantResults: IntArray) {
        if (permissionRepository.onRequestResult(grantResults)) {
            logger.logClickAndGranted()
            fetchWeatherNotice()
        }
    }

    override fun onNoAreaDialogShown() {
        logger.logNoAreaDialogShow()
    }

    override fun onPermissionSettingChanged(enabled: Boolean) {
        weatherService.setLoading(enabled)
        val weatherArea = getWeatherNoticeState().weatherArea
        if (enabled) {
            applyWeatherNotice(weatherArea)
            // With the setting enabled and a null area, the view gets showNoArea from
            // applyWeatherNotice and then the empty-area message as well.
            if (!weatherArea?.areaName.isNullOrEmpty()) {
                checkNotification()
            } else {
                view.showAreaEmptyMessage()
            }
        } else {
            showDisabledState()
        }
    }

    override fun onNotifyClick() {
        // The checks run in order. If isAllSelected is false, the permission request is shown.
        // Otherwise, if isDefault is false, the settings guide is shown. Only when both are true
        // does the detail open.
        if (!isWeatherEnabledFlag()) {
            view.showPermissionRequest()
        } else if (!isWeatherEnabled()) {
            view.showPermissionSettingGuide()
        } else {
            view.showWeatherDetail(getSelectedTime())
        }
    }

    override fun onAreaSelected(result: ObservationTime) {
        weatherService.selectArea(result)
        view.showUpdated()
        // This redraws from the current area but does not repeat the day-offset show log.
        updateFromCurrentArea()
    }

    override fun onSettingsOpen() {
        view.showAreaSelect()
    }

    override fun onOffDialogClick() {
        logger.logWeatherTextClick()
        view.showPermissionRequest()
    }

    override fun onPermissionRequest() {
        val updated = permissionRepository.requestPermission()
        logger.logPermissionSetting(updated)
        // When requestPermission returns false, the presenter records whether a rationale was due
        // before launching the system request. onPermissionDenied later reads that value.
        if (!updated) {
            rationaleShown = view.shouldShowRationale()
            view.requestPermission()
        } else {
            fetchWeatherNotice()
        }
    }

    override fun onShowDetail() {
        view.showLocationSettings()
    }

    override fun onDismiss() {
        view.closeView()
    }

    override fun onRetry() {
        fetchWeatherNotice()
    }

    override fun onPermissionDenied(grantResults: IntArray) {
        if (permissionRepository.onRequestResult(grantResults)) {
            logger.logClickAndGranted()
            fetchWeatherNotice()
        } else {
            // If a rationale is due now, it is shown. Otherwise the denied message appears only if
            // no rationale was due when the request was launched. For example, rationaleShown true
            // and shouldShowRationale now false shows nothing.
            if (view.shouldShowRationale()) {
                view.showPermissionRationale()
            } else {
                if (!rationaleShown) {
                    view.showPermissionDenied()
                }
            }
        }
    }

    override fun onDetailOpen() {
        view.showDetailScreen()
    }

    override fun onResume() {
        // Every resume logs close, which also refreshes the widget. The visible flag then chooses
        // between showing the content with the area and the empty, disabled layout.
        logger.logClose()
        val state = getWeatherNoticeState()
        if (state.isVisible) {
            view.showContent()
            applyWeatherNotice(state.weatherArea)
        } else {
            view.showEmpty()
            showDisabledState()
        }
    }
}
