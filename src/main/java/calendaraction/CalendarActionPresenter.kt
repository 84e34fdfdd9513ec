package calendaraction

import ad.creative.AdCreative
import app.calendar.api.ColorFilterState
import app.calendar.api.DateFormatter
import app.calendar.api.DateLabelFormatter
import app.calendar.api.FolderRepository
import app.calendar.api.PackageInfoRepository
import app.calendar.api.TagStore
import app.calendar.api.TimeProvider
import app.calendar.display.WeekStartDay
import app.calendar.listener.CalendarActionCallbacks
import app.calendar.listener.CalendarView
import app.calendar.listener.CalendarView.CalendarGrid
import app.calendar.listener.CalendarView.CalendarGrid.DatePosition
import app.calendar.listener.CalendarView.CellData
import app.calendar.listener.CalendarViewCallbacks
import app.calendar.listener.ChangeSelectDateErrorHandler
import app.calendar.listener.ChangedSelectDateObserver
import app.calendar.listener.EventListMerger
import app.calendar.listener.EventUpdateErrorHandler
import app.calendar.listener.EventUpdateObserver
import app.calendar.listener.FetchCalendarInfoErrorHandler
import app.calendar.listener.FetchCalendarInfoObserver
import app.calendar.listener.FetchedItemsCapture
import app.calendar.listener.FlagMatrixFiller
import app.calendar.listener.HeaderListConsumer
import app.calendar.listener.RefreshHeaderDateObserver
import app.calendar.listener.WeatherSixLabelErrorHandler
import app.calendar.listener.LoadedItemsCapture
import app.calendar.listener.MoveToDatePositionErrorHandler
import app.calendar.listener.RefreshCalendarViewErrorHandler
import app.calendar.listener.RefreshedItemsCapture
import app.calendar.listener.SelectedItemsCapture
import app.calendar.listener.SheetStatusErrorHandler
import app.calendar.listener.SheetStatusObserver
import app.calendar.model.DayOfWeek
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.calendar.prefs.SettingValueReader
import app.recommend.RecommendApp
import app.theme.Fortune
import app.async.Timed
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import schedule.service.DailyScheduleView
import schedule.service.ScheduleRepository
import schedule.service.SearchHistoryContract
import schedule.service.WeatherAreaContract
import scheduler.SchedulerProvider
import sync.status2.ViewUpdateStatus
import theme.settings.ThemeHelper
import weather.client.WeatherClient
import weather4.WeatherReport

/**
 * Presenter of the month tab: it lays out each month page's date cells, the schedules of the month
 * as bars on the grid (with a count where a day has more than fit), the weather and rokuyo labels
 * of the days, and the list of the selected day below the grid (its schedules and, for today, the
 * fortune). Taps and drags on the grid go to the hosting screen (CalendarDetailView).
 */
class CalendarActionPresenter(
    private val view: CalendarView,
    private val logSender: CalendarViewCallbacks,
    private val scheduleRepository: ScheduleRepository,
    private val calendarSettingsRepository: FolderRepository,
    private val packageInfoRepository: PackageInfoRepository,
    private val deviceTimeRepository: TimeProvider,
    private val fortuneRepository: DailyScheduleView,
    private val holidayRepository: DateLabelFormatter,
    private val notificationRepository: ColorFilterState,
    private val recommendAppRepository: SearchHistoryContract,
    private val sixLabelRepository: DateFormatter,
    private val viewStatusRepository: TagStore,
    private val weatherClient: WeatherClient,
    private val settingValueReader: SettingValueReader,
    private val weatherRepository: WeatherAreaContract,
    private val themeHelper: ThemeHelper,
    private val schedulerProvider: SchedulerProvider
) : CalendarActionCallbacks {

    private val disposables = CompositeDisposable()

    // The month pages that are laid out, by the first day of their month, with their date grid.
    private val grids = LinkedHashMap<YearMonthDay, CalendarGrid>()
    private val dateMatrices = HashMap<YearMonthDay, List<List<YearMonthDay>>>()

    private var selectedDate: YearMonthDay = deviceTimeRepository.getTimeZoneInfo()
    private var displayMonth: YearMonthDay = firstDayOf(selectedDate)

    // Recommend apps the user hid on this screen.
    private val hiddenRecommendIds = HashSet<String>()

    // The day's list last shown, for the day it belongs to.
    private var lastMerged = Ref.ObjectRef<List<CellData>?>()
    private var lastMergedDate: YearMonthDay? = null

    private var adStatus: CalendarView2.AdStatus = CalendarView2.AdStatus.Hidden

    private fun keep(disposable: Disposable) {
        disposables.add(disposable)
        view.setDisposable(disposable)
    }

    override fun onViewCreated(initDisplayDate: YearMonthDay, initSelectedDate: YearMonthDay) {
        selectedDate = initSelectedDate
        displayMonth = firstDayOf(initDisplayDate)
        view.openDate(initSelectedDate)
        view.selectDate(initDisplayDate)

        val parent = view.parentView
        val selectObserver = ChangedSelectDateObserver(this)
        val selectError = ChangeSelectDateErrorHandler(logSender)
        keep(parent.observeSelectedDate().subscribe({ selectObserver(it) }, { selectError(it) }))
        val updateObserver = EventUpdateObserver(this)
        val updateError = EventUpdateErrorHandler(logSender)
        keep(parent.observeEventUpdate().subscribe({ updateObserver(it) }, { updateError(it) }))
        val fetchObserver = FetchCalendarInfoObserver(this)
        val fetchError = FetchCalendarInfoErrorHandler(logSender)
        keep(parent.fetchResult().subscribe({ fetchObserver(it) }, { fetchError(it) }))
        val sheetObserver = SheetStatusObserver(this)
        val sheetError = SheetStatusErrorHandler(logSender)
        keep(parent.observeSheetStatus().subscribe({ sheetObserver(it) }, { sheetError(it) }))
        val refreshError = RefreshCalendarViewErrorHandler(logSender)
        keep(parent.observeRefreshCalendar().subscribe({ refreshAll() }, { refreshError(it) }))
        val moveError = MoveToDatePositionErrorHandler(logSender)
        keep(parent.observeSecondDate().subscribe({ moveToDate(it) }, { moveError(it) }))
        // The latest ad state feeds the ad cell of the day's list; the state held at subscription
        // goes into the first load below.
        keep(parent.observeAdStatus().subscribe({
            adStatus = it
            if (lastMergedDate != null) loadSelectedDate(selectedDate, true)
        }, { refreshError(it) }))

        loadSelectedDate(initSelectedDate, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        grids.clear()
        dateMatrices.clear()
    }

    override fun onMonthSelected(month: YearMonthDay) {
        displayMonth = firstDayOf(month)
        // The host shows the year and month of the page in its toolbar (months 1-12).
        view.parentView.onScrolled(month.year, month.monthNumber)
    }

    override fun onGridStarted(grid: CalendarGrid, monthFirstDay: YearMonthDay) {
        grids[monthFirstDay] = grid
        val weekStart = calendarSettingsRepository.getFolderSettings()
        val dates = monthDates(monthFirstDay, weekStart)
        dateMatrices[monthFirstDay] = dates
        val cells = dates.map { row ->
            row.map { date ->
                CalendarGrid.DateCellData(
                    label = date.day.toString(),
                    type = dayTypeOf(date),
                    isWeakColor = date.month != monthFirstDay.month,
                    date = date
                )
            }
        }
        grid.renderCells(weekStart, cells)
        positionOf(monthFirstDay, selectedDate)?.let { grid.focusCell(it) }
    }

    override fun onGridLaidOut(grid: CalendarGrid, monthFirstDay: YearMonthDay) {
        grids[monthFirstDay] = grid
        loadMonth(grid, monthFirstDay)
    }

    override fun onDateTapped(date: YearMonthDay) {
        // The host selects the day and sends it back through observeSelectedDate.
        view.parentView.setDisplayDate(date)
    }

    override fun onDateLongPressed(date: YearMonthDay) {
        view.parentView.setDisplayDate(date)
    }

    override fun onEmptySelection(grid: CalendarGrid, monthFirstDay: YearMonthDay) {
        grid.clearGrid()
    }

    override fun clickScheduleCell(schedule: Schedule) {
        view.parentView.openEventDetail(schedule)
    }

    override fun longClickScheduleCell(schedule: Schedule) {
        // A long press picks the schedule up; dropping it on a day offers copy and move.
        view.parentView.showEventDetail(schedule)
    }

    override fun onWeatherClicked(weatherReport: WeatherReport) {
        view.parentView.showWeatherWeb(weatherReport)
    }

    override fun clickFortuneCell(fortune: Fortune) {
        view.parentView.showFortune(fortune)
    }

    override fun onDragEnterCell(grid: CalendarGrid, position: DatePosition, date: YearMonthDay) {
        grid.showCellDetail(position)
    }

    override fun onDragLeaveCell(grid: CalendarGrid, position: DatePosition, date: YearMonthDay) {
        grid.clearGrid()
    }

    override fun onDragOutOfGrid(grid: CalendarGrid) {
        grid.clearGrid()
    }

    override fun onDragEnd(grid: CalendarGrid) {
        grid.clearGrid()
    }

    override fun onDropOnCell(grid: CalendarGrid, position: DatePosition, date: YearMonthDay, item: CalendarView2.ListItem) {
        grid.clearGrid()
        // The menu of the dropped item opens at the cell, for the day it was dropped on.
        val point = grid.getCellPoint(position) ?: return
        view.parentView.showPopup(point.x.toFloat(), point.y.toFloat(), item, date.toUnixtime())
    }

    override fun clickAd(ad: AdCreative) {
        // Without a landing page the tap opens nothing and is not logged.
        val url = landingPageOf(ad) ?: return
        view.parentView.openWebPage(url)
        logSender.onDateSelectedWithFlag(ad, selectedDate == deviceTimeRepository.getTimeZoneInfo())
    }

    override fun clickAdImark(ad: AdCreative) {
        val url = optoutUrlOf(ad) ?: return
        view.parentView.openWebPage(url)
        logSender.onDateChangedWithFlag(ad, selectedDate == deviceTimeRepository.getTimeZoneInfo())
    }

    override fun viewAd(ad: AdCreative, selectedDate: YearMonthDay?) {
        logSender.onDateSelectedFlagV(ad, selectedDate == deviceTimeRepository.getTimeZoneInfo())
    }

    override fun clickRecommendApp(recommendApp: RecommendApp) {
        // An installed app is started; otherwise its store page opens.
        val installed = !isNotInstalled(recommendApp)
        val packageName = recommendApp.packageName
        if (installed && packageName != null) {
            view.parentView.launchApp(packageName)
        } else {
            view.parentView.openWebPage(recommendApp.storeUrl)
        }
        logSender.onEventTitleChanged(recommendApp.id, installed)
    }

    override fun clickRecommendAppHideButton(recommendId: String) {
        hiddenRecommendIds.add(recommendId)
        loadSelectedDate(selectedDate, true)
    }

    override fun viewRecommendApp(recommendId: String?, selectedDate: YearMonthDay?) {
        if (recommendId != null) {
            logSender.onNameChangedWithFlag(recommendId, selectedDate == deviceTimeRepository.getTimeZoneInfo())
        }
    }

    /**
     * A day picked on the host (a tap, the date jump or today): the cell is focused on the page
     * that holds it and the day's list is loaded.
     */
    fun changedSelectDate(date: YearMonthDay) {
        selectedDate = date
        // A day of another month (the date jump, or a day of the next month shown weak on this
        // page) turns the pager to that month.
        if (firstDayOf(date) != displayMonth) {
            moveToDate(date)
        }
        for ((monthFirstDay, grid) in grids) {
            positionOf(monthFirstDay, date)?.let { grid.focusCell(it) }
        }
        loadSelectedDate(date, false)
    }

    /**
     * A schedule was added, moved, copied or deleted: the pages and the day's list are reloaded,
     * whatever the status.
     */
    fun eventUpdate(@Suppress("UNUSED_PARAMETER") status: CalendarView2.ActionResult) {
        refreshAll()
    }

    /**
     * The calendar info (recommend apps among it) was fetched: the day's list is built again.
     */
    fun fetchCalendarInfoObservation(result: CalendarView2.Navigation) {
        if (result == CalendarView2.Navigation.Complete) {
            loadSelectedDate(selectedDate, true)
        }
    }

    /**
     * When the stamp sheet closes, a drop target still highlighted on a page is cleared. A tap on a
     * stamp or a history cell of the sheet does for the selected day what a drop does for its day.
     */
    fun sheetStatusObservation(status: CalendarView2.UserAction) {
        when (status) {
            CalendarView2.UserAction.ClickAdd -> grids.values.forEach { it.clearGrid() }
            is CalendarView2.UserAction.ClickStamp -> dropOnSelectedDate(CalendarView2.ListItem.StampItem(status.stamp, status.tag))
            is CalendarView2.UserAction.ClickHistory -> dropOnSelectedDate(CalendarView2.ListItem.HistoryItem(status.history))
            else -> Unit
        }
    }

    private fun dropOnSelectedDate(item: CalendarView2.ListItem) {
        val monthFirstDay = firstDayOf(selectedDate)
        val grid = grids[monthFirstDay] ?: return
        positionOf(monthFirstDay, selectedDate)?.let { onDropOnCell(grid, it, selectedDate, item) }
    }

    fun todayCalendar(): Calendar = deviceTimeRepository.getTimeZoneInfo().toCalendar()

    private fun refreshAll() {
        viewStatusRepository.setTagStore(ViewUpdateStatus.UPDATED)
        for ((monthFirstDay, grid) in grids) {
            loadMonth(grid, monthFirstDay)
        }
        loadSelectedDate(selectedDate, true)
    }

    private fun moveToDate(date: YearMonthDay) {
        view.updateCell(date.year, date.month, true)
    }

    // region month page

    private fun loadMonth(grid: CalendarGrid, monthFirstDay: YearMonthDay) {
        val dates = dateMatrices[monthFirstDay] ?: return
        val first = dates.first().first()
        val last = dates.last().last()
        val end = nextDay(last).toUnixtime()
        val d = scheduleRepository.getEventsBetween(first.toUnixtime(), end, true)
            .defaultIfEmpty(emptyList())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ events ->
                renderSubjects(grid, dates, events)
                renderHeaders(grid, dates)
            }, logSender::sendLoadMonthlyPageErrorLogByWeatherAndSixLabel)
        keep(d)
    }

    private fun renderSubjects(grid: CalendarGrid, dates: List<List<YearMonthDay>>, events: List<Schedule>) {
        // Rows of the grid hold this many bars; a day with more shows a count instead.
        val capacity = maxOf(1, grid.toViewMode(0))
        val subjects = HashSet<CalendarGrid.SubjectViewData>()
        val counts = HashSet<CalendarGrid.ScheduleCountViewData>()

        val sorted = events.sortedWith(compareBy<Schedule>({ it.time.startTime.seconds }, { -it.time.duration }))
        // free[row][column][slot] turns false once a bar takes that slot of the day.
        val free = dates.map { week -> week.map { HashMap<Int, Boolean>() } }
        val markUsed = FlagMatrixFiller(free)
        for ((row, week) in dates.withIndex()) {
            val overflow = IntArray(week.size)
            for (event in sorted) {
                val startDate = event.time.startTime.toYearMonthDay()
                val endDate = lastDayOf(event)
                val startColumn = week.indexOfFirst { !before(it, startDate) }
                val endColumn = week.indexOfLast { !before(endDate, it) }
                if (startColumn < 0 || endColumn < 0 || startColumn > endColumn) continue
                if (before(endDate, week.first()) || before(week.last(), startDate)) continue

                val columns = startColumn..endColumn
                val order = (0 until capacity).firstOrNull { slot -> columns.all { free[row][it][slot] != false } }
                if (order == null) {
                    columns.forEach { overflow[it]++ }
                    continue
                }
                markUsed(row, startColumn, columns.count() - 1, order)
                val startsHere = startDate == week[startColumn]
                val endsHere = endDate == week[endColumn]
                val roundType = when {
                    startsHere && endsHere -> CalendarGrid.RoundType.BOTH
                    startsHere -> CalendarGrid.RoundType.LEFT
                    endsHere -> CalendarGrid.RoundType.RIGHT
                    else -> CalendarGrid.RoundType.NONE
                }
                subjects.add(
                    CalendarGrid.SubjectViewData(
                        subject = event.summary.value,
                        color = event.scheduleColor,
                        stamp = (event as? Schedule.Internal)?.stampResource,
                        isBold = event.time.isAllDay,
                        roundType = roundType,
                        position = DatePosition(row, startColumn),
                        size = columns.count() - 1,
                        order = order
                    )
                )
            }
            for ((column, count) in overflow.withIndex()) {
                if (count > 0) {
                    counts.add(CalendarGrid.ScheduleCountViewData(DatePosition(row, column), count, true))
                }
            }
        }

        // Only what changed since the last render is handed to the grid.
        val shownSubjects = grid.getSubjects()
        val shownCounts = grid.getScheduleCounts()
        HeaderListConsumer(grid)(
            listOf(
                CalendarGrid.RefreshSubjectViewData(
                    addViewDataList = subjects - shownSubjects,
                    deleteViewDataList = shownSubjects - subjects,
                    addScheduleCountViewData = counts - shownCounts,
                    deleteScheduleCountViewData = shownCounts - counts
                )
            )
        )
    }

    private fun renderHeaders(grid: CalendarGrid, dates: List<List<YearMonthDay>>) {
        val today = deviceTimeRepository.getTimeZoneInfo()
        val positions = ArrayList<Pair<DatePosition, YearMonthDay>>()
        for ((row, week) in dates.withIndex()) {
            for ((column, date) in week.withIndex()) {
                positions.add(DatePosition(row, column) to date)
            }
        }
        // Weather is known for today and the week after it only.
        val weatherDays = positions.filter { (_, date) -> daysBetween(today, date) in 0..6 }
        val weathers = Maybe.concat(weatherDays.map { (position, date) ->
            weatherRepository.getWeather(date).map { position to it }
        }).toList()
        val d = weathers
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ list ->
                val weatherByPosition = list.toMap()
                val headers = positions.mapNotNull { (position, date) ->
                    val sixLabel = sixLabelRepository.formatDate(date.toUnixtime()).takeIf { it.isNotEmpty() }
                    val weather = weatherByPosition[position]
                    if (sixLabel == null && weather == null) null
                    else CalendarGrid.DateCellHeaderData(position, weather, sixLabel)
                }
                RefreshHeaderDateObserver(grid)(headers)
            }, { WeatherSixLabelErrorHandler(logSender)(it) })
        keep(d)
    }

    // endregion

    // region selected day

    /**
     * The day's list is merged from four lists as they arrive: the fortune (today only), the
     * schedules, the ad cell and the recommend apps. isPartial waits for all four before showing.
     */
    private fun loadSelectedDate(date: YearMonthDay, isPartial: Boolean) {
        showDayHeader(date)
        if (date != lastMergedDate) {
            lastMerged = Ref.ObjectRef<List<CellData>?>()
            lastMergedDate = date
        }

        val fortuneCells = Ref.ObjectRef<List<CellData>?>()
        val scheduleCells = Ref.ObjectRef<List<CellData>?>()
        val adCells = Ref.ObjectRef<List<CellData>?>()
        val recommendCells = Ref.ObjectRef<List<CellData>?>()
        val captureFortune = LoadedItemsCapture(fortuneCells)
        val captureSchedules = SelectedItemsCapture(scheduleCells)
        val captureAd = RefreshedItemsCapture(adCells)
        val captureRecommends = FetchedItemsCapture(recommendCells)
        val merger = EventListMerger(fortuneCells, scheduleCells, adCells, recommendCells, lastMerged, this, date, isPartial)

        val today = deviceTimeRepository.getTimeZoneInfo()
        // The fortune of the day is shown for today only, while the fortune is on.
        val fortune: Observable<List<CellData>> = if (date == today && fortuneRepository.getState().isVisible) {
            fortuneRepository.loadSchedules(date.toUnixtime())
                .map<List<CellData>> { listOf(CellData.FortuneCellData(it, themeHelper.getThemeName())) }
                .defaultIfEmpty(emptyList()).onErrorReturnItem(emptyList()).toObservable()
        } else {
            Observable.just(emptyList())
        }
        val schedules: Observable<List<CellData>> = scheduleRepository.getEventsOnDate(date.toUnixtime(), true)
            .map<List<CellData>> { events -> if (events.isEmpty()) listOf(CellData.EmptyCell) else events.map { CellData.Schedule(it) } }
            .defaultIfEmpty(listOf(CellData.EmptyCell)).toObservable()
        val ad: Observable<List<CellData>> = Observable.just(adCellsOf(adStatus))
        val recommends: Observable<List<CellData>> = recommendAppRepository.getHistory()
            .map<List<CellData>> { apps -> apps.filter { it.id !in hiddenRecommendIds }.map { CellData.RecommendAppCellData(it) } }
            .defaultIfEmpty(emptyList()).onErrorReturnItem(emptyList()).toObservable()

        val d = Observable.merge(
            fortune.doOnNext { captureFortune(it) },
            schedules.doOnNext { captureSchedules(it) },
            ad.doOnNext { captureAd(it) },
            recommends.doOnNext { captureRecommends(it) }
        ).subscribeOn(schedulerProvider.io())
            .timeInterval(TimeUnit.MILLISECONDS)
            .map { Timed<List<CellData>?>(it.value(), it.time(), it.unit()) }
            .observeOn(schedulerProvider.ui())
            .subscribe({ merger(it) }, logSender::onRefreshError)
        keep(d)

        val w = weatherRepository.getWeather(date)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ view.showWeatherReport(it) }, logSender::sendLoadMonthlyPageErrorLogByWeatherAndSixLabel, { view.scrollToToday() })
        keep(w)
    }

    /**
     * The header over the day's list: the date, its weekday (red on Sundays and holidays, blue on
     * Saturdays), the holiday name and the rokuyo label.
     */
    private fun showDayHeader(date: YearMonthDay) {
        view.scrollTo(date.monthNumber, date.day)
        val holiday = holidayRepository.formatYearMonthDay(date)
        when {
            holiday.isNotEmpty() -> {
                view.showToast(weekdayLabel(date), true)
                view.setCaption(holiday)
            }
            date.dayOfWeek == DayOfWeek.SUNDAY -> {
                view.setEditable(true)
                view.reload()
            }
            date.dayOfWeek == DayOfWeek.SATURDAY -> {
                view.setHeaderVisible(true)
                view.reload()
            }
            else -> {
                view.showToast(weekdayLabel(date), false)
                view.reload()
            }
        }
        val sixLabel = sixLabelRepository.formatDate(date.toUnixtime())
        if (sixLabel.isNotEmpty()) {
            view.showMessage(sixLabel)
        } else {
            view.showProgress()
        }
    }

    /**
     * The ad cell of the day's list: the creative's own cell type while an ad is shown, nothing
     * otherwise.
     */
    private fun adCellsOf(status: CalendarView2.AdStatus): List<CellData> {
        val shown = status as? CalendarView2.AdStatus.Shown ?: return emptyList()
        val cell: CellData = when (val ad = shown.adData) {
            is AdCreative.ResponsiveSmallAdData -> CellData.AdResponsiveSmall(ad)
            is AdCreative.ResponsiveBigAdData -> CellData.AdResponsiveBig(ad)
            is AdCreative.ImageAdData -> CellData.AdImage(ad)
            is AdCreative.DynamicBadgeAdData -> CellData.AdDynamicBadge(ad)
            is AdCreative.DynamicPriceAdData -> CellData.AdDynamicPrice(ad)
            is AdCreative.DynamicRatingAdData -> CellData.AdDynamicRating(ad)
            is AdCreative.DynamicPlaneAdData -> CellData.AdDynamicPlane(ad)
            is AdCreative.DynamicPriceBadgeAdData -> CellData.AdDynamicPriceBadge(ad)
            is AdCreative.DynamicRatingBadgeAdData -> CellData.AdDynamicRatingBadge(ad)
            is AdCreative.DynamicPriceRatingAdData -> CellData.AdDynamicPriceRating(ad)
            is AdCreative.DynamicPriceRatingBadgeAdData -> CellData.AdDynamicPriceRatingBadge(ad)
            is AdCreative.TextAdData -> return emptyList()
        }
        return listOf(cell)
    }

    private fun isNotInstalled(app: RecommendApp): Boolean {
        val packageName = app.packageName ?: return true
        return packageInfoRepository.getPackageInfo(packageName) == null
    }

    // endregion

    // region dates

    private fun dayTypeOf(date: YearMonthDay): CalendarGrid.DayType = when {
        holidayRepository.formatYearMonthDay(date).isNotEmpty() -> CalendarGrid.DayType.HOLIDAY
        date.dayOfWeek == DayOfWeek.SUNDAY -> CalendarGrid.DayType.HOLIDAY
        date.dayOfWeek == DayOfWeek.SATURDAY -> CalendarGrid.DayType.SATURDAY
        else -> CalendarGrid.DayType.NORMAL
    }

    private fun weekdayLabel(date: YearMonthDay): String =
        WEEKDAY_LABELS[date.dayOfWeek.value]

    private fun positionOf(monthFirstDay: YearMonthDay, date: YearMonthDay): DatePosition? {
        val dates = dateMatrices[monthFirstDay] ?: return null
        for ((row, week) in dates.withIndex()) {
            val column = week.indexOf(date)
            if (column >= 0) return DatePosition(row, column)
        }
        return null
    }

    // endregion

    companion object {
        /** The screen's logger, which counts the items of today's list. */
        fun viewOf(presenter: CalendarActionPresenter): CalendarViewCallbacks = presenter.logSender

        /**
         * Shows a merged day's list. The first list of a day scrolls back to the top; later ones
         * update in place.
         */
        fun notifyEvents(
            presenter: CalendarActionPresenter,
            date: YearMonthDay,
            cells: List<CellData>,
            withAnimation: Boolean,
            isUserAction: Boolean
        ) {
            presenter.view.renderGrid(cells, date, withAnimation, isUserAction)
        }

        private val WEEKDAY_LABELS = listOf("日", "月", "火", "水", "木", "金", "土")

        fun firstDayOf(date: YearMonthDay): YearMonthDay = YearMonthDay(date.year, date.month, 1)

        fun nextDay(date: YearMonthDay): YearMonthDay =
            YearMonthDay.fromCalendar(date.toCalendar().apply { add(Calendar.DATE, 1) })

        fun before(a: YearMonthDay, b: YearMonthDay): Boolean = a.difference(b) < 0

        fun daysBetween(from: YearMonthDay, to: YearMonthDay): Long =
            Math.floorDiv(to.toUnixtime().seconds - from.toUnixtime().seconds + 3600L, 86400L)

        fun landingPageOf(ad: AdCreative): String? = when (ad) {
            is AdCreative.DynamicBadgeAdData -> ad.lpUrl
            is AdCreative.DynamicPlaneAdData -> ad.lpUrl
            is AdCreative.DynamicPriceAdData -> ad.lpUrl
            is AdCreative.DynamicPriceBadgeAdData -> ad.lpUrl
            is AdCreative.DynamicPriceRatingAdData -> ad.lpUrl
            is AdCreative.DynamicPriceRatingBadgeAdData -> ad.lpUrl
            is AdCreative.DynamicRatingAdData -> ad.lpUrl
            is AdCreative.DynamicRatingBadgeAdData -> ad.lpUrl
            is AdCreative.ImageAdData -> ad.lpUrl
            is AdCreative.ResponsiveBigAdData -> ad.lpUrl
            is AdCreative.ResponsiveSmallAdData -> ad.lpUrl
            is AdCreative.TextAdData -> ad.lpUrl
        }

        fun optoutUrlOf(ad: AdCreative): String? = when (ad) {
            is AdCreative.DynamicBadgeAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicPlaneAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicPriceAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicPriceBadgeAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicPriceRatingAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicPriceRatingBadgeAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicRatingAdData -> ad.imarkOptoutUrl
            is AdCreative.DynamicRatingBadgeAdData -> ad.imarkOptoutUrl
            is AdCreative.ImageAdData -> ad.imarkOptoutUrl
            is AdCreative.ResponsiveBigAdData -> ad.imarkOptoutUrl
            is AdCreative.ResponsiveSmallAdData -> ad.imarkOptoutUrl
            is AdCreative.TextAdData -> ad.imarkOptoutUrl
        }

        /**
         * The last day an event covers. An end exactly at midnight belongs to the day before, so
         * an all-day event of one day ends on its start day.
         */
        fun lastDayOf(event: Schedule): YearMonthDay {
            val start = event.time.startTime
            val end = event.time.endTime
            val last = if (end.seconds > start.seconds) Unixtime.fromSeconds(end.seconds - 1) else start
            return last.toYearMonthDay()
        }

        /**
         * The dates of a month page: whole weeks from the week start on or before the 1st to the
         * week that holds the last day of the month.
         */
        fun monthDates(monthFirstDay: YearMonthDay, weekStart: WeekStartDay): List<List<YearMonthDay>> {
            val cal = monthFirstDay.toCalendar()
            val daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            val offset = (cal.get(Calendar.DAY_OF_WEEK) - weekStart.value + 7) % 7
            val rows = (offset + daysInMonth + 6) / 7
            cal.add(Calendar.DATE, -offset)
            return List(rows) {
                List(7) {
                    YearMonthDay.fromCalendar(cal).also { cal.add(Calendar.DATE, 1) }
                }
            }
        }
    }
}
