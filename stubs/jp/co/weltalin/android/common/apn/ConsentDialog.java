package jp.co.weltalin.android.common.apn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Stand-in for the push-notification (APN) SDK's consent dialog, which is not available.
 * Written from its caller (PeronDialogActivity): asks the user to agree to push delivery;
 * the positive button agrees, the negative one disagrees, back or touch outside cancels.
 * The intent's "MESSAGE" extra, when present, is shown as the message.
 */
public final class ConsentDialog {

    /** The three outcomes of the dialog. */
    public interface Listener {
        void onAgree();

        void onCancel();

        void onDisagree();
    }

    private ConsentDialog() {
    }

    public static AlertDialog show(Intent intent, Activity activity, final Listener listener) {
        String message = intent == null ? null : intent.getStringExtra("MESSAGE");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message != null ? message : "プッシュ通知を受け取りますか？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDisagree();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
