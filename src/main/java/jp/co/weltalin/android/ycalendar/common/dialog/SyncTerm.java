package jp.co.weltalin.android.ycalendar.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.config.SyncPreferences;

/** The choice of the sync period (one or two years) of the older calendar sync settings. */
public final class SyncTerm {

    private static final int[] MONTHS = {12, 24};

    private SyncTerm() {
    }

    /** Shows the choice; the picked period is kept and then onChanged runs. */
    public static void show(final Activity activity, final Runnable onChanged) {
        final SyncPreferences prefs = SyncPreferences.getInstance(activity);
        final String[] labels = {
                activity.getString(R.string.settings_sync_time_range_1y),
                activity.getString(R.string.settings_sync_time_range_2y)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.details_calendar_web_sync_period_subject)
                .setSingleChoiceItems(labels, prefs.getSyncPeriod() == MONTHS[1] ? 1 : 0, (dialog, which) -> {
                    prefs.setSyncPeriod(MONTHS[which]);
                    dialog.dismiss();
                    onChanged.run();
                })
                .show();
    }
}
