/*
 * show displays a one-button dialog recommending the widget on an activity that is still alive. It
 * first counts a page view named after the reason, and it reports every dismissal to the optional
 * listener.
 */
package jp.co.weltalin.android.ycalendar.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.R;

/** Recommends the home-screen widget; the reason it is shown (e.g. "3COUNTS") is logged. */
public class RecommendWidgetDialog {

    public interface Listener {
        void onClosed();
    }

    public static void show(Context context, final Listener listener, String reason) {
        // A context that is not an activity, or an activity that is finishing, returns before
        // logging. In that case no dialog is shown and the listener is never called.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        SensBeaconLogger.countPageView(context, "recommend_widget_" + reason);
        new AlertDialog.Builder(context)
                .setMessage(R.string.main_recommend_widget_message)
                .setPositiveButton(R.string.label_ok, null)
                .setOnDismissListener(d -> {
                    // The dismiss listener runs for the OK button, back or a tap outside, and a
                    // null listener is skipped.
                    if (listener != null) {
                        listener.onClosed();
                    }
                })
                .show();
    }
}
