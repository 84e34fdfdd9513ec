/*
 * Shows the logout confirmation dialog. The public entry point forwards to a private builder,
 * which styles the dialog, sets the header, message and two button labels, binds both buttons with
 * tracking events, and calls showDialog last.
 */
package app.dialog;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;

import app.tracking.TrackingEvent;

public class LogoutDialog extends DialogHelper {

    public static void showLogoutConfirm(final Context context,
                                         DialogCallback callback,
                                         LogoutAction action) {
        displayLogoutConfirm(context, callback, action);
    }

    private static void displayLogoutConfirm(final Context context,
                                             DialogCallback callback,
                                             LogoutAction action) {
        showStyledWithText(context, DialogStyle.BASIC,
                "dialog.logout");
        setHeader(context.getString(R.string.dialog_logout_title), 0);
        setMessage(context.getString(R.string.dialog_logout_message));
        setSecondButtonText(context, R.string.dialog_logout_to_logout);
        setFirstButtonText(context, R.string.dialog_back);
        // Only the logout button receives the caller's callback; the back button gets a tracking
        // event but no callback, and each button reports its own event.
        bindSecondButton(context, callback, TrackingEvent.CLICK_LOGOUT_GO, true);
        setFirstButton(context, TrackingEvent.CLICK_LOGOUT_CANCEL, false);
        showDialog(context);
    }

    public enum LogoutAction {
        LOGOUT,
        SYNC_CANCEL
    }
}
