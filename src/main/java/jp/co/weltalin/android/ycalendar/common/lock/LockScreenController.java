/*
 * Both public calls go through one private method keyed by an error flag. It switches the spinner,
 * the close label and the message, and looks each view up by id, skipping any the current layout
 * lacks.
 */
package jp.co.weltalin.android.ycalendar.common.lock;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.R;

/** What the sync lock screen shows: the sync running, or the sync failed with its close label. */
public final class LockScreenController {

    private LockScreenController() {
    }

    public static void showSyncing(Activity activity) {
        show(activity, false);
    }

    public static void showSyncError(Activity activity) {
        show(activity, true);
    }

    private static void show(Activity activity, boolean error) {
        final View progress = activity.findViewById(R.id.progressbar_circle);
        if (progress != null) {
            progress.setVisibility(error ? View.GONE : View.VISIBLE);
        }
        final View close = activity.findViewById(R.id.label_screen_lock_error_close);
        if (close != null) {
            close.setVisibility(error ? View.VISIBLE : View.GONE);
            // The listener is attached in the syncing state too. The label is GONE there, so it
            // can only be tapped once the error state shows it, and a tap finishes the activity.
            close.setOnClickListener(v -> activity.finish());
        }
        final TextView message = activity.findViewById(R.id.tv_screen_lock_wait_message);
        if (message != null) {
            // The message follows the same flag. The error text replaces the login wait text, and
            // calling showSyncing again puts the wait text back.
            message.setText(error ? R.string.main_sync_error_message : R.string.lock_screen_linkagecal_login_message);
        }
    }
}
