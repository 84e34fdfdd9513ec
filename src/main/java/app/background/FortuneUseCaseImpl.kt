/*
 * Serves fortune settings and lookups through the folder settings store. The visibility and zodiac
 * setters store their value and log a checkpoint. getState packs hasFolders together with the
 * stored zodiac, and loadSchedules fetches a fortune for the stored zodiac.
 */
package app.background

import app.theme.Fortune
import app.theme.FortuneSettings
import app.theme.Zodiac
import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.Maybe
import app.calendar.api.FolderRepository
import app.calendar.api.FortuneRepository
import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import schedule.service.DailyScheduleView
import util.booleanToInt

class FortuneUseCaseImpl(
    private val fortuneRepository: FortuneRepository,
    private val calendarSettingsRepository: FolderRepository,
    private val deviceTimeRepository: TimeProvider
) : DailyScheduleView {

    override fun setLoading(visible: Boolean) {
        calendarSettingsRepository.setFolderVisible(visible)
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_FORTUNE_UPDATE_VISIBILITY,
            extra = "is_visible=${visible.booleanToInt()}"
        )
    }

    override fun getState(): FortuneSettings {
        return FortuneSettings(
            calendarSettingsRepository.hasFolders(),
            calendarSettingsRepository.getFolderZodiac()
        )
    }

    /**
     * The selected date and the current device time are passed together. The zodiac is read when
     * loadSchedules is called, not when the Maybe is subscribed, so a later setSortOrder does not
     * change a Maybe that is already built.
     */
    override fun loadSchedules(selectedDate: Unixtime): Maybe<Fortune> {
        return fortuneRepository.getFortune(
            calendarSettingsRepository.getFolderZodiac(),
            selectedDate,
            deviceTimeRepository.getCurrentTime()
        )
    }

    override fun setSortOrder(zodiac: Zodiac) {
        calendarSettingsRepository.setFolderZodiac(zodiac)
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_FORTUNE_UPDATE_ZODIAC,
            extra = "zodiac=${zodiac.displayName}"
        )
    }
}
