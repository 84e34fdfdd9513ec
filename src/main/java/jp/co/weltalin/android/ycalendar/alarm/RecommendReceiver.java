/*
 * Broadcast receiver whose onReceive takes no action for any intent it receives.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RecommendReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
    }
}
