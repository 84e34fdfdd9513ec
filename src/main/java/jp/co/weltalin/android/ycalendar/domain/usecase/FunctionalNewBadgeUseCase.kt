package jp.co.weltalin.android.ycalendar.domain.usecase

import jp.co.weltalin.android.ycalendar.domain.model.time.DateClock
import jp.co.weltalin.android.ycalendar.domain.repository.ConfigRepository
import jp.co.weltalin.android.ycalendar.domain.repository.ProductConfigRepository
import jp.co.weltalin.android.ycalendar.infra.source.db.calendar.CalendarDataSource
import jp.co.weltalin.android.ycalendar.infra.source.pref.menu.MenuPreferenceDataSource

/**
 * The settings menu's new-feature badge: it points to the calendar sync while the app offers it,
 * the calendar is not linked, schedules kept only on this phone exist and the menu was not opened
 * since.
 */
class FunctionalNewBadgeUseCase(
    private val clock: DateClock,
    private val productConfig: ProductConfigRepository,
    private val configRepository: ConfigRepository,
    private val menuPreferences: MenuPreferenceDataSource,
    private val calendarDataSource: CalendarDataSource
) {
    fun shouldShow(): Boolean =
        productConfig.getConfig().isLinkageEnabled &&
            !configRepository.getConfig().isLinked &&
            !menuPreferences.isMenuOpened() &&
            calendarDataSource.hasLocalSchedules()
}
