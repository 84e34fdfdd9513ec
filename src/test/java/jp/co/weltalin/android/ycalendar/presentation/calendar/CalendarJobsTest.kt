package jp.co.weltalin.android.ycalendar.presentation.calendar

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import jp.co.weltalin.android.ycalendar.R
import app.calendar.display.SixLabelsDisplayState
import app.calendar.info.RokuyoRepository
import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.datamodel.DiaryDataModel
import io.reactivex.schedulers.Schedulers
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.millis
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.findText
import jp.co.weltalin.android.ycalendar.onWorker
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitForText
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.saveWorkSchedule
import jp.co.weltalin.android.ycalendar.presentation.fortune.FortuneWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity
import jp.co.weltalin.android.ycalendar.presentation.weather.WeatherWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.line.LineSharedCalendarActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import server.FortuneServer
import server.StandInServer
import server.WeatherServer
import ui.stamp.StampView
import app.ui.history.EventHistoryCellView
import weather4.WeatherArea
import java.text.SimpleDateFormat
import java.util.Calendar

/** The calendar screens, started by CalendarActivity's own intents. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class CalendarJobsTest {

    @Before
    fun exactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    /** The account whose schedules a test saved; they are dropped after it (the database outlives a test). */
    private var savedGuid: String? = null

    @After
    fun signOut() {
        savedGuid?.let {
            AppComponentFactory.createRemoteConfigRepository(RuntimeEnvironment.getApplication())
                .deleteSchedules(Guid(it)).subscribeOn(Schedulers.io()).blockingAwait()
        }
        SignedInDevice.stop()
        listOf("api.base.WEATHER", "api.base.FORTUNE").forEach { System.clearProperty(it) }
        servers.forEach { it.stop() }
    }

    private val servers = ArrayList<StandInServer>()

    /**
     * Today's weather of a set area (21/9 degrees, 30%) and today's fortune of the set sign (LEO,
     * 2nd, 4.5), each from its server's stand-in, as the weather and fortune settings set them.
     * Returns the fortune server.
     */
    private fun weatherAndFortuneToday(): FortuneServer {
        val app = RuntimeEnvironment.getApplication()
        val today = Calendar.getInstance().time
        val weather = WeatherServer("YOUR_AES_KEY_SEED").also { it.start(); servers.add(it) }
        System.setProperty("api.base.WEATHER", weather.baseUrl())
        val areas = ServiceProvider.createAdReporter(app).apply { setLoading(true) }
        val prefecture = areas.getPrefectures().first()
        val city = areas.getCities(prefecture).first()
        weather.addDay(city.areaCode, SimpleDateFormat("yyyy-MM-dd").format(today), 21, 9, 30, 100)
        areas.setCondition(WeatherArea(prefecture, city))
        val fortunes = FortuneServer("YOUR_AES_KEY_SEED").also { it.start(); servers.add(it) }
        fortunes.addFortune("LEO", SimpleDateFormat("yyyyMMdd").format(today), "https://fortune/leo", 4.5f, 2, "good day")
        System.setProperty("api.base.FORTUNE", fortunes.baseUrl())
        ServiceProvider.createAdTracker(app).apply { setLoading(true); setSortOrder(Zodiac.LEO) }
        return fortunes
    }

    /** The month calendar as a widget or notification opens it: CalendarActivity on the given day. */
    private fun startMonth(year: Int, month: Int, day: Int): CalendarActivity {
        val intent = CalendarActivity.createEditIntent(RuntimeEnvironment.getApplication(), millis(year, month, day))
        return Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun CalendarActivity.title() = findViewById<TextView>(R.id.bar_date_text).text.toString()

    private fun CalendarActivity.pager() = findViewById<ViewPager2>(R.id.monthlyGridRecyclerView)

    /** Saves a one-hour schedule at 10:00 of the given day in the "Work" folder of [guid] (saveWorkSchedule). */
    private fun saveSchedule(guid: String, title: String, year: Int, month: Int, day: Int,
                             color: Schedule.ColorState = Schedule.ColorState.DefaultColor) {
        saveWorkSchedule(guid, title, millis(year, month, day), savedGuid == null, color)
        savedGuid = guid
    }

    /** The month page the pager shows now. */
    private fun CalendarActivity.shownPage(): View =
        (pager().getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager().currentItem)!!.itemView

    /** The schedules saved on the given day for [guid]. */
    private fun savedOn(guid: String, year: Int, month: Int, day: Int): List<Schedule> {
        val from = Unixtime.fromMillis(Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.timeInMillis)
        return AppComponentFactory.createRemoteConfigRepository(RuntimeEnvironment.getApplication())
            .getSchedulesInRange(Guid(guid), from, from.plusSeconds(86_400)).subscribeOn(Schedulers.io()).blockingGet().orEmpty()
    }

    /**
     * The month intent (what StartActivity sends for action 22) opens the calendar
     * on the month of the given date, and resumes with the theme's drawables.
     */
    @Test
    fun monthIntentShowsTheChosenMonth() {
        val app = RuntimeEnvironment.getApplication()
        val intent = CalendarActivity.createMonthIntent(app, millis(2026, 3, 14))
        val activity = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        assertEquals("2026年3月", activity.title())
    }

    /**
     * On a signed-in, synced device the month grid shows a saved schedule's title in its
     * colour and, with rokuyo turned on as the settings screen does, each day's rokuyo label
     * beside its number (2026-03-19 is 友引 in the asset, so the 20th is 先負).
     */
    @Test
    fun monthGridShowsTheSavedSchedules() {
        val device = SignedInDevice.start()
        saveSchedule(device.guid, "歯医者", 2026, 3, 20)
        RokuyoRepository.getInstance(RuntimeEnvironment.getApplication()).updateSettings(SixLabelsDisplayState(true))
        val activity = startMonth(2026, 3, 14)
        val title = waitForText(activity.pager(), "歯医者")!!
        val bar = (title.parent as View).background as GradientDrawable
        assertEquals(Color.parseColor("#FFEB8A"), bar.color!!.defaultColor)
        val body = activity.pager().findViewById<ConstraintLayout>(R.id.constraintLayout_monthly_body)
        waitForText(body, "先負")!!
        val day = findText(body, "20")!!
        val beside = (0 until body.childCount).map { body.getChildAt(it) }.filterIsInstance<TextView>()
            .single { it !== day && (it.layoutParams as ConstraintLayout.LayoutParams).topToTop == day.id }
        assertEquals("先負", beside.text.toString())
    }

    /**
     * Schedules in their own colours on the second Tuesday and Friday of this month and on
     * the next month's first Saturday each show as a bar of one day on their day, in their colour,
     * and the rokuyo labels show beside the days.
     */
    @Test
    fun monthBarsTakeTheirOneDayInTheirOwnColour() {
        val device = SignedInDevice.start()
        RokuyoRepository.getInstance(RuntimeEnvironment.getApplication()).updateSettings(SixLabelsDisplayState(true))
        fun day(months: Int, weekday: Int, week: Int) = Calendar.getInstance().apply {
            set(Calendar.DATE, 1); add(Calendar.MONTH, months)
            while (get(Calendar.DAY_OF_WEEK) != weekday) add(Calendar.DATE, 1)
            add(Calendar.DATE, 7 * week)
        }
        fun color(id: Int, rgb: String) = ScheduleColor(ScheduleColor.Id(id), Rgb(rgb), Rgb(rgb), Rgb("#333333"))
        val bars = listOf(
            Triple(day(0, Calendar.TUESDAY, 1), "歯医者", color(2, "#FFB8B8")),
            Triple(day(0, Calendar.FRIDAY, 1), "会議", color(11, "#9EE2FF")),
            Triple(day(1, Calendar.SATURDAY, 0), "旅行", color(26, "#3BC8FF")))
        bars.forEach { (day, title, color) ->
            saveSchedule(device.guid, title, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE), Schedule.ColorState.SetColor(color))
        }
        val today = Calendar.getInstance()
        val activity = startMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE))
        val padding = activity.resources.getDimensionPixelSize(R.dimen.cal_label_row_padding)
        bars.forEachIndexed { i, (day, title, color) ->
            // The Saturday is looked up on the next month's page, where its day number is in the first row.
            if (i == 2) { activity.pager().currentItem = activity.pager().currentItem + 1; idle() }
            val page = activity.shownPage()
            val content = waitForText(page, title)!!.parent as View
            val bar = content.parent as View
            val body = page.findViewById<ConstraintLayout>(R.id.constraintLayout_monthly_body)
            val cell = findText(body, "${day.get(Calendar.DATE)}")!!
            val at = bar.layoutParams as FrameLayout.LayoutParams
            assertTrue("$title at ${at.leftMargin}+${at.width},${at.topMargin}; its day ${cell.left}-${cell.right},${cell.top}",
                at.leftMargin >= cell.left - padding && at.leftMargin + at.width <= cell.right + padding &&
                    at.topMargin in cell.top..cell.bottom)
            assertEquals(Color.parseColor(color.bgRgb.value), (content.background as GradientDrawable).color!!.defaultColor)
            val rokuyo = waitFor { (0 until body.childCount).map { body.getChildAt(it) }.filterIsInstance<TextView>()
                .singleOrNull { it !== cell && (it.layoutParams as ConstraintLayout.LayoutParams).topToTop == cell.id }
                ?.text?.toString()?.takeIf { it.isNotEmpty() } }
            assertTrue("$rokuyo", rokuyo in listOf("先勝", "友引", "先負", "仏滅", "大安", "赤口"))
        }
    }

    /**
     * A stamp tapped on the stamp sheet, and then its history cell tapped on the history
     * tab, are each saved as a schedule of the selected day, as a stamp or history cell dropped on
     * a day is saved for that day.
     */
    @Test
    fun stampAndHistoryTappedOnTheSheetAreSavedForTheSelectedDay() {
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        savedGuid = device.guid
        val activity = startMonth(2026, 3, 14)
        fun <T : View> shown(view: View, type: Class<T>): T? = when {
            type.isInstance(view) && view.isShown -> type.cast(view)
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), type) }
            else -> null
        }
        activity.findViewById<View>(R.id.stamp_btn).performClick()
        val stamp = waitFor { shown(activity.window.decorView, StampView::class.java) }!!
        tap(stamp)
        val subject = stamp.findViewById<TextView>(R.id.subject).text.toString()
        assertTrue(waitUntil { savedOn(device.guid, 2026, 3, 14).map { it.summary.value } == listOf(subject) })
        activity.findViewById<View>(R.id.footer_stamp_contents).findViewById<View>(R.id.history_btn).performClick()
        tap(waitFor { shown(activity.window.decorView, EventHistoryCellView::class.java) }!!)
        assertTrue(waitUntil { savedOn(device.guid, 2026, 3, 14).map { it.summary.value } == listOf(subject, subject) })
    }

    /** Swiping the month pager shows the next and then the previous month in the title. */
    @Test
    fun swipingShowsNextAndPreviousMonth() {
        val activity = startMonth(2026, 3, 14)
        val pager = activity.pager()
        pager.currentItem = pager.currentItem + 1
        idle()
        assertEquals("2026年4月", activity.title())
        pager.currentItem = pager.currentItem - 2
        idle()
        assertEquals("2026年2月", activity.title())
    }

    /**
     * Tapping a day of the grid shows that day's list with its schedule and its holiday
     * name; tapping the schedule there opens its detail.
     */
    @Test
    fun tappingADayShowsItsListAndTheScheduleOpensItsDetail() {
        val device = SignedInDevice.start()
        saveSchedule(device.guid, "歯医者", 2026, 3, 20)
        val activity = startMonth(2026, 3, 14)
        val page = activity.pager().findViewById<View>(R.id.constraintLayout_monthly_body).parent as View
        val cell = findText(page, "20")!!
        val loc = IntArray(2).also { cell.getLocationInWindow(it) }
        val pageLoc = IntArray(2).also { page.getLocationInWindow(it) }
        val x = (loc[0] - pageLoc[0] + cell.width / 2).toFloat()
        val y = (loc[1] - pageLoc[1] + cell.height / 2).toFloat()
        tap(page, x, y)
        val row = waitForText(activity.findViewById(R.id.scheduleListRecyclerView), "歯医者")!!
        assertEquals("3月20日", activity.findViewById<TextView>(R.id.scheduleListViewHeaderDateView).text.toString())
        assertEquals("春分の日", activity.findViewById<TextView>(R.id.scheduleListViewHeaderHolidayView).text.toString())
        var clickable: View = row
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()
        idle()
        assertEquals(ScheduleDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The title opens the date jump; picking a month there moves the calendar to it. */
    @Test
    fun dateJumpGoesToTheChosenMonth() {
        val activity = startMonth(2026, 3, 14)
        activity.findViewById<TextView>(R.id.bar_date_text).performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CalendarJumpBottomSheetFragment") as DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.month_button_7).performClick()
        idle()
        assertEquals("2026年7月", activity.title())
    }

    /**
     * The list tab shows the days with their schedules, diary line and weather; tapping the
     * diary line opens its card, which its button closes; its delete icon and OK delete the diary
     * from the store and the row.
     */
    @Test
    fun listTabShowsTheDaysSchedulesAndDiary() {
        val device = SignedInDevice.start()
        weatherAndFortuneToday()
        val today = Calendar.getInstance()
        val (year, month, date) = listOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE))
        saveSchedule(device.guid, "歯医者", year, month, date)
        val midnight = Calendar.getInstance().apply { clear(); set(year, month - 1, date) }.timeInMillis
        // As the legacy data move stores diaries.
        val store = ApiProvider.getSecureStore(RuntimeEnvironment.getApplication())
        onWorker { store.saveDays(listOf(DiaryDataModel(0, "晴れて暖かい", midnight / 1000))) }
        val activity = startMonth(year, month, date)
        activity.findViewById<View>(R.id.calendar_footer_list_layout).performClick()
        val title = waitForText(activity.findViewById(R.id.pager_layout), "歯医者")!!
        var day: View = title
        while (day.id != R.id.calendar_day_view) day = day.parent as View
        assertEquals("$date", day.findViewById<TextView>(R.id.calendar_day_date).text.toString())
        waitForText(day, "21°C")!!
        val diary = findText(day, "晴れて暖かい")!!
        var clickable: View = diary
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()
        idle()
        val card = ShadowDialog.getLatestDialog()
        assertEquals("晴れて暖かい", card.findViewById<TextView>(R.id.msg).text.toString())
        card.findViewById<View>(R.id.btn_left).performClick()
        assertFalse(card.isShowing)
        clickable.performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()
        val ask = ShadowDialog.getLatestDialog()
        findText(ask.window!!.decorView, "日記を削除しますか？")!!
        tap(ask.findViewById(R.id.dialog_ok))
        assertTrue(waitUntil(5000) { findText(activity.findViewById(R.id.pager_layout), "晴れて暖かい") == null })
        onWorker { assertNull(store.getDay(midnight / 1000)) }
    }

    /**
     * Coming back from a schedule notification on a day with schedules, the today sheet
     * opens with today's and tomorrow's schedules and today's weather and fortune.
     */
    @Test
    fun todaySheetShowsTheComingDaysSchedules() {
        val device = SignedInDevice.start()
        val today = Calendar.getInstance()
        val tomorrow = (today.clone() as Calendar).apply { add(Calendar.DATE, 1) }
        fun Calendar.save(title: String) = saveSchedule(device.guid, title, get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DATE))
        today.save("朝会")
        tomorrow.save("出張")
        weatherAndFortuneToday()
        val intent = CalendarActivity.createDetailIntent(RuntimeEnvironment.getApplication(), today.timeInMillis, null)
        val activity = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        val sheet = waitFor(5000) { activity.supportFragmentManager.findFragmentByTag("TODAY") as DialogFragment? }
        val root = sheet!!.dialog!!.window!!.decorView
        waitForText(root, "朝会")!!
        waitForText(root, "出張")!!
        waitForText(root, "21℃")!!
        waitForText(root, "2位")!!
    }

    /**
     * The sidebar's search tile and shared-calendar banner and the toolbar's settings
     * button open their screens; so do today's fortune cell and weather in the day's list under
     * the grid (the sidebar itself has no weather or fortune tile).
     */
    @Test
    fun sidebarAndMenuOpenTheirScreens() {
        weatherAndFortuneToday()
        val today = Calendar.getInstance()
        val activity = startMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE))
        fun opened(view: View): String? {
            // What the screen opened on its own before (the sync promotion) is passed over, and
            // taps come more than a second apart (the screen ignores double taps).
            while (shadowOf(activity).nextStartedActivity != null) continue
            Thread.sleep(1100)
            view.performClick()
            idle()
            return shadowOf(activity).nextStartedActivity?.component?.className
        }
        fun opened(id: Int): String? = opened(activity.findViewById<View>(id))
        assertEquals(SearchActivity::class.java.name, opened(R.id.layout_sidebar_search))
        assertEquals(LineSharedCalendarActivity::class.java.name, opened(R.id.image_sidebar_appeal))
        assertEquals(SettingsActivity::class.java.name, opened(R.id.config_button_frame))
        var fortune: View = waitForText(activity.findViewById(R.id.pager_layout), "good day")!!
        while (!fortune.hasOnClickListeners()) fortune = fortune.parent as View
        assertEquals(FortuneWebViewActivity::class.java.name, opened(fortune))
        waitForText(activity.findViewById(R.id.calendar_schedule_list_header_weather), "21°C")!!
        assertEquals(WeatherWebViewActivity::class.java.name, opened(R.id.calendar_schedule_list_header_weather))
    }

    /**
     * Today's fortune cell shows in the day's list under the grid only while the fortune is
     * on, and opening the month downloads it once, also when the download is slow.
     */
    @Test
    fun fortuneCellShowsOnlyWhileTheFortuneIsOnDownloadedOnce() {
        val device = SignedInDevice.start()
        val today = Calendar.getInstance()
        val (year, month, date) = listOf(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE))
        saveSchedule(device.guid, "朝会", year, month, date)
        val fortunes = weatherAndFortuneToday().delay(1000)
        val fortune = ServiceProvider.createAdTracker(RuntimeEnvironment.getApplication())
        fortune.setLoading(false)
        val off = startMonth(year, month, date).findViewById<View>(R.id.scheduleListRecyclerView)
        waitForText(off, "朝会")!!
        assertNull(findText(off, "good day"))
        fortune.setLoading(true)
        val on = startMonth(year, month, date).findViewById<View>(R.id.scheduleListRecyclerView)
        waitForText(on, "good day")!!
        SignedInDevice.idle(500)
        assertEquals(1, fortunes.requests().size)
    }

    /**
     * After an update (the last version run is older than the installed one) the calendar
     * records the new version and, as UpdateDialog decides for every version now, shows no
     * what's-new dialog.
     */
    @Test
    fun afterAnUpdateTheVersionIsRecordedAndNoWhatsNewShows() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 40
        val prefs = CalendarPreferences.getInstance(app)
        prefs.commitInt("PREF_KEY_RECOMMEND_UPDATE", 39)
        startMonth(2026, 3, 14)
        assertEquals(40, prefs.getUpdateVersionCode())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
