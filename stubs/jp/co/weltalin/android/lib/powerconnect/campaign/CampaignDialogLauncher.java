// Stand-in for the PowerConnect campaign library's dialog launcher (the library is not available
// here). It shows the campaign as a plain dialog over the host activity and, as the library does,
// broadcasts "jp.co.weltalin.android.lib.powerconnect.DialogShow" and "...DialogTapped<Button>" to
// the app (PowerConnectReceiver logs them). The positive button opens the campaign URL when there
// is one. Dismissal and cancellation reach the host through DialogListener.
package jp.co.weltalin.android.lib.powerconnect.campaign;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.weltalin.android.lib.powerconnect.listener.DialogListener;

public final class CampaignDialogLauncher {
    public static final String ACTION_PREFIX = "jp.co.weltalin.android.lib.powerconnect.";

    private CampaignDialogLauncher() {
    }

    public static void launch(final Activity activity, final CampaignData data) {
        final DialogListener listener = activity instanceof DialogListener ? (DialogListener) activity : null;
        if (data == null) {
            if (listener != null) {
                listener.onDialogCancelled();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(data.title)
                .setMessage(data.message)
                .setPositiveButton(data.positiveLabel != null ? data.positiveLabel : "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                broadcast(activity, "DialogTappedPositive");
                                if (data.url != null) {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.url)));
                                    } catch (ActivityNotFoundException ignored) {
                                        // nothing to open it with
                                    }
                                }
                            }
                        });
        if (data.negativeLabel != null) {
            builder.setNegativeButton(data.negativeLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    broadcast(activity, "DialogTappedNegative");
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogCancelled();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismissed();
                }
            }
        });
        builder.show();
        broadcast(activity, "DialogShow");
    }

    private static void broadcast(Context context, String name) {
        Intent intent = new Intent(ACTION_PREFIX + name);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
