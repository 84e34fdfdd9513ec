/*
 * Receives messages from Google Cloud Messaging and, for ordinary data messages only, rebroadcasts
 * them within the app under a pushpf receive action. Send errors and deleted-message notices are
 * only logged, and intents without extras are skipped.
 */
package jp.co.weltalin.pushpf.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.co.weltalin.pushpf.util.PushLogger;

/**
 * pushpfのレシーバです<br>
 * GCMメッセージを受信し、pushpf向けにブロードキャストします<br>
 */
public class GcmPushReceiver extends BroadcastReceiver {

	private static final String TAG = GcmPushReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		PushLogger.log(TAG, "onReceive start");

		Bundle extras = intent.getExtras();
		// The GCM instance is needed only to classify the intent's message type.
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		// constants are "send_error", "deleted_messages", "gcm"
		String messageType = gcm.getMessageType(intent);

		PushLogger.log(TAG, "Intent action: " + intent.getAction());
		// An intent without extras is treated as carrying nothing and is only acknowledged.
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				PushLogger.log(TAG, "MESSAGE_TYPE_SEND_ERROR: " + messageType + ",body:" + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				PushLogger.log(TAG, "MESSAGE_TYPE_DELETED: " + messageType + ",body:" + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				PushLogger.log(TAG, "MESSAGE_TYPE_MESSAGE: " + messageType + ",body:" + extras.toString());

				// pushpf向けにメッセージを再ブロードキャストする
				Intent bcIntent = new Intent("jp.co.weltalin.pushpf.RECEIVE");
				// Limiting the broadcast to this package keeps it from reaching other apps.
				bcIntent.setPackage(context.getPackageName());
				// Copies every extra from the received intent into the new one.
				bcIntent.putExtras(intent);
				context.sendBroadcast(bcIntent, null);
			}
		}

		// The result is set to OK whatever the message type, including ignored or empty ones.
		setResultCode(Activity.RESULT_OK);
		PushLogger.log(TAG, "onReceive end");
	}
}
