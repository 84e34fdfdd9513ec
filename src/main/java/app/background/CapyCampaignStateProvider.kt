/*
 * Decides a campaign badge's state from the device clock and a stored date, and stores that date
 * when the badge is closed; getTitle returns the campaign page address.
 */
package app.background

import app.badge.BadgeVisibility
import app.calendar.api.DateHolder
import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import schedule.service.ScreenContract

class CapyCampaignStateProvider(
    private val deviceTimeRepository: TimeProvider,
    private val functionalAppealRepository: DateHolder
) : ScreenContract {

    /**
     * onClose stores this value and getState compares against it, so it acts as a seen marker:
     * once saved, the badge stays NORMAL for the rest of the period.
     */
    private val startDate = Unixtime.fromSeconds(CAMPAIGN_START)

    // Hidden outside the campaign period; NEW until the start date has been stored by onClose.
    override fun getState(): BadgeVisibility {
        val now = deviceTimeRepository.getCurrentTime().seconds
        // The start is inclusive and the end exclusive, both in Unix seconds.
        val inRange = CAMPAIGN_START <= now && now < CAMPAIGN_END
        if (!inRange) return BadgeVisibility.HIDE

        return if (functionalAppealRepository.getDate() != startDate) {
            BadgeVisibility.NEW
        } else {
            BadgeVisibility.NORMAL
        }
    }

    override fun getTitle(): String = URL_CAPY_SPECIAL_PAGE

    override fun onClose() {
        functionalAppealRepository.setDate(startDate)
    }

    companion object {
        private const val URL_CAPY_SPECIAL_PAGE = "https://campaign.example/capy"
        private const val CAMPAIGN_START = 1639321200L
        private const val CAMPAIGN_END = 1640530800L
    }
}
