/*
 * Serves CalendarViewModel by turning each call into one of a few actions: a read or write on
 * ScheduleSettingsStore or CalendarPreferences, a query on version info, the ready checker or the
 * calendar state manager, or a check on the CalendarDao. Several methods come in pairs over one
 * preference key, so a write through one shows up in a read through another, as with previousPage
 * and getOffset. getViewDate feeds getDayOffset, which turns the stored start time into a day
 * count. loadView and getDisplayOptions are the only methods that touch the database, and loadView
 * retries its availability check inside a Completable.
 */
package app.calendar.sync3

import app.calendar.api.CalendarViewModel
import app.calendar.data2.CalendarDao
import app.calendar.info.CalendarInfoCache
import app.calendar.model.Unixtime
import app.calendar.prefs.AppVersionInfo
import app.calendar.prefs.ReadyChecker
import app.diary.state.ThemeUpdateState
import app.normal.prefs.ScheduleSettingsStore
import app.place.TutorialStatus
import calendar2.CalendarStateManager
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import sync.status.RecoveryStatus
import sync.status.SyncStatus
import java.util.Calendar
import java.util.TimeZone

class AppSettingsRepository(private val secureDatabase: CalendarDao,
                            private val normalPreferences: ScheduleSettingsStore,
                            private val settingsUtilWrapper: AppVersionInfo,
                            private val versionUtilWrapper: ReadyChecker,
                            private val calendarManager: CalendarStateManager,
                            private val calendarInfoManager: CalendarInfoCache,
                            private val calendarSettingPref: CalendarPreferences) : CalendarViewModel {

    /**
     * Returns 0 until setPageIndex has stored a value under the same key.
     */
    override fun getCount(): Int {
        return calendarSettingPref.getInt("PREF_KEY_RECOMMEND_UPDATE", 0)
    }

    override fun setPageIndex(pageIndex: Int) {
        calendarSettingPref.commitInt("PREF_KEY_RECOMMEND_UPDATE", pageIndex)
    }

    override fun getDayState(): TutorialStatus {
        return normalPreferences.getTutorialStatus()
    }

    override fun setMonthState(tutorialStatus: TutorialStatus) {
        normalPreferences.setTutorialStatus(tutorialStatus)
    }

    override fun getMonthState(): SyncStatus {
        return normalPreferences.getRecoveryLostEventStatus()
    }

    override fun setWeekState(recoveryLostEventStatus: SyncStatus) {
        normalPreferences.setRecoveryLostEventStatus(recoveryLostEventStatus)
    }

    override fun getWeekState(): ThemeUpdateState {
        return ThemeUpdateState(calendarManager.isEnabled())
    }

    override fun getTitle(): String {
        return settingsUtilWrapper.getVersionName2()
    }

    /**
     * Shares its key with previousPage, which in this class only ever writes 1, so this reads 0
     * before previousPage has run and 1 after.
     */
    override fun getOffset(): Int {
        return calendarSettingPref.getInt("SHOW_GUIDE_FLG_STAMP_PALETTE", 0)
    }

    override fun previousPage() {
        calendarSettingPref.commitInt("SHOW_GUIDE_FLG_STAMP_PALETTE", 1)
    }

    override fun isOldStyle(): Boolean {
        return normalPreferences.hasDisplayedRecommendTheme()
    }

    /**
     * Converts the stored seconds to a Unixtime; setViewDate stores seconds back, and isToday
     * treats a stored 0 as not yet set.
     */
    override fun getViewDate(): Unixtime {
        return Unixtime.fromSeconds(normalPreferences.getAppStartTimeSec())
    }

    override fun setViewDate(appStartTime: Unixtime) {
        normalPreferences.setAppStartTimeSec(appStartTime.seconds)
    }

    /**
     * Counts whole days from local midnight of the stored view date, in tz, to time. With the view
     * date at 10:00 on the 5th and time at 03:00 on the 7th, the gap is 2 days 3 hours, giving 2;
     * a time 5 hours before that midnight gives 0, not -1, because Long division truncates toward
     * zero.
     */
    override fun getDayOffset(time: Unixtime, tz: TimeZone): Int {
        val viewDate = getViewDate()

        val midnight = Calendar.getInstance(tz)
        // clear() zeroes every field, so after the date is set the hour, minute, second and
        // millisecond are 0; without it the current time of day from getInstance would remain.
        midnight.clear()
        val calViewDate = viewDate.toCalendar(tz)
        midnight.set(calViewDate[Calendar.YEAR], calViewDate[Calendar.MONTH], calViewDate[Calendar.DAY_OF_MONTH])
        val midnightMillis = midnight.timeInMillis

        // A fixed 24-hour day is used, so across a daylight-saving change the result can differ by
        // one from the count of calendar days.
        return ((time.millis - midnightMillis) / DAY_IN_MILLIS).toInt()
    }

    /**
     * Stores the current version code from settingsUtilWrapper; getFirstDay reads that code from
     * settingsUtilWrapper directly, not from the stored value.
     */
    override fun scrollToToday() {
        calendarSettingPref.setUpdateVersionCode(settingsUtilWrapper.getVersionCode())
    }

    override fun getFirstDay(): Int {
        return settingsUtilWrapper.getVersionCode()
    }

    override fun nextPage() {
        calendarSettingPref.commitBoolean("SHOW_EXTERNAL_CALENDAR_DIALOG", true)
    }

    /**
     * Paired with refreshView, which writes 1 to the same key; reads 0 when it has never run.
     */
    override fun getPageCount(): Int {
        return calendarSettingPref.getInt("SHOW_GUIDE_FLG_SCHEDULE_LIST", 0)
    }

    override fun isLegacy(): Boolean {
        return normalPreferences.hasDisplayedRecommendWidget()
    }

    override fun refreshView() {
        calendarSettingPref.commitInt("SHOW_GUIDE_FLG_SCHEDULE_LIST", 1)
    }

    override fun isLoading(): Boolean {
        return versionUtilWrapper.isReady()
    }

    /**
     * Writes the key that getViewMode reads, so getViewMode turns from 0 to 1.
     */
    override fun reloadView() {
        calendarSettingPref.commitInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 1)
    }

    /**
     * When the database is unavailable, NOT_AVAILABLE is also persisted, so a later call that
     * finds the database available still returns NOT_AVAILABLE unless other code overwrites the
     * stored status.
     */
    override fun getDisplayOptions(): RecoveryStatus {
        return when (secureDatabase.getAvailability()) {
            is CalendarDao.Availability.Unavailable -> {
                normalPreferences.setSecureDbRecoveryStatus(RecoveryStatus.NOT_AVAILABLE.value)
                RecoveryStatus.NOT_AVAILABLE
            }

            is CalendarDao.Availability.Available -> {
                RecoveryStatus.fromValue(normalPreferences.getSecureDbRecoveryStatus())
            }
        }
    }

    /**
     * Completable.create runs the check anew for each subscriber, on the subscribing thread.
     */
    override fun loadView(): Completable {
        return Completable.create { checkDatabaseReady(it) }
    }

    // Tries up to three times; completes as soon as the database is available,
    // otherwise fails with the last exception caught or the last unavailability cause.
    private fun checkDatabaseReady(emitter: CompletableEmitter) {
        // Each failed attempt adds exactly one entry, so after three misses the list holds three
        // and last() at the end never meets an empty list.
        val exceptions = mutableListOf<Throwable>()
        for (retry in 1..3) {
            try {
                // release() runs before every availability check; an exception from either lands
                // in the catch and counts as a failed attempt.
                secureDatabase.release()

                when (val availability = secureDatabase.getAvailability()) {
                    is CalendarDao.Availability.Available -> {
                        emitter.onComplete()
                        return
                    }
                    is CalendarDao.Availability.Unavailable -> exceptions.add(availability.exception)
                }
            } catch (e: Exception) {
                exceptions.add(e)
            }
        }

        emitter.onError(exceptions.last())
    }

    override fun isEmpty(): Boolean {
        return calendarSettingPref.isExternalCalendarDialogShown()
    }

    // Only view types 1, 3 and 7 have a stored flag.
    override fun setViewMode(viewMode: Int, enabled: Boolean) {
        when (viewMode) {
            1 -> normalPreferences.setHasDisplayedRecommendDay1(enabled)
            3 -> normalPreferences.setHasDisplayedRecommendDay3(enabled)
            7 -> normalPreferences.setHasDisplayedRecommendDay7(enabled)
        }
    }

    /**
     * True when no start time has been stored (0) or the tutorial is not complete; either
     * condition alone is enough.
     */
    override fun isToday(): Boolean {
        return normalPreferences.getAppStartTimeSec() == 0L
                || normalPreferences.getTutorialStatus() == TutorialStatus.NOT_COMPLETE
    }

    override fun isOldLayout(): Boolean {
        return normalPreferences.hasDisplayedRecommendWeather()
    }

    /**
     * The start count grows by one per call only once the migration flag is set; before that,
     * calls leave it unchanged.
     */
    override fun finishView() {
        if (normalPreferences.isMigratedNewDb()) {
            normalPreferences.setAppStartCount(normalPreferences.getAppStartCount() + 1L)
        }
    }

    override fun getViewMode(): Int {
        return calendarSettingPref.getInt("SHOW_GUIDE_FLG_SCHEDULE_ADD", 0)
    }

    companion object {
        /**
         * 86,400,000 ms; the L suffix keeps the arithmetic in Long.
         */
        private const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000L
    }

}
