package jp.co.weltalin.android.ycalendar.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.account.label.FolderListView
import jp.co.weltalin.android.ycalendar.R

/**
 * Settings screen that picks the calendar new schedules are saved to: the folders are listed in
 * FolderListView's save-folder select mode, which stores the choice.
 */
class DefaultCalendarSettingsActivity : AppCompatActivity() {

    private lateinit var folderList: FolderListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_folder_list_calendar)
        folderList = FolderListView(this, findViewById<LinearLayout>(R.id.folder_list_layout),
            FolderListView.DisplayMode.SelectMode.SelectSaveMode)
    }

    override fun onResume() {
        super.onResume()
        folderList.refresh()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, DefaultCalendarSettingsActivity::class.java)
    }
}
