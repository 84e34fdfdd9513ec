/*
 * Wraps one Android Dialog built from a layout resource, and logs its page views and button taps
 * through a SensBeaconLogger. showCustom, reached through showLayout or showWithOptions, must run
 * first: it dismisses any dialog still showing, builds a new one, and stores the logger and the
 * extras that showDialogWithCallback later sends as the page log. The header, message and button
 * setters look views up by id in that dialog, and most of them return quietly when none has been
 * built. Tap handlers log the click, plus an optional event, before calling the caller's
 * OnTapListener; the cancel path also dismisses the dialog.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.tracking.DialogButton;
import app.tracking.SensBeaconLogger;
import app.util.DailyStatsReporter;

import java.util.HashMap;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.DialogHelper.DialogCallback;
import jp.co.weltalin.android.ycalendar.DialogHelper.DialogStyle;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager.OnTapListener;

public class CommonDialog {
    /**
     * Replaced on each showCustom call; null until then, which is the case the early returns below
     * guard against.
     */
    protected Dialog dialog = null;
    private boolean cancelable = false;
    private boolean okEnabled = false;
    /**
     * Logs page views and OK/cancel clicks. It is set by initTracker or by showCustom when a
     * spaceId is given, and dismiss sets it back to null.
     */
    public SensBeaconLogger listener = null;
    /**
     * Parameters sent with the page log when the dialog is shown; showCustom sets them and dismiss
     * clears them.
     */
    private HashMap<String, String> extras = null;

    public void setHeader(String title, int iconId) {
        if (dialog == null) {
            return;
        }
        ((TextView) dialog.findViewById(jp.co.weltalin.android.customlog.R.id.header)).setText(title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.icon);
        // An id of 0 hides the icon. A later nonzero id sets the image but leaves the visibility
        // unchanged, so an icon hidden earlier stays hidden.
        if (iconId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(iconId);
        }

    }

    public boolean showDialog(Context context) {
        return showDialogWithCallback(context, null);
    }

    /**
     * Returns false only for a null context. For any other context the result is true, even when
     * the dialog is not shown because the context is not a live Activity.
     */
    public boolean showDialogWithCallback(Context context, DialogCallback callback) {
        if (context == null) {
            return false;
        }
        // The dialog is shown only for an Activity that is not finishing; the page view is logged
        // just before the show, and the callback runs only after it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (listener != null) {
                listener.logPageWithParams(extras);
            }
            dialog.show();
            if (callback != null) {
                callback.run();
            }
        }
        return true;
    }

    public void dismiss() {
        if ((dialog != null) && dialog.isShowing()) {
            try {
                // The logger and extras are cleared before the dismiss, so after any dismissal no
                // click on this dialog is logged until a new logger is set. Any exception thrown
                // by Dialog.dismiss is dropped.
                listener = null;
                extras = null;
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void dismissIfShowing(Context context) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // Dismisses only when the context is a live Activity; a null, non-Activity or finishing
        // context leaves a showing dialog as it is.
        if ((context == null)
                || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return;
        } else {
            dismiss();
        }
    }

    public void initTracker(Context context, String spaceId) {
        listener = new SensBeaconLogger(context.getApplicationContext(), spaceId);
    }

    @Deprecated
    public void showLayout(Context context, int layoutId) {
        showCustom(context, layoutId, null, null, null);
    }

    @Deprecated
    public void showCustom(Context context, int layoutId, String spaceId, final String message,
            HashMap<String, String> contentExtras) {
        // The old dialog is dismissed first, because the field is about to be overwritten and the
        // old one would be unreachable afterwards.
        dismissIfShowing(context);
        dialog = new Dialog(context);
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutId);

        if (spaceId != null) {
            listener = new SensBeaconLogger(context.getApplicationContext(), spaceId);
        }
        extras = contentExtras;

        // The message is not put into the layout; it is handed to showMessage, which passes it to
        // DailyStatsReporter.onSessionStart.
        if (message != null) {
            showMessage(context, message);
        }
    }

    public void showWithOptions(Context context, DialogStyle style) {
        showLayout(context, style.layoutResId);
    }


    public boolean isShowing() {
        return (dialog != null) && dialog.isShowing();
    }

    protected void notifyOk() {
        if (listener != null) {
            listener.logClick(DialogButton.OK);
        }
    }

    public void bindOk(Context context, OnTapListener listener) {
        bindOkButton(context, true, listener);
    }

    /**
     * Attaches the tap handler only when okEnabled is true; with false the button keeps whatever
     * handler it already had. The event, if not null, is logged on each tap in addition to the OK
     * click.
     */
    public void bindOkEvent(Context context,
                            boolean okEnabled,
                            Enum event,
                            final OnTapListener listener
    ) {
        if (dialog == null) {
            return;
        }

        // The same view id is used by setOkEnabled and setOkText.
        TextView button = ((TextView) dialog.findViewById(2131296677));
        if (okEnabled) {
            ThemeManager.setTouchFeedback(context, button, (view) -> handleOk(event, listener, view));
        }
    }

    public void bindOkButton(Context context, boolean okEnabled, final OnTapListener listener) {
        bindOkEvent(context, okEnabled, null, listener);
    }

    /**
     * Logs the OK click, then the optional event, then calls the caller's listener. Unlike the
     * cancel path, it does not dismiss the dialog.
     */
    private void handleOk(Enum event, final OnTapListener listener, View view) {
        notifyOk();
        if (event != null && this.listener != null) {
            this.listener.logEventSafe(event);
        }
        if (listener != null) {
            listener.onTap(view);
        }
    }

    public void setOkEnabled(boolean enabled) {
        TextView okButton = ((TextView) dialog.findViewById(2131296677));
        boolean isChanged = (okEnabled != enabled);
        okButton.setEnabled(isChanged);
        if (isChanged) {
            okButton.setAlpha(1.0f);
        } else {
            okButton.setAlpha(0.2f);
        }
    }

    public void setOkText(Context context, int textId) {
        ((TextView) dialog.findViewById(2131296677)).setText(context.getResources().getString(textId));
    }

    public void clearOkListener() {
        bindCancel(null);
    }

    /**
     * setOnClickListener replaces any earlier click listener on the cancel view. A null listener
     * still leaves a handler that logs and dismisses.
     */
    public void bindCancelClick(Enum event, final OnTapListener listener) {
        if (dialog == null) {
            return;
        }

        ((TextView) dialog.findViewById(2131296672)).setOnClickListener(view -> handleCancel(event, listener, view));
    }

    private void handleCancel(Enum event, final OnTapListener listener, View view) {
        // Logging must come before dismiss(), because dismiss() sets this.listener to null, and
        // the event and click would then not be logged.
        notifyCancel();
        if (event != null && this.listener != null) {
            this.listener.logEventSafe(event);
        }

        // The dialog is dismissed before the caller's listener runs, so the listener sees it
        // already closed.
        dismiss();

        if (listener != null) {
            listener.onTap(view);
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.logClick(DialogButton.CANCEL);
        }
    }

    public void bindCancel(final OnTapListener listener) {
        bindCancelClick(null, listener);
    }

    private void showMessage(Context context, String message) {
        DailyStatsReporter.onSessionStart(context, message);
    }

    public void setCancelText(int textId) {
        if (dialog == null) {
            return;
        }
        ((TextView) dialog.findViewById(2131296672)).setText(textId);
    }

    public void setCancelVisibility(int visibility) {
        if (dialog == null) {
            return;
        }
        ((TextView) dialog.findViewById(2131296672)).setVisibility(visibility);
    }

    public void setCancelable(boolean cancelable) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
    }

    public void setMessage(int resId) {
        if (dialog == null) {
            return;
        }
        ((TextView) dialog.findViewById(2131296690)).setText(resId);
    }
}
