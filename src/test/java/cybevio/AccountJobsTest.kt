/*
 * Runs account flows through real activities under Robolectric. A signed-in device is faked by
 * SignedInDevice, and a local CalDAV server is reached through a system property. Logout is driven
 * from the settings details screen, through the separate logout activity and back. The recovery
 * tests build a device whose database key is lost, then run RecoveryActivity until it finishes.
 * They check the restored key, the data sent to the server, or the support notice shown on
 * failure. tearDown stops the server, clears the property and stops the device after every test.
 */
package cybevio

import android.app.Activity
import app.calendar.bulk.SyncManager
import app.calendar.sync.SyncDbManager
import app.recovery.RecoveryManager
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.keystore.RecoveryActivity
import keystore.KeyStore2
import org.robolectric.shadows.ShadowAlarmManager
import android.content.ContentValues
import android.content.Intent
import app.stamp2.BackupEventManager
import app.calendar.model.Unixtime
import app.place.TutorialStatus
import android.view.View
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.SignedInDevice
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsDetailsActivity
import jp.co.weltalin.cybevio.YJLoginManager
import jp.co.weltalin.cybevio.sso.logout.LogoutInvisibleActivity
import org.junit.After
import server.CaldavServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import jp.co.weltalin.android.ycalendar.started
import jp.co.weltalin.android.ycalendar.tap
import jp.co.weltalin.android.ycalendar.waitUntil
import jp.co.weltalin.android.ycalendar.waitFor

/** The account: log out from the settings details; recovery from the start. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private var caldav: CaldavServer? = null

    @After
    fun tearDown() {
        // Only the recovery tests set caldav, so this stop is skipped when no server was started.
        caldav?.stop()
        System.clearProperty(CaldavServer.CALDAV_PROPERTY)
        SignedInDevice.stop()
    }

    @Test
    fun logOutFromTheSettingsDetailsDropsTheTokenAndTheSyncAccount() {
        SignedInDevice.start()
        val screen = Robolectric.buildActivity(SettingsDetailsActivity::class.java,
            Intent(app, SettingsDetailsActivity::class.java)).setup()
        val settings = screen.get()
        val row = settings.findViewById<View>(R.id.layout_login_yid)
        assertEquals("taro", row.findViewById<TextView>(R.id.summary).text.toString())

        row.performClick()
        // Gives the click's work time to run before the dialog it opens is read.
        SignedInDevice.idle(500)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right))
        // The logout screen opens once the sync before the logout has run (on an io thread).
        waitUntil { shadowOf(settings).peekNextStartedActivityForResult()?.intent?.component?.className == LogoutInvisibleActivity::class.java.name }
        val logout = shadowOf(settings).nextStartedActivityForResult
        // Pauses settings while the logout activity runs, and resumes it after the result is
        // delivered, as a real return to the screen would.
        screen.pause()
        val sdk = started(logout.intent).create().get()
        // Passes the logout activity's own result code and intent back to settings as its activity
        // result.
        shadowOf(settings).receiveResult(logout.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        screen.resume()
        // Waits for both the cleared guid and the hidden summary, so the checks below run after
        // settings has updated the row.
        waitUntil { AppComponentFactory.createEventRepository(app).getCurrentGuid() == null && row.findViewById<View>(R.id.summary).visibility == View.GONE }

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).resultCode)
        assertNull(YJLoginManager.getInstance().getAccessToken(app))
        assertNull(AppComponentFactory.createEventRepository(app).getCurrentGuid())
        assertFalse(CalendarPreferences.getInstance(app).isLoggedIn)
        assertEquals("ログインしていません", row.findViewById<TextView>(R.id.details_subject).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.summary).visibility)
    }

    /**
     * An installed device of the older sync (signed in, sync on, not moved to the new database)
     * with an unsynced schedule, whose key store has lost the sync database's key; its CalDAV
     * server holds one calendar with one event and takes the device's tokens if [accepted].
     */
    private fun lostKeyDevice(accepted: Boolean): CaldavServer.Collection {
        // The device is signed in with sync left off here. Sync is switched on in the preferences
        // further down.
        val device = SignedInDevice.start(sync = false)
        val caldav = CaldavServer("").also { caldav = it }
        // Without accepted tokens the server refuses the device, which is the failure path the
        // last test needs.
        if (accepted) caldav.acceptTokensOf(device.login, device.guid)
        // The server's address from start() is published through the property that the app reads
        // for its CalDAV endpoint.
        System.setProperty(CaldavServer.CALDAV_PROPERTY, caldav.start())
        val calendar = caldav.addCalendar("/dav/taro/Calendar", "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc", "#FF0000")
        caldav.putEvent(calendar, "ev-9.ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nUID:ev-9\r\n"
            + "DTSTART:20261224T100000Z\r\nDTEND:20261224T110000Z\r\nSUMMARY:Party\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
        AppComponentFactory.createSearchRepository(app).apply {
            setViewDate(Unixtime.fromMillis(1_700_000_000_000L)); setMonthState(TutorialStatus.COMPLETE)
        }
        AppComponentFactory.createSyncRepository(app).setAlarmEnabled(false)
        CalendarPreferences.getInstance(app).isSyncEnabled = true
        SyncManager.setSyncStatus(app, 100)
        // An unsynced, dirty backup row that recovery has to carry over.
        BackupEventManager.insertValues(app, ContentValues().apply {
            put("title", "Dentist"); put("dirty", 1); put("uri", "/dav/taro/Calendar/ev-1.ics")
        })
        // Closing the sync database and clearing its instance makes the next use reopen it, so it
        // meets the key store that is reset next.
        SyncDbManager.getInstance(app).close()
        SyncDbManager.clearInstance()
        // The reset replaces the key, so the existing sync database can no longer be opened with
        // it.
        KeyStore2.getInstance(app).reset(app)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        return calendar
    }

    @Test
    fun aLostDatabaseKeyLeadsFromTheStartToRecoveryWhichRestoresTheDataAndReturnsToTheStart() {
        val calendar = lostKeyDevice(accepted = true)
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The start screen, finding the key unusable, sends the app to recovery instead of the
        // calendar.
        val toRecovery = shadowOf(start).nextStartedActivity
        assertEquals(RecoveryActivity::class.java.name, toRecovery.component!!.className)
        val recovery = Robolectric.buildActivity(RecoveryActivity::class.java, toRecovery).setup().get()
        // Recovery runs off the main thread and finishes its activity when done. Up to 15 seconds
        // are allowed.
        waitUntil(15000) { recovery.isFinishing }

        assertEquals(recovery.getString(R.string.text_recovery_success),
            recovery.findViewById<TextView>(R.id.recovering_message).text.toString())
        assertEquals(StartActivity::class.java.name, shadowOf(recovery).nextStartedActivity.component!!.className)
        assertTrue(RecoveryManager.isKeyAvailable(app))
        // The server's log shows a REPORT on the calendar, so recovery synced with it.
        assertTrue(caldav!!.requests().contains("REPORT " + calendar.path))
    }

    /**
     * Recovery of a device of the older sync whose sync database has lost the main calendar's row
     * syncs with the CalDAV server; a schedule edited on the phone that the server has not changed
     * since goes up as edited, and is not replaced by the server's copy.
     */
    @Test
    fun recoveryKeepsAndSendsUpAScheduleEditedOnThePhone() {
        val device = SignedInDevice.start(sync = false)
        val caldav = CaldavServer("").acceptTokensOf(device.login, device.guid).also { caldav = it }
        System.setProperty(CaldavServer.CALDAV_PROPERTY, caldav.start())
        caldav.addCalendar("/dav/taro/Calendar", "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc", "#FF0000")
        val work = caldav.addCalendar("/dav/taro/Calendar", "Work", "#0000FF")
        caldav.putEvent(work, "ev-1.ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nUID:ev-1\r\n"
            + "DTSTART:20261224T100000Z\r\nDTEND:20261224T110000Z\r\nSUMMARY:Dentist\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n")
        CalendarPreferences.getInstance(app).isSyncEnabled = true
        SyncManager.setSyncStatus(app, 100)
        SyncManager.setLoginFinished(app, true)
        // The phone synced the event and then renamed it, without sending that yet.
        val db = SyncDbManager.getInstance(app).database
        // The row's ctag of 1 and dirty 0 mark the calendar as synced.
        val calendarId = db.insert("sync_calendar_table", null, ContentValues().apply {
            put("calendar_displayName", "Work"); put("uri", work.path); put("ctag", "1"); put("dirty", 0)
        })
        val eventId = db.insert("sync_event_table", null, ContentValues().apply {
            put("calendar_id", calendarId); put("title", "Dentist with Hanako"); put("_sync_id", "ev-1"); put("uri", work.path + "ev-1.ics")
            // The etag is taken from the server's own copy, so the server has not changed the
            // event since. dirty 1 marks the phone's rename as not yet sent.
            put("etag", work.etags[work.path + "ev-1.ics"]); put("dtstart", 1_798_106_400_000L); put("dtend", 1_798_110_000_000L)
            put("eventTimezone", "Asia/Tokyo"); put("eventColor", -1); put("allDay", 0); put("dirty", 1); put("delete_flag", 0); put("new_flag", 0); put("parent_event_id", 0)
        })
        // Copies the edited row into the backup that recovery restores from.
        BackupEventManager.backupEventRow(app, eventId)

        val recovery = Robolectric.buildActivity(RecoveryActivity::class.java, Intent(app, RecoveryActivity::class.java)).setup().get()
        waitUntil(15000) { recovery.isFinishing }

        // The server's copy now carries the phone's title, so the edit was sent up and not
        // overwritten.
        assertTrue(work.events[work.path + "ev-1.ics"]!!.contains("SUMMARY:Dentist with Hanako"))
    }

    /** Recovery that fails for another cause than the key or the network (the CalDAV server refuses the token) shows the support notice with its buttons' texts. */
    @Test
    fun aRecoveryFailingOtherwiseShowsTheSupportNotice() {
        lostKeyDevice(accepted = false)
        val recovery = Robolectric.buildActivity(RecoveryActivity::class.java, Intent(app, RecoveryActivity::class.java)).setup().get()
        // Waits up to 15 seconds for a dialog that is showing, and fails on null if none appears.
        val notice = waitFor(15000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!

        assertEquals(listOf(app.getString(R.string.dialog_support_call), app.getString(R.string.dialog_default_close), app.getString(R.string.dialog_support_call_button)),
            listOf(R.id.title, R.id.btn_left, R.id.btn_right).map { notice.findViewById<TextView>(it).text.toString() })
        // The left button closes the notice, and with it the recovery activity.
        notice.findViewById<View>(R.id.btn_left).performClick()
        assertTrue(recovery.isFinishing)
    }
}
