package app.calendar.today

import ad.creative.AdCreative
import app.calendar.model.HolidayInfo
import app.calendar.model.YearMonthDay
import app.theme.Fortune
import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import weather4.WeatherReport

/**
 * View of the today sheet (CalendarTodayDialog), driven by DayPresenterImpl through FortuneView.
 * It lists today, tomorrow and the day after, each with its date row, its weather and fortune
 * row, its schedules and the ads between them.
 */
interface CalendarPageView : DisposableReceiver<FortuneView> {

    /**
     * Height of one day item in the list, in pixels. Ads are loaded only when it is larger than
     * the weather area.
     */
    val dayItemHeight: Int

    /**
     * The screen that hosts the sheet; it opens the detail screens.
     */
    val parentView: ToParent

    fun setItems(items: List<DayItem>)

    fun setMonth(type: Month)

    fun refresh()

    /**
     * Implemented by the host of the sheet.
     */
    interface ToParent {
        fun showFortune(fortune: Fortune)
        fun openWebPage(url: String)
        fun openAdOptout(url: String)
        fun openEventDetail(event: Schedule)
        fun showWeatherWeb(weatherReport: WeatherReport)
    }

    /**
     * Which of the three days an item belongs to.
     */
    enum class DayLabel {
        TODAY, TOMORROW, AFTER_TOMORROW
    }

    /**
     * Month of today, for the header of the sheet.
     */
    enum class Month {
        January, February, March, April, May, June, July, August, September, October, November, December
    }

    sealed class DayItem {
        data class DateItem(val type: DayLabel, val holidayInfo: HolidayInfo) : DayItem()
        data class FortuneWeatherItem(val type: DayLabel, val weather: WeatherState?, val fortune: FortuneState?) : DayItem()
        data class ScheduleItem(val type: DayLabel, val event: Schedule, val targetDate: YearMonthDay) : DayItem()
        data class EmptyScheduleItem(val type: DayLabel) : DayItem()
        data class AdItem(val adData: AdViewType) : DayItem()
        object BlankItem : DayItem()
    }

    /**
     * The ad shown in an AdItem, one kind per ad creative; HiddenAdView once the ad is dismissed.
     */
    sealed class AdViewType {
        data class DynamicBadgeAdView(val adData: AdCreative.DynamicBadgeAdData) : AdViewType()
        data class DynamicPlaneAdView(val adData: AdCreative.DynamicPlaneAdData) : AdViewType()
        data class DynamicPriceAdView(val adData: AdCreative.DynamicPriceAdData) : AdViewType()
        data class DynamicPriceBadgeAdView(val adData: AdCreative.DynamicPriceBadgeAdData) : AdViewType()
        data class DynamicPriceRatingAdView(val adData: AdCreative.DynamicPriceRatingAdData) : AdViewType()
        data class DynamicPriceRatingBadgeAdView(val adData: AdCreative.DynamicPriceRatingBadgeAdData) : AdViewType()
        data class DynamicRatingAdView(val adData: AdCreative.DynamicRatingAdData) : AdViewType()
        data class DynamicRatingBadgeAdView(val adData: AdCreative.DynamicRatingBadgeAdData) : AdViewType()
        data class ImageAdView(val adData: AdCreative.ImageAdData) : AdViewType()
        data class ResponsiveSmallAdView(val adData: AdCreative.ResponsiveSmallAdData) : AdViewType()
        data class ResponsiveBigAdView(val adData: AdCreative.ResponsiveBigAdData) : AdViewType()
        data class TextAdView(val adData: AdCreative.TextAdData) : AdViewType()
        object HiddenAdView : AdViewType()
    }

    sealed class FortuneState {
        object Loading : FortuneState()
        data class Loaded(val fortune: Fortune) : FortuneState()
        object Empty : FortuneState()
        object Error : FortuneState()
    }

    sealed class WeatherState {
        object Loading : WeatherState()
        data class Loaded(val weather: WeatherReport, val localeName: String) : WeatherState()
        object Empty : WeatherState()
    }
}
