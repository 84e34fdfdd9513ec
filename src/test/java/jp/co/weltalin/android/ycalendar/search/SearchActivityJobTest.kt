package jp.co.weltalin.android.ycalendar.search

import jp.co.weltalin.android.ycalendar.AppComponentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import io.reactivex.schedulers.Schedulers
import preference.SecurePreferences
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Guid
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import org.robolectric.Shadows.shadowOf
import sync.state.ItemAction
import java.util.TimeZone

/**
 * Issue 8, jobs 1 and 2: the search screen shows the history for an empty word; a typed word is
 * kept in the history and the result list replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityJobTest {

    @Test
    fun emptyWordShowsHistoryAndTypedWordIsKeptAndSearched() {
        val app = RuntimeEnvironment.getApplication()
        // A signed-in account: its guid is the one the result list searches under.
        SecurePreferences.getInstance(app).remove("guid-search-test")

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        assertNotNull(fm.findFragmentByTag("tag_search_history"))
        assertNull(fm.findFragmentByTag("tag_search_schedule"))

        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()
        assertNotNull(fm.findFragmentByTag("tag_search_schedule"))
        assertNull(fm.findFragmentByTag("tag_search_history"))

        // The word is saved on the io scheduler; read it back off the main thread.
        val history = AppComponentFactory.createSettingsRepository(app)
        var kept: List<String>? = null
        for (i in 0 until 50) {
            kept = history.getAll().subscribeOn(Schedulers.io()).blockingGet()?.map { it.word }
            if (kept != null) break
            Thread.sleep(100)
        }
        assertEquals(listOf("会議"), kept)
    }

    /** Job 1: a submitted word finds the saved schedules whose title or memo holds it; a tapped result opens its detail. */
    @Test
    fun wordFindsSchedulesByTitleOrMemoAndOpensTheDetail() {
        val app = RuntimeEnvironment.getApplication()
        val guid = Guid("search-user")
        AppComponentFactory.createEventRepository(app).setSyncGuid(guid)
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val color = ScheduleColor(ScheduleColor.Id(5), Rgb("#FF0000"), Rgb("#AA0000"), Rgb("#FFFFFF"))
        val folder = Folder.InternalFolder(
            Folder.InternalFolder.InternalId(3, guid), Folder.FolderName("Work"), color,
            Folder.GrantedPermission.Owner, true, Folder.MainType.Normal(Folder.MainType.Normal.SubType.NotSet),
            ItemAction.SYNCED, Unixtime.fromSeconds(1_714_000_000L), false, null, null,
        )
        val events = AppComponentFactory.createRemoteConfigRepository(app)
        fun save(title: String, memo: String?, day: Int) {
            val start = Unixtime.fromSeconds(1_714_525_200L + day * 86_400L)
            val draft = Schedule.Internal.InternalDraft(
                folder, Schedule.Summary2(title), null, memo?.let { Schedule.Comment(it) },
                Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false), emptyList(), null,
                Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start,
            )
            events.createSchedule(draft, tokyo).subscribeOn(Schedulers.io()).blockingGet()
        }
        events.deleteFolderAll(folder).subscribeOn(Schedulers.io()).blockingAwait() // stores the folder
        save("定例会議", null, 0)
        save("ランチ", "会議室の予約", 1)
        save("歯医者", null, 2)

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(100)
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val subjects = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.subject)?.text?.toString() }
        assertEquals(listOf("定例会議", "ランチ"), subjects)
        assertEquals(activity.getString(R.string.search_schedule_keyword_hit_info, 2),
            activity.findViewById<TextView>(R.id.hit_count_header_message).text.toString())

        // A tap is passed on after a one-second debounce.
        list.getChildAt((0 until list.childCount).first { list.getChildAt(it).findViewById<TextView>(R.id.subject) != null }).performClick()
        var next: android.content.Intent? = null
        for (i in 0 until 30) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            next = shadowOf(activity).nextStartedActivity
            if (next != null) break
        }
        assertEquals(ScheduleDetailActivity::class.java.name, next!!.component!!.className)
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(textsOf(detail.window.decorView).contains("定例会議"))
    }

    private fun textsOf(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
