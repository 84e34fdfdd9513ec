/*
 * Sends an analytics page view and an event, then opens the URI given in its intent, or the app's
 * start screen if there is none. The first onResume after creation opens the URI and clears it.
 * The next onResume therefore finds it empty, starts StartActivity and finishes.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.tracking.TrackingParams;
import jp.co.weltalin.android.ycalendar.lib.AnalyticsTracker;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

public class DauCountActivity extends AppCompatActivity {

    public static Intent createIntent(final Context context, final String value) {
        Intent intent = new Intent(context, DauCountActivity.class);
        // NEW_TASK with CLEAR_TASK starts this activity as the only one in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extraUri", value);
        return intent;
    }

    private String extraUri;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extraUri = extras.getString("extraUri");
        }

        // This runs in onCreate, not onResume, so the tracking is sent once per creation and not
        // on every return.
        initAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(extraUri)) {
            startActivity(StartActivity.createIntent(this));
            finish();
        } else {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extraUri));
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector means the system picks the target from the URI
            // alone, and CATEGORY_BROWSABLE limits it to handlers that accept browser links.
            viewIntent.setComponent(null);
            viewIntent.setSelector(null);
            startActivity(viewIntent);
            // Clearing the URI makes the next onResume, after the user comes back, go to the start
            // screen instead of opening the link again.
            extraUri = null;
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        Intent aIntent = intent;
        // A null intent is replaced with an empty one before it is passed to the framework.
        if (aIntent == null) {
            aIntent = new Intent();
        }
        super.startActivityForResult(aIntent, requestCode);
    }

    private void initAnalytics() {
        AnalyticsTracker.trackPageView(this, "YOUR_DAU_SPACE_ID");
        SmartSensorClient.sendEvent(SmartSensorEventManager.SETTING_EVENT.QUICK_TOOL_CLICK, TrackingParams.create("_weather"));
    }
}
