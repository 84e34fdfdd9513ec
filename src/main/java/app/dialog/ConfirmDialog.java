/*
 * Builds yes/no confirmation dialogs through the static setters inherited from DialogHelper. Each
 * public method starts with showStyled, fills in the title, message and both buttons, and ends
 * with showDialog. The "no" button receives its callback directly, while the "yes" button wraps
 * its callback in a lambda that calls a private helper.
 */
package app.dialog;

import android.app.Activity;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;

public class ConfirmDialog extends DialogHelper {

    public static void showConfirmDialog(final Activity activity, final DialogCallback yesCallback, final DialogCallback noCallback, final int title) {
        showStyled(activity, DialogStyle.BASIC);
        setTitle(activity.getString(R.string.dialog_confirm_title));
        // The int parameter named title is a string resource id, and it becomes the message body;
        // the heading always comes from the fixed confirm-title resource.
        setMessage(activity.getString(title));
        setCancelable(false);
        setFirstButtonText(activity, R.string.dialog_default_no);
        setFirstButtonCallback(noCallback);
        setSecondButtonText(activity, R.string.dialog_default_yes);
        // The yes callback runs only when the second button is pressed, through the private helper
        // below.
        setSecondButton(activity, () -> invokeFirst(yesCallback));
        showDialog(activity);
    }

    public static void showCancelableDialog(final Activity activity, final DialogCallback yesCallback, final DialogCallback noCallback, final int title) {
        showStyled(activity, DialogStyle.BASIC);
        setTitle(activity.getString(R.string.dialog_confirm_title));
        setMessage(activity.getString(title));
        setCancelable(false);
        setFirstButtonText(activity, R.string.dialog_default_no);
        setFirstButtonCallback(noCallback);
        setSecondButtonText(activity, R.string.dialog_default_yes);
        setSecondButton(activity, () -> invokeSecond(yesCallback));
        showDialog(activity);
    }

    private static void invokeFirst(DialogCallback yesCallback) {
        yesCallback.run();
    }

    private static void invokeSecond(DialogCallback yesCallback) {
        yesCallback.run();
    }
}
