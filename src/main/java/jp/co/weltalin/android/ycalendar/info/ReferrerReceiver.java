/*
 * Saves the install referrer carried by the incoming broadcast and reports it as a tracking event.
 * It then passes the same broadcast on to the ad SDK's install receiver. Only a non-empty
 * "referrer" extra is saved and sent, but the hand-off at the end runs for every broadcast.
 */
package jp.co.weltalin.android.ycalendar.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.appAdForce.android.InstallReceiver;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.common.adforce.AdForceProvider;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

// インストール時のReferrer情報を受け取るBroadcastReceiver
public class ReferrerReceiver extends BroadcastReceiver {

    /**
     * Obtained once per receiver instance in the constructor and reused by each onReceive call.
     */
    private InstallReceiver installReceiver;

    public ReferrerReceiver() {
        installReceiver = AdForceProvider.getInstallReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("ReferrerReceiver", "onReceive");
        AppPreferences pref = AppPreferences.getInstance(context.getApplicationContext());
        String referrer = intent.getStringExtra("referrer");
        if (null != referrer && referrer.length() > 0) {
            pref.put(AppPreferences.KEY_REFERRER, referrer);
            try {
                SmartSensorClient.sendTrackingEvent(context, "YOUR_SMARTSENSOR_SITE_ID", "st", "referrer", referrer);
            } catch (Exception e) {
                // A failure while sending is swallowed, so the referrer already saved and the
                // forwarding below still happen.
                ;
            }
        }

        installReceiver.onReceive(context, intent);
    }

}
