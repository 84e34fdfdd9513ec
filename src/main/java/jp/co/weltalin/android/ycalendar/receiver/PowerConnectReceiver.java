/*
 * Turns power-connect broadcasts into tracking events. onReceive drops null input and empty
 * actions, then dispatchAction checks the shared action prefix, logs the action and maps each of
 * six known suffixes to its EXECUTE_POWERCONNECT event. For example, an action ending in
 * ".DialogShow" sends DIALOG_SHOW, and one ending in ".DialogTappedNeutral" sends
 * DIALOG_TAPPED_NEUTRAL.
 */
package jp.co.weltalin.android.ycalendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

public class PowerConnectReceiver extends BroadcastReceiver {
    private static final String TAG = PowerConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either argument being null ends the call with nothing logged or sent.
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // TextUtils.isEmpty covers both a null action and an empty string, so dispatchAction can
        // call startsWith without its own null check.
        if (!TextUtils.isEmpty(action)) {
            dispatchAction(action);
        }
    }

    private void dispatchAction(String action) {
        // Actions outside this prefix are neither logged nor sent; an action inside it is always
        // logged, even when its suffix matches no case below.
        if (action.startsWith("jp.co.weltalin.android.lib.powerconnect.")) {
            Logger.info(TAG, "sendLog action=" + action);
            switch (action) {
                case "jp.co.weltalin.android.lib.powerconnect.NotificationShow":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.NOTIFICATION_SHOW);
                    break;
                case "jp.co.weltalin.android.lib.powerconnect.NotificationTapped":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.NOTIFICATION_TAPPED);
                    break;
                case "jp.co.weltalin.android.lib.powerconnect.DialogShow":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.DIALOG_SHOW);
                    break;
                case "jp.co.weltalin.android.lib.powerconnect.DialogTappedPositive":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.DIALOG_TAPPED_POSITIVE);
                    break;
                case "jp.co.weltalin.android.lib.powerconnect.DialogTappedNegative":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.DIALOG_TAPPED_NEGATIVE);
                    break;
                case "jp.co.weltalin.android.lib.powerconnect.DialogTappedNeutral":
                    SmartSensorClient.sendEvent(SmartSensorEventManager.EXECUTE_POWERCONNECT.DIALOG_TAPPED_NEUTRAL);
                    break;
                // A prefixed action with an unknown suffix ends here after being logged, and no
                // event is sent.
                default:
                    break;
            }
        }
    }
}
