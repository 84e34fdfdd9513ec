/*
 * Forwards recommendation broadcasts to RecomendService. Package-replaced broadcasts are ignored.
 * An intent whose "ACTION" extra passes isRecommendIntent starts the service with that extra
 * copied over, and any Throwable is logged instead of being thrown.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.ycalendar.lib.Logger;

/**
 * おすすめ通知を受け取ります。
 *
 */
public class RecomendReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Logger.debug("RecomendReceiver" , "onReceive");
		
		try {
		    
		    //  アップデート起動の場合は何もしない
		    if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
		        return;
		    }

		    if(RecomendService.isRecommendIntent(intent)){
		        
		        Intent recommendIntent = new Intent(context , RecomendService.class);
		        recommendIntent.putExtra("ACTION", intent.getStringExtra("ACTION"));
		        context.startService(recommendIntent);
		    }
		} catch (Throwable e) {
		    
		    Logger.error("RecomendReceiver", "", e);
		}
	}

}
