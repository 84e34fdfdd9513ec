/*
 * Checks that DetourPresenterImpl.onResume turns the view's action code into one screen start.
 * RecordingView records every call in order, so the tests compare the list of calls.
 */
package detour

import org.junit.Assert.assertEquals
import org.junit.Test

class DetourPresenterImplTest {

    /**
     * clearActionCode sets the code to 0, so whatever the presenter reads after clearing it is 0
     * and not the first action.
     */
    private class RecordingView(private var code: Int) : DetourView {
        val opened = ArrayList<String>()
        override fun getActionCode() = code
        override fun clearActionCode() { code = 0 }
        override fun startScheduleEdit() { opened.add("scheduleEdit") }
        override fun startThemeStore() { opened.add("themeStore") }
        override fun startViewModeSettings() { opened.add("viewMode") }
        override fun startCalendar() { opened.add("calendar") }
        override fun startSettingsDetails() { opened.add("settingsDetails") }
        override fun startInfoSettings() { opened.add("info") }
        override fun startWidgetSettings() { opened.add("widget") }
        override fun startWeatherSettings() { opened.add("weather") }
        override fun startEventCalendar() { opened.add("eventCalendar") }
        override fun startFortuneSettings() { opened.add("fortune") }
        override fun close() { opened.add("close") }
    }

    /**
     * Builds a new view and presenter for each code and calls onResume once only.
     */
    private fun open(code: Int): List<String> = RecordingView(code).also { DetourPresenterImpl(it).onResume() }.opened

    @Test
    fun actionCodeOpensItsScreen() {
        // Each code opens exactly one screen: 10 weather, 21 event calendar, 14 info and 8 theme
        // store.
        assertEquals(listOf("weather"), open(10))
        assertEquals(listOf("eventCalendar"), open(21))
        assertEquals(listOf("info"), open(14))
        assertEquals(listOf("themeStore"), open(8))
    }

    @Test
    fun comingBackAfterTheScreenClosesTheDetourOnTheCalendar() {
        val view = RecordingView(3)
        val presenter = DetourPresenterImpl(view)
        presenter.onResume()
        // The second onResume stands for coming back from the widget screen. It must record close
        // and then calendar, in that order, after the first resume's widget.
        presenter.onResume()
        assertEquals(listOf("widget", "close", "calendar"), view.opened)
    }
}
