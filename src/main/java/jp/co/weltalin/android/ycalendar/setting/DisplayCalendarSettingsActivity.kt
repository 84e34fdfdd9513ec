package jp.co.weltalin.android.ycalendar.setting

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.account.label.FolderListView
import jp.co.weltalin.android.ycalendar.R

/**
 * Settings screen that turns the display of each calendar on and off: the folders are listed in
 * FolderListView's calendar toggle mode, which stores each switch.
 */
class DisplayCalendarSettingsActivity : AppCompatActivity() {

    private lateinit var folderList: FolderListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_folder_list_calendar)
        folderList = FolderListView(this, findViewById<LinearLayout>(R.id.folder_list_layout),
            FolderListView.DisplayMode.ToggleMode.CalendarToggleMode)
    }

    override fun onResume() {
        super.onResume()
        folderList.refresh()
    }
}
