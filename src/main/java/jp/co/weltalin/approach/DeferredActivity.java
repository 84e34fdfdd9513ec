/*
 * Logs each lifecycle step under a tag built from the instance hash, and closes itself once an
 * activity result arrives. onCreate builds the SdkTracker. When there is saved state, onCreate
 * also calls handleRecreated, which touches the tracker and logs a warning. onStop sets the
 * stopped flag, and onActivityResult checks that flag together with request code 200 before it
 * logs completion. The tracker is reached only after onCreate has run, so it is set by then.
 */
package jp.co.weltalin.approach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.request.SdkTracker;
import app.request.ServiceFactory;

public class DeferredActivity extends Activity {

	private SdkTracker approachManager;
	/**
	 * Set in onStop and never cleared, so it stays true for the rest of this instance's life.
	 */
	private boolean stopped;

	private void handleRecreated() {
	    approachManager.getTracker();
	    Log.w("DeferredActivity " + hashCode(), " Unexpected Error: DeferredActivity may be recreated.");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    approachManager.getTracker();
        Log.d("DeferredActivity " + hashCode(), "onActivityResult()");
	    if (requestCode == 200 && stopped) {
	        Log.d("DeferredActivity " + hashCode(), "Deferred DeepLink completed.");
	    }

	    // Runs for every result, whatever the request code or flag, so each result ends this
	    // activity.
	    finish();
	}
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
        Log.d("DeferredActivity " + hashCode(), "onCreate()");
	     approachManager = ServiceFactory.createSdkTracker(getApplicationContext());
	     // Runs only when saved state exists, so this warning is logged on recreation.
	     if (savedInstanceState != null) {
	         handleRecreated();
	     }
   }
	 
	 @Override
	 protected void onDestroy() {
	     super.onDestroy();
        Log.d("DeferredActivity " + hashCode(), "onDestroy()");
	 }

	 @Override
	 protected void onNewIntent(Intent intent) {
	     super.onNewIntent(intent);
        Log.d("DeferredActivity " + hashCode(), "onNewIntent()");
	 }

	 @Override
	 protected void onPause() {
	     super.onPause();
        Log.d("DeferredActivity " + hashCode(), "onPause()");
	 }

	 @Override
	 protected void onRestart() {
	     super.onRestart();
        Log.d("DeferredActivity " + hashCode(), "onRestart()");
	 }

	 @Override
	 protected void onResume() {
	     super.onResume();
        Log.d("DeferredActivity " + hashCode(), "onResume()");
	 }

	 @Override
	 protected void onStart() {
	     super.onStart();
        Log.d("DeferredActivity " + hashCode(), "onStart()");
	 }

	 @Override
	 protected void onStop() {
	     super.onStop();
	     stopped = true;
        Log.d("DeferredActivity " + hashCode(), "onStop()");
	 }
}
