package jp.co.weltalin.android.ycalendar.stamp

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Issue 8, jobs 4 and 5: stamp settings and a stamp on a day. */
@RunWith(RobolectricTestRunner::class)
class StampJobsTest {

    private fun rows(list: RecyclerView): List<android.view.View> {
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            list.measure(0, 0); list.layout(0, 0, 1080, 6000)
            if (list.childCount > 0) break
            Thread.sleep(100)
        }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Job 4: the settings screen (as SettingsActivity opens it) lists the categories; hiding one is saved and reported. */
    @Test
    fun stampSettingsListsCategoriesAndSavesAHiddenOne() {
        val app = RuntimeEnvironment.getApplication()
        val repository = AppComponentFactory.createReminderRepository(app)
        val stored = repository.getStampCategories().subscribeOn(Schedulers.io()).blockingGet()
        val controller = Robolectric.buildActivity(StampSettingsActivity::class.java, StampSettingsActivity.newIntent(app)).setup()
        val activity = controller.get()
        // The <fragment> tag gives the fragment's list its own id.
        val shown = rows(activity.supportFragmentManager.findFragmentById(R.id.stamp_setting_fragment)!!.requireView() as RecyclerView)
        assertEquals(stored.map { it.label.value }, shown.map { it.findViewById<TextView>(R.id.title).text.toString() })

        val first = stored.first()
        assertTrue(first.isVisible)
        shown.first().findViewById<android.view.View>(R.id.check_stamp_area).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("extraIsChangedSetting", false))

        controller.pause()
        var saved: Boolean? = null
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            saved = repository.getStampCategories().subscribeOn(Schedulers.io()).blockingGet()
                .first { it.label == first.label }.isVisible
            if (saved == false) break
            Thread.sleep(100)
        }
        assertFalse(saved!!)
    }
}
