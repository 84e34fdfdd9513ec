package wrapper

import android.content.Context
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.setting.ShareDialog

/**
 * The text a schedule is shared as, bound to a context.
 */
class ShareManagerWrapper(private val context: Context) {

    fun createShareContent(event: Schedule): String = ShareDialog.buildScheduleShareText(context, event)
}
