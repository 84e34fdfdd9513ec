/*
 * Builds a three-day agenda (today, tomorrow, the day after) with an ad slot and pushes it to the
 * page view as one list of items, and handles taps from that page by forwarding them to the parent
 * view and logging them. loadAll works out three consecutive dates from device time and calls
 * loadDayItems for each one. Each day's list merges fortune, weather and schedule streams with
 * combineLatest, so the list is rebuilt whenever any source emits, such as Loading followed by
 * Loaded. The results are combined with the ad stream and delivered to the view on the main
 * thread. The three shown flags are the only mutable state, and refresh does not reset them.
 */
package app.calendar.today

import ad.creative.AdCreative
import weather.client.WeatherClient
import weather.client.WeatherListener
import io.reactivex.Observable
import app.theme.Fortune
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdView
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import app.calendar.model.YearMonthDay
import app.calendar.api.TimeProvider
import reactive.RxOptional
import scheduler.SchedulerProvider
import schedule.service.CalendarDayProvider
import schedule.service.DailyScheduleView
import schedule.service.ScheduleRepository
import schedule.service.WeatherAreaContract
import weather4.WeatherReport

class DayPresenterImpl(
        private val view: CalendarPageView, private val logSender: CalendarTodayTracker,
        private val adHandler: AdView, private val dayInfoService: CalendarDayProvider,
        private val fortuneService: DailyScheduleView, private val scheduleService: ScheduleRepository,
        private val weatherService: WeatherAreaContract, private val deviceTimeRepository: TimeProvider,
        private val deepLinkManager: WeatherClient, private val scheduleProvider: SchedulerProvider
) : FortuneView {

    companion object {
        /**
         * Compared with view.dayItemHeight in isLargeScreen; a height of exactly 325 does not
         * count as large.
         */
        private const val HEIGHT_OF_WEATHER_AREA = 325
    }

    /**
     * Each flag starts true and is cleared by showSettings the first time its label's header is
     * reported, so that header is logged once per presenter instance.
     */
    private var todayShown = true
    private var tomorrowShown = true
    private var afterTomorrowShown = true

    // Ads are only loaded when a day item is taller than the weather area.
    private fun isLargeScreen() = view.dayItemHeight > HEIGHT_OF_WEATHER_AREA

    /**
     * The when has no else branch and yields a value, so any new AdCreative subtype needs a
     * matching branch here.
     */
    private fun toAdItem(adData: AdCreative): CalendarPageView.DayItem {
        val adViewState = when (adData) {
            is AdCreative.DynamicBadgeAdData -> CalendarPageView.AdViewType.DynamicBadgeAdView(adData)
            is AdCreative.DynamicPlaneAdData -> CalendarPageView.AdViewType.DynamicPlaneAdView(adData)
            is AdCreative.DynamicPriceAdData -> CalendarPageView.AdViewType.DynamicPriceAdView(adData)
            is AdCreative.DynamicPriceBadgeAdData -> CalendarPageView.AdViewType.DynamicPriceBadgeAdView(adData)
            is AdCreative.DynamicPriceRatingAdData -> CalendarPageView.AdViewType.DynamicPriceRatingAdView(adData)
            is AdCreative.DynamicPriceRatingBadgeAdData -> CalendarPageView.AdViewType.DynamicPriceRatingBadgeAdView(adData)
            is AdCreative.DynamicRatingAdData -> CalendarPageView.AdViewType.DynamicRatingAdView(adData)
            is AdCreative.DynamicRatingBadgeAdData -> CalendarPageView.AdViewType.DynamicRatingBadgeAdView(adData)
            is AdCreative.ImageAdData -> CalendarPageView.AdViewType.ImageAdView(adData)
            is AdCreative.ResponsiveSmallAdData -> CalendarPageView.AdViewType.ResponsiveSmallAdView(adData)
            is AdCreative.ResponsiveBigAdData -> CalendarPageView.AdViewType.ResponsiveBigAdView(adData)
            is AdCreative.TextAdData -> CalendarPageView.AdViewType.TextAdView(adData)
        }
        return CalendarPageView.DayItem.AdItem(adViewState)
    }

    /**
     * Only Dismissed keeps a slot, holding a hidden-ad placeholder; Hidden contributes no item at
     * all.
     */
    private fun toAdItems(ads: CalendarView2.AdStatus): List<CalendarPageView.DayItem> = when (ads) {
        CalendarView2.AdStatus.Dismissed -> listOf(CalendarPageView.DayItem.AdItem(CalendarPageView.AdViewType.HiddenAdView))
        is CalendarView2.AdStatus.Shown -> listOf(toAdItem(ads.adData))
        CalendarView2.AdStatus.Hidden -> emptyList()
    }

    // Items with the event flag set are placed after a blank separator.
    private fun buildScheduleItems(events: List<Schedule>, dateType: CalendarPageView.DayLabel, date: YearMonthDay): List<CalendarPageView.DayItem> {
        val items = events.map { CalendarPageView.DayItem.ScheduleItem(dateType, it, date) }
        // partition keeps the original order, so events [A, B(flagged), C] become [A, C, Blank,
        // B].
        val scheduleItemPartition = items.partition { !it.event.isEvent }
        // When nothing is flagged, the list is returned without a separator.
        return when (scheduleItemPartition.second.isEmpty()) {
            true -> scheduleItemPartition.first
            else -> scheduleItemPartition.first + CalendarPageView.DayItem.BlankItem + scheduleItemPartition.second
        }
    }

    /**
     * The month is set before items reload; a month number outside 1..12 throws here, and loadAll
     * is not reached.
     */
    override fun refresh() {
        refreshMonth()
        loadAll()
    }

    override fun showFortune(fortune: Fortune) {
        view.parentView.showFortune(fortune)
        view.refresh()
        logSender.logFortuneTap()
    }

    override fun showEvent(adData: AdCreative) {
        // With no landing URL, nothing is opened and no tap is logged.
        val lpUrl = adData.adLpUrl ?: return
        view.parentView.openWebPage(lpUrl)
        logSender.logAdTap(adData)
    }

    override fun deleteEvent(adData: AdCreative) {
        // primaryText is passed to openAdOptout; if it is null, the refresh and the log are both
        // skipped.
        val displayCode = adData.primaryText ?: return
        view.parentView.openAdOptout(displayCode)
        view.refresh()
        logSender.logAdInfoButtonTap(adData)
    }

    override fun showSettings(dateLabelType: CalendarPageView.DayLabel) {
        when (dateLabelType) {
            // Labels other than these three skip the guards below and are logged on every call.
            CalendarPageView.DayLabel.TODAY -> if (todayShown) todayShown = false else return
            CalendarPageView.DayLabel.TOMORROW -> if (tomorrowShown) tomorrowShown = false else return
            CalendarPageView.DayLabel.AFTER_TOMORROW -> if (afterTomorrowShown) afterTomorrowShown = false else return
            else -> {
                /* do nothing */
            }
        }
        logSender.logSectionHeaderShow(dateLabelType)
    }

    override fun showDetail(adData: AdCreative?) {
        adData ?: return
        // The hidden flag marks the impression as recorded: later calls stop here, so logAdShow
        // fires once while the flag stays set.
        if (adHandler.isHidden()) return
        logSender.logAdShow(adData)
        adHandler.setHidden(true)
    }

    override fun updateSchedule(event: Schedule, dateLabelType: CalendarPageView.DayLabel) {
        view.parentView.openEventDetail(event)
        view.refresh()
        logSender.logEventTap(dateLabelType)
    }

    override fun addSchedule(weather: WeatherReport, dateLabelType: CalendarPageView.DayLabel) {
        // The tap is logged before the request, whatever the request's outcome.
        logSender.logWeatherTap(dateLabelType)
        deepLinkManager.requestWeather(weather.url, object : WeatherListener {

            override fun onSuccess() {
                /* do nothing */
            }

            // The weather web page is opened only when the request fails.
            override fun onError(exception: Exception) {
                view.parentView.showWeatherWeb(weather)
                view.refresh()
            }

        })
    }

    override fun hideProgress() {
        view.refresh()
    }

    /**
     * The small-screen branch still emits one Hidden value. combineLatest in loadAll needs one
     * emission from each source, so the ad slot becomes an empty list instead of blocking the
     * agenda.
     */
    fun observeAdStatus(): Observable<CalendarView2.AdStatus> =
            when {
                isLargeScreen() -> adHandler.adStateFlow
                else -> Observable.just<CalendarView2.AdStatus>(CalendarView2.AdStatus.Hidden)
            }

    /**
     * Expects 1-based month numbers; for example, 0 or 13 throws.
     */
    fun monthOf(yearMonthDay: YearMonthDay) = when (yearMonthDay.monthNumber) {
        1 -> CalendarPageView.Month.January
        2 -> CalendarPageView.Month.February
        3 -> CalendarPageView.Month.March
        4 -> CalendarPageView.Month.April
        5 -> CalendarPageView.Month.May
        6 -> CalendarPageView.Month.June
        7 -> CalendarPageView.Month.July
        8 -> CalendarPageView.Month.August
        9 -> CalendarPageView.Month.September
        10 -> CalendarPageView.Month.October
        11 -> CalendarPageView.Month.November
        12 -> CalendarPageView.Month.December
        else -> throw IllegalArgumentException("Invalid month")
    }

    fun loadDayItems(dateType: CalendarPageView.DayLabel, date: YearMonthDay): Observable<List<CalendarPageView.DayItem>> {
        // One timestamp serves both the fortune request and the schedule query.
        val unixtime = date.toUnixtime()
        val dateItem = CalendarPageView.DayItem.DateItem(dateType, dayInfoService.getDay(date))
        // Hidden fortune emits a null optional. Visible fortune for TODAY emits Loading and then
        // Loaded or Empty; an error or an empty result both become Empty. Visible fortune for any
        // other day emits Error at once.
        val fortune: Observable<RxOptional<CalendarPageView.FortuneState>> = when {
            fortuneService.getState().isVisible -> when (dateType) {
                CalendarPageView.DayLabel.TODAY -> Observable.concat(
                        Observable.just<CalendarPageView.FortuneState>(CalendarPageView.FortuneState.Loading),
                        fortuneService.loadSchedules(unixtime).subscribeOn(scheduleProvider.io())
                                .map<CalendarPageView.FortuneState> { CalendarPageView.FortuneState.Loaded(it) }
                                .onErrorReturnItem(CalendarPageView.FortuneState.Empty)
                                .defaultIfEmpty(CalendarPageView.FortuneState.Empty)
                                .toObservable()
                ).map { RxOptional(it) }
                else -> Observable.just(RxOptional<CalendarPageView.FortuneState>(CalendarPageView.FortuneState.Error))
            }
            else -> Observable.just(RxOptional<CalendarPageView.FortuneState>(null))
        }
        val weather: Observable<RxOptional<CalendarPageView.WeatherState>> = when {
            // Same shape as fortune, but it applies to every day label.
            weatherService.getSearchCondition().isVisible -> Observable.concat(
                    Observable.just<CalendarPageView.WeatherState>(CalendarPageView.WeatherState.Loading),
                    weatherService.getWeather(date).subscribeOn(scheduleProvider.io())
                            .map<CalendarPageView.WeatherState> {
                                // The area is read when the report arrives rather than when the
                                // stream is built, and falls back to "" when there is no area.
                                val area = weatherService.getSearchCondition().weatherArea
                                CalendarPageView.WeatherState.Loaded(it, area?.areaName ?: "")
                            }
                            .onErrorReturnItem(CalendarPageView.WeatherState.Empty)
                            .defaultIfEmpty(CalendarPageView.WeatherState.Empty)
                            .toObservable()
            ).map { RxOptional(it) }
            else -> Observable.just(RxOptional<CalendarPageView.WeatherState>(null))
        }
        // An empty day becomes a single EmptyScheduleItem. Errors are not caught here, so they
        // reach logRefreshFailure in loadAll and end the combined stream.
        val schedules = scheduleService.getEventsOnDate(unixtime, false)
                .map { if (it.isEmpty()) listOf(CalendarPageView.DayItem.EmptyScheduleItem(dateType)) else buildScheduleItems(it, dateType, date) }
                .toObservable()
                .subscribeOn(scheduleProvider.io())
        // This emits only after all three streams have emitted, and emits again on each later
        // emission. With both sections visible, the first list carries Loading states.
        return Observable.combineLatest(fortune, weather, schedules, { optionalFortune, optionalWeather, schedule ->
            val fortuneState = optionalFortune.value
            val weatherState = optionalWeather.value
            // The combined item is omitted only when both sections are hidden. If only weather is
            // visible, it is built with a null fortune state.
            listOfNotNull(dateItem, when {
                fortuneState == null && weatherState == null -> null
                else -> CalendarPageView.DayItem.FortuneWeatherItem(dateType, weatherState, fortuneState)
            }) + schedule
        })
    }

    fun loadAll() {
        val now = deviceTimeRepository.getTimeZoneInfo()
        // One Calendar is advanced a day at a time, and each YearMonthDay is taken before the next
        // add. Calendar.add rolls months and years, so Jan 31 becomes Feb 1.
        val calendar = now.toCalendar()
        val today = loadDayItems(CalendarPageView.DayLabel.TODAY, YearMonthDay.fromCalendar(calendar))
        calendar.add(Calendar.DATE, 1)
        val tomorrow = loadDayItems(CalendarPageView.DayLabel.TOMORROW, YearMonthDay.fromCalendar(calendar))
        calendar.add(Calendar.DATE, 1)
        val afterTomorrow = loadDayItems(CalendarPageView.DayLabel.AFTER_TOMORROW, YearMonthDay.fromCalendar(calendar))
        val ads = observeAdStatus().map { toAdItems(it) }
        // The order is today, then the ad slot, then tomorrow and the day after, so the ad sits
        // between today's items and tomorrow's.
        val disposable = Observable.combineLatest(today, tomorrow, afterTomorrow, ads, { t, tm, atm, a -> t + a + tm + atm })
                .observeOn(scheduleProvider.mainThread())
                .subscribe(view::setItems, logSender::logRefreshFailure)
        // The view keeps the subscription handle.
        view.setDisposable(disposable)
        // The ad refresh is requested only after the combined stream, including the ad status
        // source, has been subscribed.
        adHandler.refreshAd()
    }

    fun refreshMonth() {
        view.setMonth(monthOf(deviceTimeRepository.getTimeZoneInfo()))
    }

}
