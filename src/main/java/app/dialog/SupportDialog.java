/*
 * Builds three non-cancelable notices with the inherited static dialog setters, each ending in
 * Activity.finish on at least one button. The close-app notice and the multiple-launch notice show
 * only a close button. The support prompt's two buttons either open an external support form or
 * just finish the activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;

public class SupportDialog extends DialogHelper {

    public static void showCloseNotice(final Activity activity) {
        showStyled(activity, DialogStyle.BASIC);
        setTitle(activity.getResources().getString(R.string.dialog_close_app));
        setMessage(activity.getResources().getString(R.string.dialog_close_app_message));
        setCancelable(false);
        setSecondButtonText(activity, R.string.dialog_default_close);
        setSecondButton(activity, activity::finish);
        // With the first button hidden, the close button, which finishes the activity, is the only
        // button shown in this non-cancelable dialog.
        setFirstButtonVisibility(View.GONE);
        showDialog(activity);
    }

    public static void showSupportPrompt(Activity activity) {
        showStyled(activity, DialogStyle.BASIC);
        setTitle(activity.getResources().getString(R.string.dialog_support_call));
        setMessage(activity.getResources().getString(R.string.dialog_support_call_message));
        setCancelable(false);
        setSecondButtonText(activity, R.string.dialog_support_call_button);
        setSecondButton(activity, () -> openSupportForm(activity));
        setFirstButtonText(activity, 2131755976);
        setFirstButtonCallback(activity::finish);
        showDialog(activity);
    }

    private static void openSupportForm(Activity activity) {
        // Starts an ACTION_VIEW intent for the form page, so the system chooses which app opens
        // it, and then finishes this activity right after launching the intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(
                        "https://support.example/form/s/SccCalendar")));
        activity.finish();
    }

    public static void showRetryNotice(Activity activity) {
        showStyled(activity, DialogStyle.BASIC);
        setTitle(activity.getResources().getString(R.string.dialog_multiple_launch));
        setMessage(activity.getResources().getString(R.string.dialog_multiple_launch_message));
        setCancelable(false);
        setSecondButtonText(activity, R.string.dialog_default_close);
        setSecondButton(activity, activity::finish);
        // Same single-button layout as the close notice: hiding the first button leaves only the
        // finishing close button.
        setFirstButtonVisibility(View.GONE);
        showDialog(activity);
    }
}
