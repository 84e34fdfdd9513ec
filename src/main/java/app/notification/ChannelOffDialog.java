/*
 * Shows one of two single-button dialogs through the static builder calls inherited from
 * DialogHelper. One is for when the app's notifications are off, and the other is for when a named
 * channel is off. Each method sets the style, header and message, removes the first button, and
 * wires the second button to the caller's callback. It then logs a show event and calls showDialog
 * last, after all the configuration calls.
 */
package app.notification;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import app.tracking.SensBeaconLogger;

/**
 * 通知OFF･チャンネルOFF時に表示されるダイアログ
 */
public class ChannelOffDialog extends DialogHelper {


    /**
     * 通知がOFFの時の、通知をONにするダイアログ
     *
     * @param context 画面
     */
    public static void showOffDialog(Context context, final DialogCallback callback, Enum type) {
        showStyled(context, DialogStyle.BASIC);
        setHeader(context.getString(R.string.aal_disp_AAL004_title), 0);
        setMessage(context.getString(R.string.aal_disp_AAL004_message));
        // Only the second button stays, so the dialog offers a single action, which runs the
        // caller's callback.
        clearFirstButton();
        setSecondButton(context, callback);
        setSecondButtonText(context, R.string.aal_disp_AAL004_setButton);
        // A null type means the caller has no matching log event, so nothing is logged;
        // showChannelOffDialog logs without this check.
        if (type != null) {
            // 通知OFFのダイアログが表示されたことを記録
            SensBeaconLogger.logExecuteCount(type);
        }
        showDialog(context);
    }

    /**
     * チャンネルがOFFの時の、通知をONにするダイアログ
     *
     * @param context     画面
     * @param channelName チャンネル名
     */
    public static void showChannelOffDialog(Context context, String channelName, final DialogCallback callback, Enum type) {
        showStyled(context, DialogStyle.BASIC);
        setHeader(context.getString(R.string.notification_channel_off_dialog_title), 0);
        // The channel name is substituted into the message's format string.
        setMessage(context.getString(R.string.notification_channel_off_dialog_message, channelName));
        clearFirstButton();
        setSecondButton(context, callback);
        setSecondButtonText(context, R.string.notification_channel_off_dialog_go_setting);
        SensBeaconLogger.logExecuteCount(type);
        showDialog(context);
    }

}
