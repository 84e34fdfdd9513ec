/*
 * Shows a basic-style dialog with the recurrence title, an empty-state icon and message; pressing
 * OK dismisses it and then runs the caller's action.
 */
package app.recurrence2

import android.app.Activity
import app.common.CommonDialog
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R

class EmptyStateView: CommonDialog() {

    fun setupWithAction(
        activity: Activity,
        actionListener: () -> Unit
    ) {

        showWithOptions(activity, DialogHelper.DialogStyle.BASIC)

        // ヘッダ
        setHeader(activity.getString(R.string.recurrence2_title), R.drawable.iconcmn_empty_state_48)

        // ボディ
        setMessage(R.string.recurrence2_empty)

        // OK
        bindOk(activity) {

            // Dismiss is called before the callback, so the action runs after this dialog's
            // dismiss call.
            dismiss()
            actionListener()

        }

        clearOkListener()

        showDialog(activity)
    }

}
