/*
 * Drives the schedule screens end to end under Robolectric on a device signed in through
 * SignedInDevice, whose fake calendar API records what each save or delete uploads. Each test
 * starts the device, mostly seeds folder 100 "Home" and runs the first sync, then builds each next
 * activity by hand from the intent the previous screen recorded, because Robolectric records
 * started activities instead of launching them. UI steps click views found by id or by text, read
 * the newest dialog afresh, and wait with waitFor or waitUntil for saves and sync that finish
 * later. Results are checked on both sides: the rows of folder 100 in the fake API and the
 * schedules that schedulesOn reads back for a day.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.content.Intent
import app.location.Location2
import jp.co.weltalin.android.ycalendar.common.view.ColorCellView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.schedule.detail.ScheduleDetailActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.DeleteEventDialogFragment
import jp.co.weltalin.android.ycalendar.ServiceProvider
import app.calendar.model.Rgb
import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.provider.CalendarContract
import jp.co.weltalin.android.ycalendar.ScheduleEditRootActivity
import org.junit.Before
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.schedule.gourmet.GourmetDetailFragment
import app.schedule.log.FolderFilterDialog
import jp.co.weltalin.android.ycalendar.saveWorkSchedule
import train.TrainScheduleDetailFragment
import jp.co.weltalin.android.ycalendar.visibleTexts
import jp.co.weltalin.android.ycalendar.findText
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.waitFor
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.millis
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog

/** Schedules saved, edited and deleted on a signed-in, synced device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ScheduleSaveJobTest {

    /**
     * Runs before each test so the shadow alarm manager reports that exact alarms may be
     * scheduled; the schedules saved here carry reminders.
     */
    @Before
    fun exactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    /**
     * Runs after each test, failed ones included, so the device one test started does not carry
     * over into the next.
     */
    @After
    fun signOut() = SignedInDevice.stop()

    /** Signed in and synced; the account's calendar API holds its default folder "Home" (id 100). */
    private fun signedInWithDefaultFolder() = SignedInDevice.start(sync = false).also {
        // Folder id 100 is the id every test later reads back with device.calendar.events(100);
        // the 3 matches the ScheduleColor.Id(3) that saveWeekly gives its folder.
        it.calendar.addFolder(100, "Home", 3, true)
        // The sync runs here, after the folder exists, because start was called with sync = false.
        SignedInDevice.runFirstSync(it.promotion)
    }

    /**
     * Read anew at each step, since every click that opens a dialog makes a newer one the latest.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * The calendar list's add button opens the editor on that day; title, all day, colour,
     * reminder, memo, place and a weekly repeat are set through their dialogs and screens; saved,
     * the schedule goes back to the calendar and is sent to the calendar API.
     */
    @Test
    fun newScheduleFromTheCalendarIsSavedAndSynced() {
        val device = signedInWithDefaultFolder()
        val app = RuntimeEnvironment.getApplication()
        // The edit intent for 2026-03-14 opens the calendar on that day, the date the uploaded
        // startTime is checked against below.
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, CalendarActivity.createEditIntent(app, millis(2026, 3, 14)))
            .setup().get()
        calendar.findViewById<View>(R.id.calendar_footer_list_layout).performClick()
        // findAll also returns views that are not shown, so this keeps polling until an add button
        // is actually on screen.
        waitFor { findAll(calendar.window.decorView, R.id.calendar_day_add).firstOrNull { it.isShown } }!!.performClick()
        // Robolectric only records the started activity, so its intent is taken here to build the
        // editor by hand.
        val add = shadowOf(calendar).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, add.intent).setup().get()
        // Lets the editor's queued start-up work run before any field is set.
        SignedInDevice.idle(300)

        editor.findViewById<EditText>(R.id.edit_title).setText("歯医者")
        editor.findViewById<CompoundButton>(R.id.switch_all_day).isChecked = true
        editor.findViewById<View>(R.id.text_color).performClick()
        // Picks the second cell of the palette; after this choice the uploaded row is expected to
        // carry colorId "1".
        findAll(dialog().findViewById(R.id.color_palette)) { it is ColorCellView }[1].performClick()
        tap(dialog().findViewById(R.id.action_btn))
        editor.findViewById<View>(R.id.text_reminder).performClick()
        (dialog().findViewById<ViewGroup>(R.id.dialog_action_layout).getChildAt(0) as ViewGroup).findViewById<View>(R.id.dialog_action_layout).performClick()
        tap(dialog().findViewById(R.id.dialog_ok))
        editor.findViewById<View>(R.id.text_memo).performClick()
        dialog().findViewById<EditText>(R.id.text_description_field).setText("保険証")
        tap(dialog().findViewById(R.id.ok_button))
        editor.findViewById<View>(R.id.text_location).performClick()
        val place = shadowOf(editor).nextStartedActivityForResult
        // Feeds the editor the result the place screen would return: a location named 駅前歯科 under
        // the extra "request_location".
        shadowOf(editor).receiveResult(place.intent, Activity.RESULT_OK, Intent().putExtra("request_location", Location2.FACTORY.fromName("駅前歯科")))
        editor.findViewById<View>(R.id.text_recurrence).performClick()
        // findText gives the label and its parent is the clickable row; weekly on 2026-03-14, a
        // Saturday, is why byDays is expected to be ["SA"].
        findText(dialog().findViewById(R.id.clickable_area), "毎週")!!.let { (it.parent as View).performClick() }
        tap(dialog().findViewById(R.id.dialog_ok))
        editor.findViewById<View>(R.id.button_save).performClick()
        // Both conditions are needed: the result intent is read from the finished editor, and the
        // row appears in the API only once the sync has sent it.
        waitUntil { editor.isFinishing && device.calendar.events(100).size == 1 }

        val saved = shadowOf(editor).resultIntent.getSerializableExtra("ARG_EVENT") as Schedule // back to the calendar
        assertEquals(listOf("歯医者", "駅前歯科", "保険証"), listOf(saved.summary.value, saved.location?.name, saved.comment?.value))
        val sent = device.calendar.events(100).single() // the stored row, uploaded by the sync after the save
        // startTime is in seconds, so it is scaled to milliseconds before %tF formats it as a date
        // in the default zone.
        assertEquals(listOf("歯医者", "保険証", "駅前歯科", "1", "true", "2026-03-14"),
            listOf("summary", "comment", "location", "colorId", "allDay").map { sent[it].asString } +
                String.format("%tF", sent["startTime"].asLong * 1000))
        assertEquals("[{\"offset\":0}]", sent["reminders"].toString())
        assertEquals("[\"SA\"]", sent["recurrence"].asJsonObject["byDays"].toString())
    }

    /**
     * Another app's ACTION_EDIT with CalendarContract extras reaches the editor through
     * ScheduleEditRootActivity, filled with its title, memo and time; another action just finishes.
     */
    @Test
    fun editIntentFromAnotherAppOpensTheEditorFilledIn() {
        signedInWithDefaultFolder()
        val app = RuntimeEnvironment.getApplication()
        // The end is 1,800,000 ms, 30 minutes, after the start, which gives the 10:00 - 10:30
        // range asserted below.
        val edit = Intent(Intent.ACTION_EDIT).setClass(app, ScheduleEditRootActivity::class.java)
            .putExtra(CalendarContract.Events.TITLE, "面談").putExtra(CalendarContract.Events.DESCRIPTION, "3階会議室")
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, millis(2026, 5, 8)).putExtra(CalendarContract.EXTRA_EVENT_END_TIME, millis(2026, 5, 8) + 1_800_000)
        val root = Robolectric.buildActivity(ScheduleEditRootActivity::class.java, edit).setup().get()
        // The root activity finishes itself after forwarding, so the editor has to be built from
        // the intent it started.
        assertTrue(root.isFinishing)
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        // The folder field fills in later; waiting for "Home" makes sure the default folder is set
        // before all fields are compared.
        waitUntil { editor.findViewById<TextView>(R.id.text_folder).text.toString() == "Home" }
        assertEquals(listOf("面談", "3階会議室", "2026/05/08 10:00 - 2026/05/08 10:30", "Home"),
            listOf(R.id.edit_title, R.id.text_memo, R.id.text_time, R.id.text_folder).map { editor.findViewById<TextView>(it).text.toString() })

        // Clears the activities recorded so far, so the null check below sees only what the
        // ACTION_VIEW launch starts.
        shadowOf(app).clearNextStartedActivities()
        // Intent(edit) copies the extras, so only the action differs from the case above.
        val view = Robolectric.buildActivity(ScheduleEditRootActivity::class.java, Intent(edit).setAction(Intent.ACTION_VIEW)).setup().get()
        assertTrue(view.isFinishing)
        assertEquals(null, shadowOf(view).nextStartedActivity)
    }

    /** A weekly schedule of the account's "Home" folder, saved on this device (10:00-11:00, every Wednesday, 4 times). */
    private fun saveWeekly(guid: String): Schedule {
        // Folder id 100 and colour id 3 match the folder that signedInWithDefaultFolder adds to
        // the API.
        val folder = folder(guid, 100, "Home", ScheduleColor(ScheduleColor.Id(3), Rgb("#FCC6A6"), Rgb("#FCC6A6"), Rgb("#333333")))
        val zone = TimeZone.getDefault()
        // 2026-03-04 is a Wednesday, the repeat's only weekday, so with a count of 4 the dates are
        // 4, 11, 18 and 25 March, the ones the later tests check.
        val start = Unixtime.fromMillis(millis(2026, 3, 4))
        // The end is 3600 seconds after the start, shown as 10:00〜11:00; Reminder.Offset(10) is
        // shown as 10分前.
        val draft = Schedule.Internal.InternalDraft(
            folder, Schedule.Summary2("ヨガ"), Location2.FACTORY.fromName("公民館"), Schedule.Comment("マット持参"),
            Schedule.Time(start, start.plusSeconds(3600), zone, zone, false), listOf(Reminder(Reminder.Offset(10))),
            Recurrence.Weekly(limit = Recurrence.Limit.Count(4), exceptIds = emptyList(), dayOfWeeks = listOf(Recurrence.DayOfWeek.WEDNESDAY)),
            Schedule.AccessLevel.DEFAULT, null, Schedule.ColorState.DefaultColor, null, null, start,
        )
        // Saves through the app's repository on the io scheduler and blocks until the stored
        // schedule comes back.
        return AppComponentFactory.createRemoteConfigRepository(RuntimeEnvironment.getApplication())
            .createSchedule(draft, zone).subscribeOn(Schedulers.io()).blockingGet()
    }

    /**
     * The detail screen shows a saved weekly schedule; edited as a whole it is renamed and moved
     * to 14:00-15:00; deleting "this one" drops its date from the repeat, deleting "all" drops the
     * schedule; each change is sent to the calendar API.
     */
    @Test
    fun savedScheduleIsShownEditedAndDeleted() {
        val device = signedInWithDefaultFolder()
        val weekly = saveWeekly(device.guid)
        val detail = openDetail(weekly)
        // The expected texts come from saveWeekly's draft: title, date with time, repeat,
        // reminder, place and memo, in the order of the ids.
        assertEquals(listOf("ヨガ", "3月4日 (水)  10:00〜11:00", "毎週水曜日、4回", "10分前", "公民館", "マット持参"),
            listOf(R.id.schedule_title, R.id.date, R.id.recurrence, R.id.alarm, R.id.locale, R.id.memo)
                .map { detail.findViewById<TextView>(it).text.toString() })

        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.toolbar_edit).visibility) // the owner may edit it
        detail.findViewById<View>(R.id.toolbar_edit).performClick()
        // Choosing 全ての予定 edits the whole series rather than one date.
        findText(dialog().findViewById(R.id.content_main), "全ての予定")!!.let { (it.parent as View).performClick() }
        tap(dialog().findViewById(R.id.dialog_ok))
        // The editor is built from the intent the detail screen started for a result.
        val editor = Robolectric.buildActivity(ScheduleEditActivity::class.java, shadowOf(detail).nextStartedActivityForResult.intent).setup().get()
        editor.findViewById<EditText>(R.id.edit_title).setText("ホットヨガ")
        editor.findViewById<View>(R.id.text_time).performClick()
        dialog().findViewById<View>(R.id.start_date_hour_tab).performClick()
        // The digit keys 1, 4, 00 and then 1, 5, 00 enter the start and end times, 14:00 and
        // 15:00, asserted below.
        listOf(R.id.num_1, R.id.num_4, R.id.num_00, R.id.num_1, R.id.num_5, R.id.num_00).forEach { dialog().findViewById<View>(it).performClick() }
        tap(dialog().findViewById(R.id.ok))
        editor.findViewById<View>(R.id.button_save).performClick()
        // Waits on the new summary, since the row keeps the old title until the edit has been
        // uploaded.
        waitUntil { editor.isFinishing && device.calendar.events(100).singleOrNull()?.get("summary")?.asString == "ホットヨガ" }
        // Read back from March 4, the first date, so the stored times are checked as well as the
        // uploaded one.
        val edited = schedulesOn(2026, 3, 4).single()
        val sent = device.calendar.events(100).single()
        assertEquals(listOf("ホットヨガ", "14:00", "15:00", "14:00"), listOf(sent["summary"].asString, String.format("%tR", sent["startTime"].asLong * 1000),
            String.format("%tR", edited.time.endTime.millis), String.format("%tR", edited.time.startTime.millis)))

        // Deleting only this date keeps the row but adds the date's start, in seconds, to the
        // repeat's exceptIds.
        delete(openDetail(edited), DeleteEventDialogFragment.DeleteType.Single)
        waitUntil { device.calendar.events(100).single()["recurrence"].asJsonObject["exceptIds"].toString() == "[${edited.time.startTime.seconds}]" }
        assertEquals("[${edited.time.startTime.seconds}]", device.calendar.events(100).single()["recurrence"].asJsonObject["exceptIds"].toString())
        // March 4 is gone while March 11 still appears, so only the excepted date was removed.
        assertEquals(listOf(0, 1), listOf(4, 11).map { schedulesOn(2026, 3, it).size })

        // Deleting all from the March 11 date marks the whole row; single() shows the row is kept,
        // flagged deleted, rather than removed.
        delete(openDetail(schedulesOn(2026, 3, 11).single()), DeleteEventDialogFragment.DeleteType.All)
        waitUntil { device.calendar.events(100).single()["deleted"]?.asBoolean == true }
        assertEquals(true, device.calendar.events(100).single()["deleted"].asBoolean)
        assertEquals(0, schedulesOn(2026, 3, 11).size)
    }

    /** The detail's delete of a one-off schedule asks in words, naming its folder hidden from this account's list; OK deletes it. */
    @Test
    fun oneOffScheduleDeleteAsksInWords() {
        val device = signedInWithDefaultFolder()
        // Ten hours (36,000,000 ms) after millis(2026, 3, 5); with newFolder the schedule goes
        // into a separate folder, which the dialog names as the hidden folder Work.
        saveWorkSchedule(device.guid, "歯医者", millis(2026, 3, 5) + 36_000_000, newFolder = true)
        val detail = openDetail(schedulesOn(2026, 3, 5).single())
        detail.findViewById<View>(R.id.toolbar_delete).performClick()
        SignedInDevice.idle(100)
        // The confirmation is looked up among the fragments of each fragment's parent manager
        // rather than as the latest dialog.
        val dialog = detail.supportFragmentManager.fragments.flatMap { it.parentFragmentManager.fragments }
            .filterIsInstance<FolderFilterDialog>().first().requireView()
        // The texts are compared as a list, so their order is part of the check.
        assertEquals(listOf("非表示のフォルダ「Work」の予定です。削除すると全ての端末から削除されます。", "Cancel", "OK", "この予定を削除しますか？"), visibleTexts(dialog))
        tap(dialog.findViewById(R.id.positive))
        // Gives the delete time to finish before the day is read back.
        SignedInDevice.idle(1000)
        assertEquals(0, schedulesOn(2026, 3, 5).size)
    }

    /** A schedule that starts at 00:00 is on its own day, not on the day before. */
    @Test
    fun midnightStartIsOnItsOwnDayOnly() {
        val device = signedInWithDefaultFolder()
        // Ten hours before millis(2026, 10, 19), the same offset schedulesOn subtracts, so the
        // start is the very instant from which schedulesOn reads the 19th.
        saveWorkSchedule(device.guid, "深夜便", millis(2026, 10, 19) - 36_000_000, newFolder = true)
        // The 18th lists nothing and the 19th lists the schedule once.
        assertEquals(listOf(0, 1), listOf(18, 19).map { schedulesOn(2026, 10, it).size })
    }

    /**
     * A later date of a weekly schedule opens as itself; deleting "this one" drops just that date,
     * "this and later" from a later date keeps the dates before it.
     */
    @Test
    fun laterDatesOfARepeatAreOpenedAndDeletedAsThemselves() {
        val device = signedInWithDefaultFolder()
        saveWeekly(device.guid)
        // March 11 is the second date of saveWeekly's repeat; the detail must show that date, not
        // the first one.
        val detail = openDetail(schedulesOn(2026, 3, 11).single())
        assertEquals("3月11日 (水)  10:00〜11:00", detail.findViewById<TextView>(R.id.date).text.toString())
        delete(detail, DeleteEventDialogFragment.DeleteType.Single)
        // Only March 11 is gone; the dates before and after it remain.
        assertEquals(listOf(1, 0, 1, 1), listOf(4, 11, 18, 25).map { schedulesOn(2026, 3, it).size })

        // Cut from March 18 removes that date and every later one.
        delete(openDetail(schedulesOn(2026, 3, 18).single()), DeleteEventDialogFragment.DeleteType.Cut)
        assertEquals(listOf(1, 0, 0, 0), listOf(4, 11, 18, 25).map { schedulesOn(2026, 3, it).size })
        // March 4 still stands, so the row in the API is kept rather than flagged deleted.
        assertEquals(false, device.calendar.events(100).single()["deleted"].asBoolean)
    }

    /** A schedule the calendar API read from a booking mail of [genre], with its [detail] fields. */
    private fun booked(id: String, summary: String, at: Long, genre: String, service: String, detail: JsonObject) = JsonObject().apply {
        // These fields are given as empty strings, not left out.
        listOf("comment", "location", "stampId", "url").forEach { addProperty(it, "") }
        addProperty("eventId", id); addProperty("folderId", 100); addProperty("summary", summary)
        // Times are Unix seconds; each booking lasts one hour.
        addProperty("startTime", at); addProperty("endTime", at + 3600); addProperty("allDay", false)
        addProperty("startTz", "Asia/Tokyo"); addProperty("endTz", "Asia/Tokyo")
        addProperty("accessLevel", 0); addProperty("colorId", 0); addProperty("clientUpdatedTime", 1L)
        add("structuredData", JsonObject().apply {
            add("detail", JsonObject().apply { add(genre, detail) })
            add("meta", JsonObject().apply {
                // Every key of detail is listed as extracted, so the list always matches the
                // fields that were given.
                add("extractedProperties", JsonArray().apply { detail.keySet().forEach { add(it) } })
                addProperty("genre", genre); addProperty("service", service); addProperty("source", "mail"); addProperty("version", 1)
            })
        })
    }

    /**
     * Schedules read from booking mails open in their genre's detail layout, which shows the
     * booking's own fields; its report-a-problem link opens a web address.
     */
    @Test
    fun bookingSchedulesShowTheirGenresLayout() {
        // Started without signedInWithDefaultFolder because the bookings must be in the API before
        // the first sync reads it.
        val device = SignedInDevice.start(sync = false)
        device.calendar.addFolder(100, "Home", 3, true)
        // The API takes seconds, so the milliseconds are divided by 1000.
        val at = millis(2026, 3, 20) / 1000
        device.calendar.addEvent(booked("g-1", "ビストロ予約", at, "gourmet", "any",
            JsonObject().apply { addProperty("menu", "季節のコース"); addProperty("numberOfPeople", "2"); addProperty("price", "12000"); addProperty("phone", "03-1234-5678") }))
        // The train starts 7200 seconds, two hours, later, so sorting by start below gives gourmet
        // first and train second.
        device.calendar.addEvent(booked("t-1", "新幹線", at + 7200, "train", "any",
            JsonObject().apply { addProperty("departureStation", "東京"); addProperty("arrivalStation", "新大阪"); addProperty("seat", "7号車12A"); addProperty("price", "14720") }))
        SignedInDevice.runFirstSync(device.promotion)

        // Each schedule opens its own detail screen; the fragment in the detail container shows
        // which layout was chosen.
        val (gourmet, train) = schedulesOn(2026, 3, 20).sortedBy { it.time.startTime.seconds }
            .map { openDetail(it).supportFragmentManager.findFragmentById(R.id.fragment_schedule_detail)!! }
        assertTrue(gourmet is GourmetDetailFragment && train is TrainScheduleDetailFragment)
        assertTrue(visibleTexts(gourmet.requireView()).containsAll(listOf("ビストロ予約", "人数", "2", "メニュー", "季節のコース", "料金", "12000", "03-1234-5678")))
        assertTrue(visibleTexts(train.requireView()).containsAll(listOf("新幹線", "東京", "新大阪", "7号車12A", "14720")))
        gourmet.requireView().findViewById<View>(R.id.report_problem).performClick()
        // Only the scheme of the started intent's data is checked, not the full address.
        assertEquals("https", shadowOf(gourmet.requireActivity()).nextStartedActivity.data?.scheme)
    }

    /** The schedules the calendar lists on the given day, read from its 00:00 as the calendar reads it. */
    private fun schedulesOn(year: Int, month: Int, day: Int) =
        ServiceProvider.createAdModule(RuntimeEnvironment.getApplication()).getEventsOnDate(Unixtime.fromMillis(millis(year, month, day) - 36_000_000), false)
            .subscribeOn(Schedulers.io()).blockingGet(emptyList())

    /**
     * Waits until the detail fragment has a view, because callers read its fields and press its
     * buttons right away.
     */
    private fun openDetail(schedule: Schedule) = Robolectric.buildActivity(ScheduleDetailActivity::class.java,
        ScheduleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), schedule)).setup().get().also { detail -> waitUntil { detail.supportFragmentManager.findFragmentById(R.id.fragment_schedule_detail)?.view != null } }

    /** The detail's delete button, then [type] and OK in the repeat delete dialog. */
    private fun delete(detail: ScheduleDetailActivity, type: DeleteEventDialogFragment.DeleteType) {
        detail.findViewById<View>(R.id.toolbar_delete).performClick()
        // Lets the delete dialog be added before the fragment lists are searched.
        SignedInDevice.idle(100)
        val dialog = detail.supportFragmentManager.fragments.flatMap { it.parentFragmentManager.fragments }
            .filterIsInstance<DeleteEventDialogFragment>().first().requireView()
        // The visible texts serve as the failure message, so a failing check shows what the dialog
        // held; all three choices must be offered whatever type is then picked.
        assertTrue(visibleTexts(dialog).toString(), visibleTexts(dialog).containsAll(listOf("繰り返し予定を全ての端末から削除します", "全ての予定", "この予定のみ", "以降の予定", "Cancel", "OK")))
        // The row is found by the text of the chosen type's string resource, and its parent row is
        // clicked.
        findText(dialog, detail.getString(type.labelResId))!!.let { (it.parent as View).performClick() }
        tap(dialog.findViewById(R.id.positive_button))
        // Returns only after the detail screen finishes, which callers rely on before they read
        // the days back.
        waitUntil { detail.isFinishing }
    }

    /**
     * Matches by id, including views that are hidden.
     */
    private fun findAll(root: View, id: Int): List<View> = findAll(root) { it.id == id }

    /**
     * Searches depth first, the root before its children; a view that is not a ViewGroup has no
     * children to search.
     */
    private fun findAll(root: View, match: (View) -> Boolean): List<View> =
        (if (match(root)) listOf(root) else emptyList()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { findAll(root.getChildAt(it), match) } else emptyList())
}
