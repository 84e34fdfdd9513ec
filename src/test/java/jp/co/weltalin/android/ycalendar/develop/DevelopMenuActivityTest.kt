/*
 * Tests developer-menu screens from start to end, following each launched screen through
 * nextStartedActivity and building it with Robolectric. Tests that need a signed-in account call
 * SignedInDevice.start and runFirstSync; signOut in @After calls SignedInDevice.stop after every
 * test. Actions that finish in the background are awaited by polling the latest toast with
 * waitFor, idling the device between polls, and data is then read on a separate thread.
 * clickSyncRow opens the sync check screen and taps one of its rows for the tests that need it.
 */
package jp.co.weltalin.android.ycalendar.develop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.SignedInDevice
import app.calendar.model.Unixtime
import app.stamp2.ColorPalette
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.content.DialogInterface
import jp.co.weltalin.android.ycalendar.PushManager
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil
import push.util.PushCallback
import app.push.PushManager as PushClientManager
import server.PushServer
import java.util.concurrent.Executors
import jp.co.weltalin.android.ycalendar.develop.sync.DevelopMenuAdapter
import jp.co.weltalin.android.ycalendar.develop.sync.DevelopSyncActivity
import jp.co.weltalin.android.ycalendar.develop.sync.DevelopRecurrenceCreateActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The developer menu opens the event tool, the tool stores the schedules
 * asked for in the app's database, and its status check opens the database check screen, which
 * lists that many rows of the in-app schedule table.
 */
@RunWith(RobolectricTestRunner::class)
class DevelopMenuActivityTest {

    @Test
    fun eventToolStoresSchedulesThatTheDatabaseCheckLists() {
        val app = RuntimeEnvironment.getApplication()
        // setup takes the menu through create, start and resume so its rows are ready to click.
        val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, Intent(app, DevelopMenuActivity::class.java))
            .setup().get()
        menu.findViewById<LinearLayout>(R.id.develop_event_row).performClick()
        // The row click only starts an activity; nextStartedActivity returns its intent.
        val toolIntent = shadowOf(menu).nextStartedActivity
        assertEquals(DevelopEventRegistActivity::class.java.name, toolIntent.component?.className)

        val tool = Robolectric.buildActivity(DevelopEventRegistActivity::class.java, toolIntent).setup().get()
        tool.findViewById<EditText>(R.id.title).setText("devtest")
        tool.findViewById<EditText>(R.id.count_per_day).setText("2")
        // The total typed here, 3, is the record count the check screen must list.
        tool.findViewById<EditText>(R.id.total_count).setText("3")
        tool.findViewById<View>(R.id.event_regist_ok).performClick()
        // The save runs work posted to the main looper, so it is idled before the status check.
        shadowOf(Looper.getMainLooper()).idle()
        tool.findViewById<View>(R.id.event_regist_status_check).performClick()
        val checkIntent = shadowOf(tool).nextStartedActivity
        assertEquals(DevelopDbCheckActivity::class.java.name, checkIntent.component?.className)

        val check = Robolectric.buildActivity(DevelopDbCheckActivity::class.java, checkIntent).setup().get()
        val list = check.findViewById<LinearLayout>(R.id.dbcheck_list)
        // mapNotNull skips list children that have no row text view.
        val texts = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.dbcheck_info_row_text)?.text?.toString()
        }
        // The check looks for a row with the total record count of 3.
        assertTrue(texts.toString(), texts.any { it.contains("全てのレコード数：3") })
    }

    @After
    fun signOut() = SignedInDevice.stop()

    /** The colour check screen lists the app database's palette rows with their converted colours. */
    @Test
    fun colourCheckListsThePaletteWithItsConversions() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(DevelopDBColorActivity::class.java, Intent(app, DevelopDBColorActivity::class.java))
            .setup().get()
        val text = screen.findViewById<TextView>(R.id.result_text).text.toString()
        // The expected lines use palette id 1, its colour, the pastel of that colour, and the deep
        // colour of the pastel.
        val first = ColorPalette.PALETTE_COLOR_1
        assertTrue(text, text.contains("id/colorId = 1/$first\n"))
        assertTrue(text, text.contains("id/colorId/filterCalColor = 1/$first/${ColorPalette.toPastelColor(first)}\n"))
        assertTrue(text, text.contains("convertsLineColor = 1/$first/${ColorPalette.toDeepColor(ColorPalette.toPastelColor(first))}\n"))
    }

    /** The sync check's event tool saves a schedule in the default folder that the calendar then shows. */
    @Test
    fun syncToolCreatesAScheduleTheCalendarShows() {
        val app = RuntimeEnvironment.getApplication()
        // sync = false means runFirstSync below does the first sync.
        val device = SignedInDevice.start(sync = false)
        // Folder 1 with its last argument true is the folder the event tool saves into.
        device.calendar.addFolder(1, "マイカレンダー", 1, true)
        SignedInDevice.runFirstSync(device.promotion)

        // Cleared so the latest toast can only come from the tool's action.
        ShadowToast.reset()
        clickSyncRow(DevelopMenuAdapter.MenuItem2.NORMAL_EVENT_CREATE)
        // Polls for up to 5000 ms, idling for 50 ms between tries, until the tool's completion
        // toast shows.
        assertEquals("完了", waitFor(5000) { SignedInDevice.idle(50); ShadowToast.getTextOfLatestToast() })

        val now = Unixtime.fromMillis(System.currentTimeMillis())
        // Events are read on another thread; blockingGet waits for them there, and get() waits for
        // that thread.
        val shown = Executors.newSingleThreadExecutor().submit<List<String>> {
            ServiceProvider.createAdModule(app).getEventsBetween(now, now.plusSeconds(3600L), true).blockingGet()
                .map { (it as Schedule.Internal).summary.value }
        }.get()
        // Only the event the tool made, with the summary "summary", falls in the next hour.
        assertEquals(listOf("summary"), shown)
    }

    /** The sync check's folder tool creates a folder that the app's folder list then holds. */
    @Test
    fun folderToolCreatesAFolderTheFolderListHolds() {
        val app = RuntimeEnvironment.getApplication()
        val device = SignedInDevice.start(sync = false)
        SignedInDevice.runFirstSync(device.promotion)
        // This row starts the folder tool, whose intent is then taken from the sync screen.
        val sync = clickSyncRow(DevelopMenuAdapter.MenuItem2.NORMAL_SAVE_DUMMY_FOLDER)
        val toolIntent = shadowOf(sync).nextStartedActivity
        val tool = Robolectric.buildActivity(jp.co.weltalin.android.ycalendar.develop.sync.DevelopFolderCreateActivity::class.java, toolIntent)
            .setup().get()
        tool.findViewById<EditText>(R.id.debug_folder_name).setText("devfolder")
        ShadowToast.reset()
        tool.findViewById<View>(R.id.save_btn).performClick()
        // The toast marks the save as finished before the folder list is read.
        assertEquals("Folderを作成", waitFor(5000) { SignedInDevice.idle(50); ShadowToast.getTextOfLatestToast() })
        val names = Executors.newSingleThreadExecutor().submit<List<String>> {
            // The folder list is read on another thread and compared by name.
            jp.co.weltalin.android.ycalendar.ApiProvider.getSecureStore(app).getVisibleFolders(device.guid).map { it.name }
        }.get()
        assertTrue(names.toString(), "devfolder" in names)
    }

    /** The sync check's recurrence tool saves a recurrence, which the download that follows sends to the server. */
    @Test
    fun recurrenceToolSavesARecurrenceTheServerReceives() {
        // The recurrence is saved into folder 1, so the server needs that folder before the first
        // sync.
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(1, "マイカレンダー", 1, true)
        SignedInDevice.runFirstSync(device.promotion)
        val sync = clickSyncRow(DevelopMenuAdapter.MenuItem2.NORMAL_SAVE_DUMMY_RECURRENCE)
        val tool = Robolectric.buildActivity(DevelopRecurrenceCreateActivity::class.java, shadowOf(sync).nextStartedActivity).setup().get()
        tool.findViewById<TextInputLayout>(R.id.et_freq).editText!!.setText("DAILY")
        ShadowToast.reset()
        tool.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("予定を保存しました", waitFor(5000) { SignedInDevice.idle(50); ShadowToast.getTextOfLatestToast() })
        // The server's request log must include a POST to v4/events.
        assertTrue(device.calendar.requests().toString(), "POST v4/events" in device.calendar.requests())
    }

    /** The tag-remove row deletes every push topic the device subscribed to. */
    @Test
    fun tagRemoveRowDeletesEveryTopic() {
        val server = PushServer().start()
        // Both properties point the push client at the local server; finally clears them, and
        // stops the server, even if an assert fails.
        System.setProperty("pushpf.host", server.hostAndPort())
        System.setProperty("pushpf.scheme", "http")
        try {
            val app = RuntimeEnvironment.getApplication()
            PushManager.getInstance().initialize(app)
            var subscribed = false
            // Subscribes to topic 01, then waits for the callback before opening the menu.
            PushClientManager.getInstance().setTopicsState(setOf("01"), true, PushCallback { subscribed = true })
            waitUntil { subscribed }
            val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, Intent(app, DevelopMenuActivity::class.java))
                .setup().get()
            menu.findViewById<LinearLayout>(R.id.develop_tag_remove_row).performClick()
            var topics: Any? = null
            // Fetches the topic states again on each try; takeIf returns null until the map is
            // empty, so waitFor keeps trying until every topic is gone.
            waitFor {
                PushManager.getInstance().fetchTopicStates { states, _ -> topics = states }
                SignedInDevice.idle(200)
                (topics as? Map<*, *>)?.takeIf { it.isEmpty() }
            }
            assertEquals(emptyMap<String, Boolean>(), topics)
        } finally {
            server.stop()
            System.clearProperty("pushpf.host")
            System.clearProperty("pushpf.scheme")
        }
    }

    /** A date and time picked for the linkage screen's last-modified row are stored and shown on that row. */
    @Test
    fun pickedLastModifiedTimeIsShownOnItsRow() {
        val app = RuntimeEnvironment.getApplication()
        SignedInDevice.start(sync = false)
        val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, Intent(app, DevelopMenuActivity::class.java))
            .setup().get()
        // This row opens the linkage screen; its intent is taken from the menu.
        menu.findViewById<LinearLayout>(R.id.develop_account_2_row).performClick()
        val screen = Robolectric.buildActivity(DevelopSharedPreferencesLinkageDeliveryActivity::class.java, shadowOf(menu).nextStartedActivity)
            .setup().get()
        screen.findViewById<View>(R.id.debug_shared_preference_lastmodified_time_update_btn).performClick()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month given to updateDate is zero-based, so 11 shows as 12 on the row.
        date.updateDate(2026, 11, 24)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the time dialog open after the date is confirmed.
        shadowOf(Looper.getMainLooper()).idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(10, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2026/12/24 10:30:00", screen.findViewById<TextView>(R.id.debug_shared_preference_lastmodified_time_tv).text.toString())
    }

    /** Tapping the finish-ad-every-time toggle stores that setting, which the toggle shows. */
    @Test
    fun finishAdEveryTimeToggleStoresItsSetting() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DevelopMenuActivity::class.java)
        val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, intent).setup().get()
        menu.findViewById<LinearLayout>(R.id.develop_finish_ad_every_time_row).findViewById<View>(R.id.toggle_view).performClick()
        // One tap turns the toggle on, which is stored as 1.
        assertEquals(1, CalendarPreferences.getInstance(app).getFinishAdEveryTime())
    }

    /** Opens the developer menu's sync check and taps its row for [item]; the sync check screen. */
    private fun clickSyncRow(item: DevelopMenuAdapter.MenuItem2): DevelopSyncActivity {
        val app = RuntimeEnvironment.getApplication()
        val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, Intent(app, DevelopMenuActivity::class.java))
            .setup().get()
        menu.findViewById<LinearLayout>(R.id.develop_sync_row).performClick()
        val sync = Robolectric.buildActivity(DevelopSyncActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        val adapter = sync.findViewById<RecyclerView>(R.id.rv).adapter!!
        val row = DevelopMenuAdapter.MenuItem2.values().indexOf(item)
        val holder = adapter.createViewHolder(FrameLayout(sync), adapter.getItemViewType(row))
        adapter.bindViewHolder(holder, row)
        holder.itemView.performClick()
        return sync
    }
}
