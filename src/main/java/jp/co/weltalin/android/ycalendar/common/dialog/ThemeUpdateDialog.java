/*
 * Each instance holds at most one AlertDialog. show builds a new one only when there is none yet
 * or the last one has closed.
 */
package jp.co.weltalin.android.ycalendar.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import jp.co.weltalin.android.ycalendar.R;

/** Offers a downloaded theme update; one dialog is kept and shown once at a time. */
public class ThemeUpdateDialog {

    public interface OnApply {
        void apply();
    }

    private AlertDialog dialog;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(Context context, final OnApply onApply) {
        // This covers both the never-shown case (null) and a dialog the user already dismissed, so
        // repeated calls while one is on screen do nothing.
        if (isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.main_theme_update_message)
                .setPositiveButton(R.string.label_ok, (d, which) -> onApply.apply())
                .setNegativeButton(R.string.label_cancel, null)
                .create();
        dialog.show();
    }
}
