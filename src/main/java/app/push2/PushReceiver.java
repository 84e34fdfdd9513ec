/*
 * Broadcast receiver for push intents. It checks the intent action and sends both receive and
 * delete actions to PushServiceBase.startPushService, which queues background work. Intents with
 * any other action are only logged.
 */
package app.push2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import push.util.AppLogger;

/**
 * プッシュ受信イベントを受け取る
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "a";

    protected void onPushDismiss(Context context, Intent intent) {
        AppLogger.debug(TAG, "onPushDismiss start");
        // 各プッシュ実装側に受け渡す
        PushServiceBase.startPushService(context,intent);
        AppLogger.debug(TAG, "onPushDismiss end");
    }

    protected void onPushReceive(Context context, Intent intent) {
        AppLogger.debug(TAG, "onPushReceive start");
        // 受信データを各プッシュ実装側に受け渡す
        PushServiceBase.startPushService(context,intent);
        AppLogger.debug(TAG, "onPushReceive end");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug(TAG, "onReceive start");
        // プッシュ受信のIntent内容を確認し、振り分け
        String action = intent.getAction();
        // The action constant is written first, so a null action simply fails the comparison.
        if("jp.co.weltalin.pushpf.RECEIVE".equals(action)){
            AppLogger.debug(TAG,"push receive intent.");
            onPushReceive(context, intent);
        }else if("jp.co.weltalin.pushpf.DELETE".equals(action)){
            AppLogger.debug(TAG,"push delete intent.");
            onPushDismiss(context, intent);
        }
        AppLogger.debug(TAG, "onReceive end");
    }

}
