package jp.co.weltalin.android.ycalendar.presentation.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.invaliddata.InvalidDataHelpActivity
import jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Issue 12 (settings_pages) jobs, each screen started through its manifest entry with the manifest's app. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesJobsTest {

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.visibility != View.VISIBLE) return out
        if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun <T : Activity> start(cls: Class<T>): T =
        Robolectric.buildActivity(cls).setup().get().also { ShadowLooper.idleMainLooper() }

    /** Job 9: the view mode screen shows the stored view mode. */
    @Test
    fun viewModeScreenShowsTheStoredMode() {
        val app = RuntimeEnvironment.getApplication()
        CalendarPreferences.getInstance(app).setViewMode(1)
        val activity = start(ViewModeSettingsActivity::class.java)
        assertEquals(app.getString(R.string.view_mode_free_scroll),
            activity.findViewById<TextView>(R.id.setting_state).text.toString())
    }

    /** Job 8: the invalid data help page opens with its title. */
    @Test
    fun invalidDataHelpOpens() {
        val activity = start(InvalidDataHelpActivity::class.java)
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.common_title_faq_invalid_data)))
    }
}
