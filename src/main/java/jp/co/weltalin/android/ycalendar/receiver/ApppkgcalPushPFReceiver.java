/*
 * Hands each push intent received by the PushReceiver subclass to
 * PushServiceBase.enqueuePushService, choosing SilentPushPFService when isSyncPush accepts the
 * intent's extras and ApppkgcalPushPFService otherwise.
 */
package jp.co.weltalin.android.ycalendar.receiver;

import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ycalendar.service.ApppkgcalPushPFService;
import jp.co.weltalin.android.ycalendar.service.SilentPushPFService;

import app.push2.PushReceiver;
import app.push2.PushServiceBase;

public class ApppkgcalPushPFReceiver extends PushReceiver {

	@Override
	protected void onPushReceive(Context context, Intent intent) {
		// Hand the push to the silent service or to the regular one
		PushServiceBase.enqueuePushService(context, intent,
				SilentPushPFService.isSyncPush(intent.getExtras()) ?
						SilentPushPFService.class : ApppkgcalPushPFService.class);
	}

}
