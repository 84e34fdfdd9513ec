/*
 * Builds the calendar display screen: a FolderListView in calendar toggle mode placed in the
 * shared folder list layout, with a toolbar title and back button, refreshed on each resume; other
 * code opens it through createIntent.
 */
package jp.co.weltalin.android.ycalendar.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import app.account.label.FolderListView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity

/**
 * Turns the display of each calendar on and off: the folders are listed in FolderListView's
 * calendar toggle mode, which stores each switch.
 */
class DisplayCalendarSettingsActivity : ToolbarActivity() {

    /**
     * Assigned in onCreate before onResume can read it; any earlier read would throw.
     */
    private lateinit var folderListView: FolderListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_folder_list)
        setToolbar(getString(R.string.details_calendar_display_subject))
        setBackBtn()

        // Apart from the title, this mode is all that separates the screen from the colour and
        // default calendar screens on the same layout.
        folderListView = FolderListView(
            this,
            findViewById<LinearLayout>(R.id.layout_settings_folder_list),
            FolderListView.DisplayMode.ToggleMode.CalendarToggleMode
        )
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after onCreate, so the list is refreshed whenever
        // the screen returns to the front.
        folderListView.refresh()
    }

    companion object {
        /**
         * Gives Java callers a static createIntent.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, DisplayCalendarSettingsActivity::class.java)
    }
}
