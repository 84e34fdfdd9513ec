/*
 * Reports location-history screen events to EventLogger as checkpoint events, implementing
 * HistoryTracker with no state of its own. Each callback sends one action code plus a label: show,
 * tap, delete or cancel. The permission appeal button and the delete-all dialog reuse one code
 * across several labels. The delete-all button, the single-entry delete button and the history
 * cell send only tap.
 */
package location.history

import app.log2.EventCode.ActionCode
import app.log2.EventLogger

class HistoryAnalytics : HistoryTracker {
    override fun onPermissionAppealShown() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_PERMISSION_APPEAL_BUTTON, "show"
        )
    }

    override fun onPermissionAppealTapped() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_PERMISSION_APPEAL_BUTTON, "tap"
        )
    }

    override fun onDeleteAllDialogShown() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_ALL_DELETE_DIALOG, "show"
        )
    }

    override fun onDeleteAllTapped() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_ALL_DELETE_BUTTON, "tap"
        )
    }

    override fun onDeleteAllConfirmed() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_ALL_DELETE_DIALOG, "delete"
        )
    }

    override fun onDeleteAllCancelled() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_ALL_DELETE_DIALOG, "cancel"
        )
    }

    override fun onHistoryDeleteTapped() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_DELETE_BUTTON, "tap"
        )
    }

    override fun onHistoryCellTapped() {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SCHEDULE_EDIT_LOCATION_HISTORY_CELL, "tap"
        )
    }
}
