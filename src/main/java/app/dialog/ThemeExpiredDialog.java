/*
 * Shows theme-expiry dialogs on a CommonDialog instance. One offers a premium upgrade alongside a
 * close option. The other is a non-cancelable notice with only the ok button, and it is counted as
 * a show event before it is built. In both, the bound ok handler runs the caller's callback and
 * then dismisses the dialog, and showDialog comes after all setters.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import app.common.CommonDialog;
import app.tracking.SensBeaconLogger;

public class ThemeExpiredDialog extends CommonDialog {

    public void showExpiredDialog(Context context, ThemeExpiredCallback onAction) {
        showWithOptions(context, DialogHelper.DialogStyle.BASIC);
        setHeader(context.getString(R.string.theme_premium_header_title), 0);
        setMessage(R.string.theme_premium_expired_message);
        setOkText(context, R.string.uround_expired_recommend_pro);
        bindOk(context, v -> onPositiveClick(onAction, v));
        setCancelText(R.string.theme_close_button);
        clearOkListener();
        showDialog(context);
    }

    public void showExpiredNotice(Context context, ThemeExpiredCallback onAction) {
        // The show count is recorded before any dialog setup, so it is logged on every call to
        // this method.
        SensBeaconLogger.logExecuteCount(
                CustomLoggerEventManager.EXECUTE_POINT_COUNT.THEME_EXPIRED_DIALOG_SHOW);
        showWithOptions(context, DialogHelper.DialogStyle.BASIC);
        setHeader(context.getString(R.string.theme_expired_notice), 0);
        setMessage(R.string.theme_expired_message);
        bindOk(context, v -> onNegativeClick(onAction, v));
        setCancelVisibility(View.GONE);
        // With the cancel button gone and cancelling disabled, the ok button is the only dismissal
        // path shown.
        setCancelable(false);
        showDialog(context);
    }

    /**
     * The callback runs before dismiss, so it executes while the dialog is still on screen.
     */
    private void onPositiveClick(ThemeExpiredCallback onAction, View view) {
        onAction.onAction();
        dismiss();
    }

    private void onNegativeClick(ThemeExpiredCallback onAction, View view) {
        onAction.onAction();
        dismiss();
    }

    public interface ThemeExpiredCallback {
        void onAction();
    }
}
