/*
 * Builds and shows the event-calendar dialogs by configuring a dialog through successive
 * DialogHelper calls. Each public show method starts with showStyled or showLayout, then sets
 * title, message and buttons, and ends with showDialog. The second button carries the main action;
 * its click goes to a private handler here, which calls notifyOk and dismissDialog on DialogHelper
 * and calls the caller's OnConfirmListener. The emergency and info dialogs instead start other
 * screens or finish the hosting activity, so they take a Context but no listener.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.tracking.SensBeaconLogger
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.setting.FAQSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager.EXECUTE_EVENT_CAL

object EventCalendarDialog : DialogHelper() {

    /**
     * The name argument is formatted into the description string, so the message names the
     * calendar being deleted.
     */
    fun showDeleteDialog(context: Context, name: String, listener: OnConfirmListener) {
        DialogHelper.showStyled(context, DialogHelper.DialogStyle.BASIC)
        DialogHelper.setTitle(context.getString(R.string.schedule_calender_delete_dialog_title))
        DialogHelper.setMessage(context.getString(R.string.schedule_calender_delete_dialog_description, name))
        DialogHelper.setSecondButtonText(context, R.string.delete)
        // The confirm path runs notifyOk, then the listener, then dismissDialog, so the listener
        // runs while the dialog is still showing.
        DialogHelper.setSecondButtonStyle(context) { onDeleteConfirmed(listener, it) }
        DialogHelper.clearFirstButton()

        // Logged before showDialog, so the show event is recorded even if displaying the dialog
        // fails afterwards.
        SensBeaconLogger.logEvent(EXECUTE_EVENT_CAL.EVENT_CAL_SET_DELETE_DIALOG_SHOW)
        DialogHelper.showDialog(context)
    }

    fun showSubscribeDialog(context: Context, listener: OnConfirmListener) {
        DialogHelper.showStyled(context, DialogHelper.DialogStyle.BASIC)
        DialogHelper.setTitle(context.getString(R.string.calendar_subscribe))
        DialogHelper.setMessage(context.getString(R.string.calendar_subscribe_description))
        DialogHelper.setSecondButtonText(context, R.string.event_calendar_subscribe)
        DialogHelper.setSecondButtonStyle(context) { onSubscribeConfirmed(listener, it) }
        DialogHelper.setFirstButtonText(context, R.string.cancel)
        DialogHelper.clearFirstButton()

        DialogHelper.showDialog(context)
    }

    fun showInfoDialog(context: Context, mainText: String) {
        // Uses a custom layout instead of the BASIC style, so the title and message go into that
        // layout's views.
        DialogHelper.showLayout(context, R.layout.dialog_event_calendar_info)
        DialogHelper.setTitle(context.getString(R.string.info_settings_title))
        DialogHelper.setMessage(mainText)
        DialogHelper.setSecondButtonText(context, R.string.event_calendar_dialog_faq_open)
        // The FAQ button dismisses the dialog only after the FAQ screen has been started.
        DialogHelper.setSecondButton(context, DialogHelper.DialogCallback { openFaqSettings(context) })
        DialogHelper.setFirstButtonText(context, R.string.next)
        DialogHelper.clearFirstButton()

        DialogHelper.showDialog(context)
    }

    fun showDisposeDialog(context: Context, listener: OnConfirmListener) {
        DialogHelper.showStyled(context, DialogHelper.DialogStyle.BASIC)
        DialogHelper.setTitle(context.getString(R.string.info_settings_title))
        DialogHelper.setMessageHtml(context.getString(R.string.event_calendar_dialog_dispose_annotation))
        DialogHelper.setSecondButtonText(context, R.string.event_calendar_dialog_dispose_confirm)
        DialogHelper.setSecondButtonStyle(context) { onDisposeConfirmed(listener, it) }
        DialogHelper.setFirstButtonText(context, R.string.next)
        DialogHelper.clearFirstButton()

        DialogHelper.showDialog(context)
    }

    fun showConfirmDialog(context: Context, listener: OnConfirmListener) {
        DialogHelper.showStyled(context, DialogHelper.DialogStyle.BASIC)
        DialogHelper.setTitle(context.getString(R.string.confirm))
        DialogHelper.setMessage(context.getString(R.string.schedule_calendar_app_confirm_description))
        DialogHelper.setSecondButtonText(context, R.string.cancel)
        DialogHelper.setSecondButtonStyle(context) { onSecondaryClicked(listener, it) }
        // With the first button gone and cancel disabled, back and outside taps do nothing, so the
        // second button is the only way to close the dialog, and it always calls onConfirm.
        DialogHelper.setFirstButtonVisibility(View.GONE)
        DialogHelper.setCancelable(false)

        DialogHelper.showDialog(context)
    }

    fun showEmergencyDialog(context: Context) {
        SensBeaconLogger.logEvent(EXECUTE_EVENT_CAL.EVENT_CAL_EMERGENCY_SHOW)
        DialogHelper.showStyled(context, DialogHelper.DialogStyle.BASIC)
        DialogHelper.setTitle(context.getString(R.string.event_calendar_dialog_emerg_title))
        DialogHelper.setMessageHtml(context.getString(R.string.event_calendar_dialog_emerg_desc))

        val closeListener = DialogHelper.DialogCallback { closeEmergencyDialog(context) }
        // Opening info settings leaves this dialog showing, because openInfoSettings never
        // dismisses it.
        DialogHelper.setSecondButton(context, DialogHelper.DialogCallback { openInfoSettings(context) })
        DialogHelper.setSecondButtonText(context, R.string.event_calendar_dialog_emerg_open)
        // Closing through the first button dismisses the dialog and finishes the hosting activity,
        // so the context passed in must be an Activity.
        DialogHelper.bindFirstButton(context, closeListener, null, false)
        DialogHelper.setFirstButtonText(context, R.string.close)
        DialogHelper.setCancelable(false)

        DialogHelper.showDialog(context)
    }

    /**
     * Dismisses before calling the listener, unlike the other confirm handlers, so the listener
     * runs after the dialog is gone.
     */
    private fun onSecondaryClicked(listener: OnConfirmListener, view: View) {
        DialogHelper.dismissDialog()
        listener.onConfirm()
    }

    private fun onSubscribeConfirmed(listener: OnConfirmListener, view: View) {
        DialogHelper.notifyOk()
        listener.onConfirm()
        DialogHelper.dismissDialog()
    }

    private fun onDisposeConfirmed(listener: OnConfirmListener, view: View) {
        DialogHelper.notifyOk()
        listener.onConfirm()
        DialogHelper.dismissDialog()
    }

    private fun onDeleteConfirmed(listener: OnConfirmListener, view: View) {
        DialogHelper.notifyOk()
        listener.onConfirm()
        DialogHelper.dismissDialog()
    }

    /**
     * The cast throws ClassCastException if the dialog was shown with a non-Activity context.
     */
    private fun closeEmergencyDialog(context: Context) {
        DialogHelper.dismissDialog()
        (context as Activity).finish()
    }

    private fun openFaqSettings(context: Context) {
        val intent = FAQSettingsActivity.newIntentForEventCalendar(context)
        context.startActivity(intent)
        DialogHelper.dismissDialog()
    }

    /**
     * Logs the click before starting the screen; the cast means context must be an Activity here
     * too.
     */
    private fun openInfoSettings(context: Context) {
        SensBeaconLogger.logEvent(EXECUTE_EVENT_CAL.EVENT_CAL_EMERGENCY_CLICK)
        val intent = Intent(context, InfoSettingsActivity::class.java)
        (context as Activity).startActivity(intent)
    }

    /**
     * Implemented by callers to react to the second-button action of the delete, subscribe,
     * dispose and confirm dialogs.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }

}
