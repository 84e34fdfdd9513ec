package jp.appAdForce.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the install-tracking SDK's (AdForce) receiver of the install referrer broadcast,
 * which is not available. Written from its caller (info/ReferrerReceiver hands it each broadcast):
 * the referrer is written to the log instead of being sent to the tracking server.
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReceiver", "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
