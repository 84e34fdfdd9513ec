package jp.co.weltalin.android.ycalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import jp.co.weltalin.android.ycalendar.R;

/**
 * Offered after the first sign-in: add the first schedule with a stamp or by typing it; closing
 * the dialog adds nothing.
 */
public final class FirstAddingDialog {

    private FirstAddingDialog() {
    }

    public static void show(Activity activity, Runnable onStamp, Runnable onNormal, Runnable onNotSave) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.main_first_adding_message)
                .setPositiveButton(R.string.main_first_adding_normal, (d, w) -> onNormal.run())
                .setNeutralButton(R.string.main_first_adding_stamp, (d, w) -> onStamp.run())
                .setNegativeButton(R.string.label_cancel, (d, w) -> onNotSave.run())
                .setOnCancelListener(d -> onNotSave.run())
                .show();
    }
}
