/*
 * Settings menu with two rows. Each row logs a tap event and then opens a sub-screen: one for
 * which calendars are displayed, one for calendar colours. onCreate creates the analytics client
 * before the layout, then fills each row's subject text from string resources and wires its click
 * handler. onResume reports the screen view each time the activity comes back to the foreground.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

/**
 * Sync Calendar Setting画面
 */
public class SyncCalendarSettingsActivity extends BaseActivity2 {
    /**
     * Screen name given to SmartSensorClient; the no-argument sendScreen() in onResume reports
     * under this name.
     */
    final String screenName = "menu.syncal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the rows are wired, so click handlers and onResume always find mSsClient
        // set.
        mSsClient = new SmartSensorClient(getApplicationContext(), screenName);

        setContentView(R.layout.activity_settings_sync_calendar);

        setToolbar(getResources().getString(R.string.details_calendar_subject));
        setBackBtn();

        setupMenuItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSsClient.sendScreen();
    }

    private void setupMenuItems() {
        setupDisplayItem();
        setupColorItem();
    }

    private void setupDisplayItem() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_display);
        // The lookup is scoped to this row because the colour row also holds a view with the id
        // details_subject; an activity-wide lookup would return only the first match.
        TextView subTextView = (TextView) item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_display_subject));
        item.setOnClickListener(v -> onDisplayClick(v));
    }
    private void onDisplayClick(View v) {
        // The event is sent before the sub-screen starts, so a tap is counted even if the new
        // screen never finishes opening.
        mSsClient.sendEvent(SmartSensorLogCodes.SettingsSensorEvent.SYNDISP);
        startActivity(new Intent(this, DisplayCalendarSettingsActivity.class));
    }

    private void setupColorItem() {
        LinearLayout item = (LinearLayout) this.findViewById(R.id.details_calendar_color);
        TextView subTextView = (TextView) item.findViewById(R.id.details_subject);
        subTextView.setText(getResources().getString(R.string.details_calendar_color_subject));
        item.setOnClickListener(v -> onColorClick(v));
    }
    private void onColorClick(View v) {
        mSsClient.sendEvent(SmartSensorLogCodes.SettingsSensorEvent.SYNCOLOR);
        startActivity(new Intent(this, CalendarColorSettingsActivity.class));
    }
}
