/*
 * Hosts a FolderListView in select-and-save mode inside the shared folder list layout, with its
 * own toolbar title and a back button, and refreshes the list each time the screen resumes; other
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
 * Chooses the calendar that new schedules go to. The tapped row is saved as the default.
 */
class DefaultCalendarSettingsActivity : ToolbarActivity() {

    /**
     * Set in onCreate; onResume always follows onCreate, so the refresh never meets an unassigned
     * field.
     */
    private lateinit var folderListView: FolderListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_folder_list)
        setToolbar(getString(R.string.menu_setting_default_cal))
        setBackBtn()

        // SelectSaveMode is the part that differs from the colour and display screens built on the
        // same layout.
        folderListView = FolderListView(
            this,
            findViewById<LinearLayout>(R.id.layout_settings_folder_list),
            FolderListView.DisplayMode.SelectMode.SelectSaveMode
        )
    }

    override fun onResume() {
        super.onResume()
        folderListView.refresh()
    }

    companion object {
        /**
         * Lets Java code call createIntent without naming Companion.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, DefaultCalendarSettingsActivity::class.java)
    }
}
