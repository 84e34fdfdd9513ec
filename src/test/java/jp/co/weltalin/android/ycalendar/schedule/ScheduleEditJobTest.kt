/*
 * Exercises ScheduleEditActivity on schedules built by standup: the filled-in fields, the field
 * dialogs, a custom repeat and its end date set on RecurrenceSettingActivity, colour names, title
 * history, place search, and the weather area named from the device's position. Screens opened for
 * a result are built from the intent the editor started, and their result intent is handed back
 * with receiveResult, which is how the editor's rows get their new values. Dialogs are found with
 * ShadowDialog.getLatestDialog, so each lookup gets the one opened last. Data the screens read is
 * written beforehand on an io scheduler and awaited.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.widget.EditText
import android.widget.TextView
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.standup
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.MAY_1_AT_10
import jp.co.weltalin.android.ycalendar.rows
import jp.co.weltalin.android.ycalendar.findText
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.common.view.ColorCellView
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.onWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import jp.co.weltalin.android.ycalendar.visibleTexts
import android.view.ViewGroup
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceSettingActivity
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.LocationActivity
import jp.co.weltalin.android.ycalendar.presentation.customview.CustomSearchView
import androidx.recyclerview.widget.RecyclerView
import server.LocationApiServer
import server.WeatherServer
import android.Manifest
import android.location.Location
import android.location.LocationManager
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.calendar.model.Rgb
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.ApiProvider
import app.datamodel.EventHistoryDataModel

/** The editor opened on a saved schedule, its repeat and its place; the device's position named. */
@RunWith(RobolectricTestRunner::class)
class ScheduleEditJobTest {
    @Test
    fun savedWeeklyScheduleOpensFilledIn() {
        // The rule is weekly on Wednesday, limited to 5 occurrences; the expected repeat text
        // names the weekday and the count of 5.
        val schedule = standup(Recurrence.Weekly(limit = Recurrence.Limit.Count(5), exceptIds = emptyList(), dayOfWeeks = listOf(Recurrence.DayOfWeek.WEDNESDAY)))
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, schedule))
            .setup().get()
        assertEquals("Standup", editor.findViewById<EditText>(R.id.edit_title).text.toString())
        assertEquals("Work", editor.findViewById<TextView>(R.id.text_folder).text.toString())
        // Only the date prefix is checked; the time follows it in the same text.
        assertTrue(editor.findViewById<TextView>(R.id.text_time).text.startsWith("2024/05/01"))
        assertEquals("毎週水曜日、5回", editor.findViewById<TextView>(R.id.text_recurrence).text.toString())
    }

    /** The editor's field dialogs are headed in words; the repeat dialog lists its choices in words. */
    @Test
    fun editorDialogsShowTheirWords() {
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, standup(null)))
            .setup().get()
        // Each click opens a dialog and the newest dialog's header is read, so the order of the
        // ids gives the order of the expected headers.
        val headers = listOf(R.id.text_reminder, R.id.text_color, R.id.text_folder, R.id.text_memo, R.id.text_recurrence).map {
            editor.findViewById<View>(it).performClick()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.header).text.toString()
        }
        assertEquals(listOf("リマインダー設定", "色を選択", "フォルダを選択", "メモ", "繰り返し"), headers)
        // After the loop the latest dialog is the repeat one, opened by the last id; its clickable
        // area lists six choices, and empty texts are dropped first.
        assertEquals(listOf("繰り返さない", "毎日", "毎週", "毎月", "毎年", "カスタム"),
            visibleTexts(ShadowDialog.getLatestDialog().findViewById(R.id.clickable_area)).filter { it.isNotEmpty() })
    }

    /** A new schedule's editor, its custom repeat's request, and the RecurrenceSettingActivity that request opened. */
    private fun customRepeatScreen(): Triple<ScheduleEditActivity, Intent, RecurrenceSettingActivity> {
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, standup(null)))
            .setup().get()
        editor.findViewById<View>(R.id.text_recurrence).performClick()
        val items = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.clickable_area)
        // The last child is the custom choice, the last of the six labels the repeat dialog lists.
        items.getChildAt(items.childCount - 1).findViewById<View>(R.id.clickable_area).performClick()

        // The request intent is kept so the screen's result can later be delivered against it.
        val request = shadowOf(editor).nextStartedActivityForResult.intent
        return Triple(editor, request, Robolectric.buildActivity(RecurrenceSettingActivity::class.java, request).setup().get())
    }

    /** The editor's custom repeat opens RecurrenceSettingActivity; its monthly rule with a count comes back to the editor. */
    @Test
    fun customRepeatIsSetOnTheRecurrenceScreen() {
        val (editor, request, screen) = customRepeatScreen()
        screen.findViewById<View>(R.id.textView_monthly).performClick()
        // Choosing monthly shows the fragment tagged MONTHLY, whose view holds the label and the
        // day spinner.
        val monthly = screen.supportFragmentManager.findFragmentByTag("MONTHLY")!!.requireView()
        assertEquals(listOf("繰り返し", "ヶ月ごと", "毎月1日"), listOf(screen.findViewById<TextView>(R.id.toolbar_title).text,
            monthly.findViewById<TextView>(R.id.text_view_label).text, monthly.findViewById<Spinner>(R.id.spinner).selectedItem).map { it.toString() })
        // The count row is selected before 3 is typed into its field.
        monthly.findViewById<View>(R.id.constraintLayout_count).performClick()
        monthly.findViewById<EditText>(R.id.edit_text_count).setText("3")
        // The screen is finished before its resultIntent is read, and that intent is then handed
        // to the editor.
        screen.finish()

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // The text is monthly on day 1 with a count of 3.
        assertEquals("毎月1日、3回", editor.findViewById<TextView>(R.id.text_recurrence).text.toString())
    }

    /** A long press on a colour of the editor's palette opens the colour edit dialog with its field; the name typed there is saved and shown on the colour. */
    @Test
    fun colourNameIsEditedFromThePalette() {
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, standup(null)))
            .setup().get()
        editor.findViewById<View>(R.id.text_color).performClick()
        val palette = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.color_palette)
        // This is a lambda, so each call walks the palette again; after the edit, index 1 is
        // looked up afresh instead of reusing a view that may have been replaced.
        val colour = { cells(palette)[1] } // the first colour, after the add cell
        colour().performLongClick()

        val edit = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.color_edit_dialog_title), edit.findViewById<TextView>(R.id.header).text.toString())
        edit.findViewById<EditText>(R.id.color_edit_field).setText("通院")
        tap(edit.findViewById(R.id.dialog_ok))
        assertEquals("通院", findText(colour(), "通院")?.text?.toString())
    }

    /**
     * This depth-first walk collects ColorCellViews in child order, so the list's indexes follow
     * the palette's layout order.
     */
    private fun cells(view: View): List<ColorCellView> = if (view is ColorCellView) listOf(view)
        else if (view is ViewGroup) (0 until view.childCount).flatMap { cells(view.getChildAt(it)) } else emptyList()

    /** The colour row shows the schedule's colour as the colour picker does: its swatch and the name given to it. */
    @Test
    fun colourRowShowsItsSwatchAndName() {
        val app = RuntimeEnvironment.getApplication()
        val color = ScheduleColor(ScheduleColor.Id(3), Rgb("#FCC6A6"), Rgb("#FCC6A6"), Rgb("#333333"))
        // The colour title is stored and awaited before the editor opens, so the colour row can
        // show the saved name.
        AppComponentFactory.createHolidayRepository(app).saveColorTitle(ColorTitle(color.id, "通院")).subscribeOn(Schedulers.io()).blockingAwait()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java,
            ScheduleEditActivity.createEditIntent(app, standup(null).copy(color = Schedule.ColorState.SetColor(color)))).setup().get()
        val name = editor.findViewById<TextView>(R.id.text_color)
        waitUntil { name.text.toString() == "通院" }
        assertEquals("通院", name.text.toString())
        // The swatch's fill must be the colour's first Rgb, #FCC6A6.
        assertEquals(Color.parseColor("#FCC6A6"), (editor.findViewById<ImageView>(R.id.color_image).drawable as GradientDrawable).color!!.defaultColor)
    }

    /** The repeat's end date is picked in the date dialog of RecurrenceSettingActivity and comes back to the editor; the end date's own occurrence is in the repeat. */
    @Test
    fun repeatEndDateIsPickedInTheDateDialog() {
        val (editor, request, screen) = customRepeatScreen()
        screen.findViewById<View>(R.id.textView_weekly).performClick()
        // Weekly is chosen first, so the until row belongs to the WEEKLY fragment.
        screen.supportFragmentManager.findFragmentByTag("WEEKLY")!!.requireView().findViewById<View>(R.id.text_view_until).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idle() // the month pages are laid out
        val pager = dialog.findViewById<ViewPager>(R.id.viewPager)
        val month = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX } // the page shown: the start's month
        (findText(month, "22")!!.parent as View).performClick() // the day's cell, a Wednesday
        tap(dialog.findViewById(R.id.dialog_ok))
        screen.finish()

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // The text is weekly on Wednesday, up to and including the picked day.
        assertEquals("毎週水曜日、2024年5月22日まで", editor.findViewById<TextView>(R.id.text_recurrence).text.toString())
        // The rule is read straight from the screen's result as well, to check its occurrences
        // rather than only its text.
        val repeat = shadowOf(screen).resultIntent.getSerializableExtra(RecurrenceSettingActivity.REQUEST_NAME_RECURRENCE) as Recurrence
        // The rule is expanded over 30 × 86,400 = 2,592,000 seconds from MAY_1_AT_10, and any
        // expansion error is rethrown so the test fails.
        val last = standup(repeat).expandOccurrencesSafely(MAY_1_AT_10, MAY_1_AT_10.plusSeconds(30 * 86_400L), emptyList()) { throw it }
        // The latest occurrence start, formatted as an ISO date with %tF, must fall on the picked
        // end day, which makes the end date inclusive.
        assertEquals("2024-05-22", String.format("%tF", last.maxOf { it.time.startTime.millis }))
    }

    /** Deleting one entry of the editor's title history keeps the other entries stored. */
    @Test
    fun deletingOneHistoryEntryKeepsTheOthers() {
        val app = RuntimeEnvironment.getApplication()
        // Two titles are inserted on a worker, and i gives each entry a distinct final value, 100
        // and 101.
        onWorker { listOf("歯医者", "会議").forEachIndexed { i, title ->
            ApiProvider.getSecureStore(app).insertCalendar(EventHistoryDataModel(title, "", 0, true, null, null, null, null, 1, 100L + i))
        } }
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, standup(null)))
            .setup().get()
        editor.findViewById<View>(R.id.button_history).performClick()
        val list = editor.findViewById<RecyclerView>(R.id.list_history)
        waitUntil { rows(list).any { findText(it, "歯医者") != null } }
        rows(list).first { findText(it, "歯医者") != null }.findViewById<View>(R.id.delete_btn).performClick()

        // The stored titles are read again on each call, so the wait sees the deletion once it has
        // been written.
        val stored = { AppComponentFactory.createEventHistoryRepository(app).getAll().subscribeOn(Schedulers.io()).blockingGet()?.map { it.summary.value } }
        waitUntil { stored() == listOf("会議") }
        assertEquals(listOf("会議"), stored())
    }

    /** The editor's place opens LocationActivity; typed text is suggested by the server stand-in and the picked place comes back. */
    @Test
    fun placeIsPickedFromTheSuggestions() {
        val server = LocationApiServer.startAndUse()
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, ScheduleEditActivity.createEditIntent(app, standup(null)))
            .setup().get()
        editor.findViewById<View>(R.id.text_location).performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(LocationActivity::class.java, request.intent).setup().get()
        // The pending request is answered with -1, PackageManager.PERMISSION_DENIED, for each
        // permission asked.
        val asked = shadowOf(screen).lastRequestedPermission // the device's position: the user says no
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        screen.findViewById<CustomSearchView>(R.id.search_view).setQuery("東京", false)

        // The search fragment may not exist yet when the query is set, so the list is looked up
        // again on each call.
        val list = { screen.supportFragmentManager.findFragmentByTag("tag_location_search")?.view?.findViewById<RecyclerView>(R.id.list) }
        waitUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        // The server is stopped once suggestions are shown; the pick below uses rows that are
        // already loaded.
        server.stop()
        val row = rows(list()!!).first { it.findViewById<TextView>(R.id.title).text == "東京タワー" }
        row.performClick()

        // The location screen's result goes back to the editor the way a finished activity's
        // would.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertEquals("東京タワー", editor.findViewById<TextView>(R.id.text_location).text.toString())
        // The picked place is also stored in history, so the test waits until that list is not
        // empty.
        val history = { AppComponentFactory.createTransferHelper(app).getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.location.name } }
        waitUntil { history().isNotEmpty() }
        assertEquals(listOf("東京タワー"), history())
    }

    /**
     * Asked for the weather at the device's position, the weather settings send the
     * position to the reverse geocoder stand-in; the prefecture and city codes it names pick the area shown.
     */
    @Test
    fun devicePositionIsNamedByTheReverseGeocoder() {
        val places = LocationApiServer.startAndUse()
        // One area entry is registered; the only request expected at the end is for the path built
        // from its first two codes.
        val weather = WeatherServer("YOUR_AES_KEY_SEED").addAreaCode("13", "13103", "東京", "1301")
        weather.start()
        // The base URL property is pointed at the local weather server.
        System.setProperty("api.base.INFO_CALENDAR_YAHOO_APIS", weather.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Both location permissions are granted and a fresh network last-known location is set, so
        // the screen has a position without asking the system.
        shadowOf(app).grantPermissions(*permissions)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 35.6586; longitude = 139.7454; time = System.currentTimeMillis() }) // by Tokyo Tower

        val screen = Robolectric.buildActivity(WeatherSettingsActivity::class.java).setup().get()
        // Both permissions are reported granted (0 is PERMISSION_GRANTED), which lets the screen
        // go on to the position lookup.
        screen.onRequestPermissionsResult(0, permissions, intArrayOf(0, 0))
        val area = screen.findViewById<View>(R.id.cell_radar_area).findViewById<TextView>(R.id.details_sub)
        // The area text is awaited before the property is cleared and both servers are stopped.
        waitUntil { area.text.toString() == "東京都東京" }
        System.clearProperty("api.base.INFO_CALENDAR_YAHOO_APIS")
        places.stop(); weather.stop()
        assertEquals("東京都東京", area.text.toString())
        // Exactly one request was made, for the path ending in the two codes 13 and 13103
        // registered above.
        assertEquals(listOf("/dl/apppkgcal/weather/ja/areacode/13/13103.json"), weather.requests())
    }
}
