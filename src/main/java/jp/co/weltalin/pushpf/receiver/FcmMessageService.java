/*
 * Receives Firebase messages and token changes. Each data payload is rebroadcast inside the app
 * while PushManager holds a token. A new device token triggers PushManager.unregister unless it is
 * already registered, and the overridable hook runs only when a token was stored beforehand.
 */
package jp.co.weltalin.pushpf.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.pushpf.util.PushException;

import app.push.PushManager;

import push.util.AppLogger;
import push.util.PushCallback;

public class FcmMessageService extends FirebaseMessagingService {

    private static final String TAG = "FcmMessageService";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        AppLogger.info(TAG, "onMessageReceived start");

        // A null or empty stored token means the payload is dropped with a warning.
        String token = PushManager.getInstance().getToken();
        if ((token == null) || token.isEmpty()) {
            AppLogger.warn(TAG, "consumeruri is not set. received message is ignored.");
            return;
        }

        Bundle bundle = new Bundle();
        // Only the data map is forwarded, each entry copied into the Bundle as a string.
        Map<String, String> data = new HashMap<String, String>(message.getData());
        for (String key : data.keySet()) {
            bundle.putString(key, data.get(key));
        }

        Intent broadcast = new Intent();
        // setPackage restricts delivery to this app's receivers; the null permission means none is
        // required.
        broadcast.setPackage(this.getPackageName());
        broadcast.setAction("jp.co.weltalin.pushpf.RECEIVE");
        broadcast.putExtras(bundle);
        sendBroadcast(broadcast, null);

        AppLogger.info(TAG, "onMessageReceived end");
    }

    @Override
    public void onNewToken(String deviceToken) {

        AppLogger.info(TAG, "onNewToken start.");

        PushManager pushManager = PushManager.getInstance();
        // An already-registered device token returns early with no unregister call.
        if (pushManager.isRegistered(deviceToken)) {
            AppLogger.info(TAG, "updateToken and onNewTokenInPushSDK have been skipped (because the token has been unregistered in updateToken)");
            return;
        }

        String token = pushManager.getToken();
        // Read before unregister runs, so the decision reflects the stored token on entry.
        boolean registerRequired = (token == null || token.isEmpty());

        pushManager.unregister(deviceToken, new PushCallback() {
            @Override
            public void onError(PushException e) {
                if (e != null) {
                    AppLogger.error(TAG, "failed to update consumeruri on PushPF: " + e.getMessage());
                }
            }
        });

        if (registerRequired) {
            AppLogger.info(TAG, "onNewTokenInPushSDK has been skipped (because the token has been unregistered in updateToken)");
            return;
        }
        onNewTokenInPushSDK(deviceToken);
    }

    /**
     * 新しいトークンを受け取ったときに呼び出されます。
     * @param deviceToken
     */
    public void onNewTokenInPushSDK(String deviceToken) {
        // Only logs; it is public and non-final, so subclasses can override it.
        AppLogger.info(TAG, "onNewTokenInPushSDK called");
    }

}
