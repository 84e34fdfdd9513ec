/*
 * Drives SearchActivity under Robolectric through three paths: the empty-word state and keeping a
 * searched word, a keyword search over saved schedules, and deleting the kept words one by one and
 * all at once. Each test builds the activity and then idles the main looper so fragment
 * transactions and posted work run. Stored data is read back on the RxJava io scheduler with
 * blocking calls. Where the result comes asynchronously, the tests wait with waitFor or waitUntil.
 * SignedInDevice is started where a signed-in, synced account is needed, and tearDown stops it
 * after every test.
 */
package jp.co.weltalin.android.ycalendar.search

import jp.co.weltalin.android.ycalendar.visibleTexts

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
import jp.co.weltalin.android.ycalendar.SignedInDevice
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.rows
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil

/**
 * The search screen shows the history for an empty word; a typed word is
 * kept in the history and the result list replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityJobTest {
    /**
     * Runs after every test, so the device state SignedInDevice set up is torn down before the
     * next test starts.
     */
    @org.junit.After fun tearDown() = SignedInDevice.stop()

    @Test
    fun emptyWordShowsHistoryAndTypedWordIsKeptAndSearched() {
        // Search is reached from the calendar, which a device sees only once signed in and synced.
        SignedInDevice.start()
        val app = RuntimeEnvironment.getApplication()

        // setup() runs create, start and resume.
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Idling lets the history fragment for the empty word be committed before the tags are
        // checked.
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        assertNotNull(fm.findFragmentByTag("tag_search_history"))
        assertNull(fm.findFragmentByTag("tag_search_schedule"))

        // Selecting a word swaps the fragments: the schedule fragment must now be present and the
        // history fragment gone, the reverse of the checks above.
        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()
        assertNotNull(fm.findFragmentByTag("tag_search_schedule"))
        assertNull(fm.findFragmentByTag("tag_search_history"))

        // The word is saved on the io scheduler; read it back off the main thread.
        val history = AppComponentFactory.createSettingsRepository(app)
        // The save runs asynchronously, so the read is retried through waitFor with a 5000 ms
        // limit. Exactly one entry, the searched word, must be kept.
        assertEquals(listOf("会議"), waitFor(5000) { history.getAll().subscribeOn(Schedulers.io()).blockingGet()?.map { it.word } })
    }

    /** A submitted word finds the saved schedules whose title or memo holds it; a tapped result opens its detail. */
    @Test
    fun wordFindsSchedulesByTitleOrMemoAndOpensTheDetail() {
        // Signed in and synced: the first sync brought the account's "Work" folder.
        val device = SignedInDevice.start(sync = false)
        // The Work folder is added on the calendar side before the first sync, so the sync brings
        // it into local storage where getFolders finds it below.
        device.calendar.addFolder(3, "Work", 5, true)
        SignedInDevice.runFirstSync(device.promotion)
        val app = RuntimeEnvironment.getApplication()
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val events = AppComponentFactory.createRemoteConfigRepository(app)
        // single throws if no folder, or more than one, is named Work, so the test stops early
        // when the sync did not bring exactly that folder.
        val folder = events.getFolders(Guid(device.guid)).subscribeOn(Schedulers.io()).blockingGet().single { it.name.value == "Work" }
        // Saves a one-hour schedule in Work in the Tokyo zone, starting day whole days after a
        // fixed base time. For day = 2 the start is the base plus 172 800 seconds, and the end is
        // 3 600 seconds after that.
        fun save(title: String, memo: String?, day: Int) {
            val start = Unixtime.fromSeconds(1_714_525_200L + day * 86_400L)
            val draft = Schedule.Internal.InternalDraft(
                folder, Schedule.Summary2(title), null, memo?.let { Schedule.Comment(it) },
                Schedule.Time(start, start.plusSeconds(3600), tokyo, tokyo, false), emptyList(), null,
                Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start,
            )
            events.createSchedule(draft, tokyo).subscribeOn(Schedulers.io()).blockingGet()
        }
        // Three schedules fall on consecutive days: the first holds the word in its title, the
        // second only in its memo and the third nowhere. The expected hits are therefore exactly
        // the first two.
        save("定例会議", null, 0)
        save("ランチ", "会議室の予約", 1)
        save("歯医者", null, 2)

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.onSearchWordSelected("会議", true)
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The result list fills asynchronously, so the test waits until the adapter reports at
        // least one item.
        waitUntil(5000) { (list.adapter?.itemCount ?: 0) > 0 }
        // mapNotNull drops rows without a subject view, so only schedule rows are compared.
        val subjects = rows(list).mapNotNull { it.findViewById<TextView>(R.id.subject)?.text?.toString() }
        // The order follows the saves, title hit first and memo hit next, and the schedule that
        // does not match must be absent.
        assertEquals(listOf("定例会議", "ランチ"), subjects)
        // The header text must equal the hit-count string formatted for 2 hits.
        assertEquals(activity.getString(R.string.search_schedule_keyword_hit_info, 2),
            activity.findViewById<TextView>(R.id.hit_count_header_message).text.toString())

        // A tap is passed on after a one-second debounce (the screens the sign-in opened are skipped).
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // Clicks the first child that has a subject view, which, by the order checked above, is
        // the title hit.
        list.getChildAt((0 until list.childCount).first { list.getChildAt(it).findViewById<TextView>(R.id.subject) != null }).performClick()
        // The limit of 3000 ms is longer than the one-second debounce the tap goes through.
        val next = waitFor(3000) { shadowOf(activity).nextStartedActivity }
        assertEquals(ScheduleDetailActivity::class.java.name, next!!.component!!.className)
        // The detail screen is built from the started intent itself, so it shows the schedule the
        // tap chose, and that title must appear among its visible texts.
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, next).setup().get()
        assertTrue(waitUntil(5000) { visibleTexts(detail.window.decorView).contains("定例会議") })
    }

    /** Kept words are listed, deleted one by one and all at once; the empty list's help link opens SearchHelpActivity. */
    @Test
    fun historyDeletesOneThenAllAndOpensHelp() {
        val app = RuntimeEnvironment.getApplication()
        val history = AppComponentFactory.createSettingsRepository(app)
        // The words are saved with times of 1000, 1001 and 1002 seconds, so the last one added is
        // the newest.
        listOf("歯医者", "会議", "旅行").forEachIndexed { i, word ->
            history.addSearchHistory(search.SearchHistory(word, Unixtime.fromSeconds(1_000L + i))).subscribeOn(Schedulers.io()).blockingAwait()
        }
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_history_recycle)
        // Idles the main looper and waits until either rows appear or the empty label exists. It
        // then reads the word of each row that has one.
        fun shownWords(): List<String> {
            ShadowLooper.idleMainLooper()
            waitUntil(5000) { rows(list).isNotEmpty() || activity.findViewById<android.view.View>(R.id.search_history_empty_label) != null }
            return rows(list).mapNotNull { it.findViewById<TextView>(R.id.search_history_word)?.text?.toString() }
        }
        // The history shows the newest word first, the reverse of the save order.
        assertEquals(listOf("旅行", "会議", "歯医者"), shownWords())

        // Deleting one word uses the delete view inside that word's own row.
        rows(list).first { it.findViewById<TextView>(R.id.search_history_word)?.text == "会議" }
            .findViewById<android.view.View>(R.id.search_history_delete).performClick()
        // The list refreshes asynchronously, so the test waits for the two remaining words before
        // asserting them.
        waitUntil { shownWords() == listOf("旅行", "歯医者") }
        assertEquals(listOf("旅行", "歯医者"), shownWords())

        // The clear-all label sits inside one of the list rows, and single fails if it is missing
        // or repeated.
        rows(list).mapNotNull { it.findViewById<android.view.View>(R.id.search_history_clear_all_label) }.single().performClick()
        ShadowLooper.idleMainLooper()
        // The clear-all tap shows a confirmation DialogFragment, found here by its tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("ALL_DELETE_DIALOG") as androidx.fragment.app.DialogFragment
        // The dialog's buttons answer touches (ThemeManager.setTouchFeedback), not clicks.
        tap(dialog.dialog!!.findViewById(jp.co.weltalin.android.customlog.R.id.button_positive))
        // The list hides at once; the words are deleted on an io thread.
        waitUntil { list.visibility == android.view.View.GONE && history.getAll().subscribeOn(Schedulers.io()).blockingGet().isNullOrEmpty() }
        assertEquals(android.view.View.GONE, list.visibility)
        // getAll may yield null once nothing is kept, so both null and an empty list count as
        // cleared.
        assertEquals(emptyList<String>(), history.getAll().subscribeOn(Schedulers.io()).blockingGet()?.map { it.word } ?: emptyList<String>())

        // With the history gone, the empty label is the help message view, and the test calls its
        // link listener directly instead of clicking the text.
        val help = activity.findViewById<jp.co.weltalin.android.ycalendar.search.customview.CustomSearchHelpMessageTextView>(R.id.search_history_empty_label)
        help.linkClickListener!!.invoke()
        // The help screen is built from the intent the link started, and its WebView must have
        // loaded the help article address.
        val helpIntent = shadowOf(activity).nextStartedActivity
        val helpScreen = Robolectric.buildActivity(jp.co.weltalin.android.ycalendar.search.help.SearchHelpActivity::class.java, helpIntent).setup().get()
        assertEquals("https://help.example/calendar/article/search",
            shadowOf(helpScreen.findViewById<android.webkit.WebView>(R.id.web_view_detail)).lastLoadedUrl)
    }

}
