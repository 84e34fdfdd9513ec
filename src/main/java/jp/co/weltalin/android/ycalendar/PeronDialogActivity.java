/*
 * Shows a consent dialog for the intent it receives and logs the user's choice to
 * SmartSensorClient. The dialog shows both when the activity is created and when a new intent
 * arrives while it is open. A shared params map holds the itemId and package from APP_INFO. Its
 * eventIds value is overwritten on each send: 3 when the dialog is shown, then 4, 5 or 6. Only
 * agreeing returns RESULT_OK, and each choice then finishes the activity.
 */
package jp.co.weltalin.android.ycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import jp.co.weltalin.android.common.apn.YAINModel;
import jp.co.weltalin.android.common.apn.ConsentDialog;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

public class PeronDialogActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Any Exception or Error from setting the layout is ignored, so the dialog is still
			// shown without it.
			setContentView(R.layout.activity_pron_dialog);
		} catch (Exception e) {
		} catch (Error e) {
		}
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		handleIntent(intent);
	}

	private void handleIntent(final Intent intent) {
		final HashMap<String, String> params = new HashMap<String, String>();

		// Without APP_INFO the map lacks itemId and package, and only eventIds is sent.
		YAINModel.AppInfo appInfo = intent.getParcelableExtra("APP_INFO");
		if (appInfo != null) {
			params.put("itemId", appInfo.getItemId());
			params.put("package", appInfo.getPackageName());
		}

		try {
			params.put("eventIds", "3");
			// This send runs before the dialog is shown, with eventIds 3. A failure here is
			// ignored so that the dialog still appears.
			SmartSensorClient.logEvent(this, "YOUR_APNS_SPACE_ID", "apns", params);
		} catch (final Exception e) {
		}

		// The dialog reads the same intent that params came from, including one delivered
		// through onNewIntent.
		ConsentDialog.show(intent, this, new ConsentDialog.Listener() {
			@Override
			public void onAgree() {
				try {
					// The same map is reused with eventIds changed, so the itemId and package sent
					// earlier go with this event too.
					params.put("eventIds", "4");
					SmartSensorClient.logEvent(PeronDialogActivity.this,
							"YOUR_APNS_SPACE_ID", "apns", params);
				} catch (final Exception e) {
				}

				// Only agreeing returns RESULT_OK. Cancel and disagree both return
				// RESULT_CANCELED, and only the logged eventIds value tells them apart.
				setResult(RESULT_OK, new Intent());
				finish();
			}

			@Override
			public void onCancel() {
				try {
					params.put("eventIds", "5");
					SmartSensorClient.logEvent(PeronDialogActivity.this,
							"YOUR_APNS_SPACE_ID", "apns", params);
				} catch (final Exception e) {
				}

				// A logging failure is caught above, so the result is still set and the activity
				// still finishes.
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}

			@Override
			public void onDisagree() {
				try {
					params.put("eventIds", "6");
					SmartSensorClient.logEvent(PeronDialogActivity.this,
							"YOUR_APNS_SPACE_ID", "apns", params);
				} catch (final Exception e) {
				}

				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		});
	}

}
