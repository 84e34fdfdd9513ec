/*
 * Hosts a campaign dialog in an otherwise empty activity and closes the activity when the dialog
 * ends. onCreate sets the layout and hands the CampaignData from the intent to
 * CampaignDialogLauncher. Both DialogListener callbacks then finish the activity.
 */
package jp.co.weltalin.android.lib.powerconnect.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;

import jp.co.weltalin.android.lib.powerconnect.PowerConnectConfig;
import jp.co.weltalin.android.lib.powerconnect.PowerConnectResources;
import jp.co.weltalin.android.lib.powerconnect.listener.DialogListener;
import jp.co.weltalin.android.lib.powerconnect.campaign.CampaignData;
import jp.co.weltalin.android.lib.powerconnect.campaign.CampaignDialogLauncher;

public class PowerConnectDialogActivity extends FragmentActivity implements DialogListener {

	private String logTag = PowerConnectDialogActivity.class.getSimpleName();

	@Override
	public void onDialogDismissed() {
		// The isFinishing check keeps a second callback, such as cancel followed by dismiss, from
		// calling finish again.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void onDialogCancelled() {
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PowerConnectConfig.isLoggingEnabled()) {
			Log.d(logTag, "onCreate savedInstanceState:" + savedInstanceState);
		}
		setContentView(PowerConnectResources.Layout.activity_campaign_dialog);
		// The launch happens only on a fresh start, not when the activity is rebuilt from saved
		// state.
		if (savedInstanceState == null) {
			CampaignDialogLauncher.launch(
					this,
					(CampaignData) getIntent().getSerializableExtra(
							"key_campaign_data"));
		}
	}

}
