package jp.co.weltalin.android.ycalendar.develop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 13, job 3 (developer menu): the menu opens the event tool, the tool stores the schedules
 * asked for in the app's database, and its status check opens the database check screen, which
 * lists that many rows of the in-app schedule table.
 */
@RunWith(RobolectricTestRunner::class)
class DevelopMenuActivityTest {

    @Test
    fun eventToolStoresSchedulesThatTheDatabaseCheckLists() {
        val app = RuntimeEnvironment.getApplication()
        val menu = Robolectric.buildActivity(DevelopMenuActivity::class.java, Intent(app, DevelopMenuActivity::class.java))
            .setup().get()
        menu.findViewById<LinearLayout>(R.id.develop_event_row).performClick()
        val toolIntent = shadowOf(menu).nextStartedActivity
        assertEquals(DevelopEventRegistActivity::class.java.name, toolIntent.component?.className)

        val tool = Robolectric.buildActivity(DevelopEventRegistActivity::class.java, toolIntent).setup().get()
        tool.findViewById<EditText>(R.id.title).setText("devtest")
        tool.findViewById<EditText>(R.id.count_per_day).setText("2")
        tool.findViewById<EditText>(R.id.total_count).setText("3")
        tool.findViewById<View>(R.id.event_regist_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        tool.findViewById<View>(R.id.event_regist_status_check).performClick()
        val checkIntent = shadowOf(tool).nextStartedActivity
        assertEquals(DevelopDbCheckActivity::class.java.name, checkIntent.component?.className)

        val check = Robolectric.buildActivity(DevelopDbCheckActivity::class.java, checkIntent).setup().get()
        val list = check.findViewById<LinearLayout>(R.id.dbcheck_list)
        val texts = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.dbcheck_info_row_text)?.text?.toString()
        }
        assertTrue(texts.toString(), texts.any { it.contains("全てのレコード数：3") })
    }
}
