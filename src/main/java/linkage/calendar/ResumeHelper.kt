package linkage.calendar

import androidx.fragment.app.FragmentActivity
import jp.co.weltalin.android.ycalendar.R
import ui.dialog.CustomDialogFragment

/**
 * Run by the linkage screen on each resume while the app info marks the linkage service as in an
 * emergency: it tells the user that linkage statuses may be out of date. One notice at a time.
 */
object ResumeHelper {

    private const val TAG_EMERGENCY_DIALOG = "tag_linkage_emergency_dialog"

    @JvmStatic
    fun resume(activity: FragmentActivity) {
        if (activity.isFinishing) return
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.findFragmentByTag(TAG_EMERGENCY_DIALOG) != null) return
        CustomDialogFragment.DialogBuilder()
            .setTitle(activity.getString(R.string.linkage_emergency_title))
            .setMainMessageWithHtml(activity.getString(R.string.linkage_emergency_message))
            .setPositiveButtonText(activity.getString(R.string.common_ok))
            .hideNegativeButton()
            .setCancelable(true)
            .build(0)
            .show(fragmentManager, TAG_EMERGENCY_DIALOG)
    }
}
