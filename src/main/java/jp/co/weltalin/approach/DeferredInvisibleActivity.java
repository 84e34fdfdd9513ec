/*
 * Passes three intent extras to the SdkTracker's logEvent and finishes at once, so it never shows
 * an interface of its own.
 */
package jp.co.weltalin.approach;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.request.SdkTracker;
import app.request.ServiceFactory;

public class DeferredInvisibleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("DeferredInvActivity", "onCreate");

		String fallbackUrl = getIntent().getStringExtra("fallbackUrl");
		// A missing expire extra reads as 0, and missing string extras read as null; all three are
		// passed on unchanged.
		int expire = getIntent().getIntExtra("expire", 0);
		String packageName = getIntent().getStringExtra("packageName");

		SdkTracker sdk = ServiceFactory.createSdkTracker(getApplicationContext());
		sdk.logEvent(fallbackUrl, expire, packageName);

		finish();
	}
	
	@Override
	protected void onDestroy(){
		Log.d("DeferredInvActivity", "onDestroy");
		super.onDestroy();
	}
}
