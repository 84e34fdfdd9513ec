/*
 * Builds the dialog and shows it before returning it, so the caller gets a live dialog it can
 * dismiss later. The cancel button has no listener of its own: it cancels the dialog, so one
 * OnCancelListener serves every exit except OK.
 */
package jp.co.weltalin.android.ycalendar.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.weltalin.android.ycalendar.DialogCallbacks;

/**
 * Shows a confirmation dialog: OK calls the success listener, any other way out (cancel button,
 * back key, touch outside) calls the cancel listener. Written from DialogActivity, its caller.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    public static AlertDialog show(final Activity activity,
                                   final DialogCallbacks.OnSuccessListener successListener,
                                   final DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(jp.co.weltalin.android.ycalendar.R.string.legacy_confirm_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The positive button dismisses the dialog without cancelling it, so the
                        // cancel listener does not also run after onSuccess.
                        successListener.onSuccess();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // cancel() fires the OnCancelListener set below. Calling dismiss() here
                        // would close the dialog without reaching that listener.
                        d.cancel();
                    }
                })
                .setOnCancelListener(cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
