/*
 * Reports a keystore storage-change broadcast as one of two tracking events, picked by whether
 * CybevioManager says the user is logged in.
 */
package jp.co.weltalin.android.ycalendar.keystore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cybevio.CybevioManager;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

/**
 * キーストアのストレージ変更ブロードキャストを受け取り、ログイン状態に応じたログを送信するクラス
 */
public class StorageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("StorageChangedReceiver", "onReceive");
        // Broadcasts with any other action are ignored, so nothing is sent for them.
        if ("android.security.STORAGE_CHANGED".equals(intent.getAction())) {
            // The login state is read at the moment the broadcast arrives: NOLOGIN is sent when
            // logged out, LOGIN otherwise.
            if (!CybevioManager.getInstance(context).isLoggedIn()) {
                SmartSensorClient.sendEvent(SmartSensorEventManager.STORAGE_CHANGED_RECEIVER.NOLOGIN);
            } else {
                SmartSensorClient.sendEvent(SmartSensorEventManager.STORAGE_CHANGED_RECEIVER.LOGIN);
            }
        }
    }
}
