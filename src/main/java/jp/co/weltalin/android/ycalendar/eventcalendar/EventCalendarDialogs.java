/*
 * Four public methods each choose a message from string resources, a right-button label and
 * whether the dialog can be dismissed, then pass them to the private show method, which builds the
 * dialog through the inherited DialogHelper statics. Confirmation, conflict and error keep a
 * cancel button on the left. Completion hides that button and cannot be dismissed, so its close
 * button is the only way out.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar;

import android.content.Context;
import android.view.View;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;

/**
 * The dialogs of EventCalendarTeamActivity's subscription: the confirmation, the conflict and
 * error notices with their retry, and the completion. The callback runs on the right button.
 */
public class EventCalendarDialogs extends DialogHelper {

    /**
     * The team name fills the confirmation message, and the right button reads subscribe.
     */
    public static void showSetConfirmDialog(Context context, String name, DialogCallback callback) {
        show(context, context.getString(R.string.event_calendar_team_set_confirm, name), true,
                R.string.event_calendar_subscribe, callback);
    }

    public static void showConflictDialog(Context context, DialogCallback callback) {
        show(context, context.getString(R.string.event_calendar_team_set_conflict), true,
                R.string.event_calendar_team_retry, callback);
    }

    public static void showErrorDialog(Context context, DialogCallback callback) {
        show(context, context.getString(R.string.event_calendar_team_set_error), true,
                R.string.event_calendar_team_retry, callback);
    }

    public static void showCompleteDialog(Context context, String name, DialogCallback callback) {
        show(context, context.getString(R.string.event_calendar_team_set_complete, name), false,
                R.string.dialog_button_close, callback);
    }

    /**
     * One flag sets both the left button and whether the dialog can be dismissed: true relabels a
     * cleared left button as cancel, and false hides it with View.GONE and blocks dismissal.
     */
    private static void show(Context context, String message, boolean cancelable, int buttonText, DialogCallback callback) {
        showLayout(context, DialogStyle.BASIC.layoutResId);
        setTitle(context.getString(R.string.label_eventcalendar));
        setMessage(message);
        if (cancelable) {
            clearFirstButton();
            setFirstButtonText(context, R.string.label_cancel);
        } else {
            setFirstButtonVisibility(View.GONE);
            setCancelable(false);
        }
        // Layout, title, message and left button are set before showDialog, and the right button's
        // label and callback after it.
        showDialog(context);
        setSecondButtonText(context, buttonText);
        bindSecondButton(context, callback, null, false);
    }
}
