package jp.co.weltalin.android.ycalendar

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.millis
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.calendar.model.Guid
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The old home screen (MainActivity) started from its intent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class MainActivityTest {

    @After
    fun signOut() {
        AppComponentFactory.createRemoteConfigRepository(RuntimeEnvironment.getApplication())
            .deleteSchedules(Guid(SignedInDevice.GUID)).subscribeOn(Schedulers.io()).blockingAwait()
        SignedInDevice.stop()
    }

    /** The month of the intent's date shows the schedule saved on it; the menu button opens the settings. */
    @Test
    fun monthShowsTheSavedScheduleAndTheMenuOpensSettings() {
        val device = SignedInDevice.start()
        val date = millis(2026, 3, 20)
        saveWorkSchedule(device.guid, "歯医者", date, true)
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntentWithDialog(app, date, -1))
            .setup().get()

        assertEquals("2026年3月", activity.findViewById<TextView>(R.id.bar_date).text.toString())
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        waitUntil(3000) { visibleTexts(pager).any { it.contains("歯医者") } }
        val shown = visibleTexts(pager)
        assertTrue(shown.toString(), shown.any { it.startsWith("20\n") && it.contains("歯医者") })

        activity.findViewById<View>(R.id.config_area).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The screen redraws the quick tool on a thread of its own; it ends here, before the device
        // is reset, so it cannot write into the next test's app.
        SignedInDevice.idle(2000)
    }
}
