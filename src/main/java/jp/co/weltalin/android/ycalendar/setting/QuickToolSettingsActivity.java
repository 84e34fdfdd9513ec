/*
 * Settings screen that shows whether one fixed notification channel is on and opens that channel's
 * settings dialog when tapped. onCreate sets up the logger, the page-tracking updater and the
 * settings store, then builds the layout. onResume logs a page view, refreshes the updater and
 * redraws the channel state. Redrawing on every resume keeps the on/off label in step with changes
 * made outside the app.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ScreenName;
import app.calendar.api.ColorFilterState;
import app.calendar.api.WidgetUpdater;
import app.notification.NotificationChannels;
import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class QuickToolSettingsActivity extends ToolbarActivity {
    final String screenId = "setting.quicktool";
    /**
     * Tagged with this screen's name in onCreate and refreshed on every resume.
     */
    private WidgetUpdater pageLogger;
    private ColorFilterState settingsStore;

    private void onToolTextClick(View v) {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.QUICK_TOOL_TEXT_CLICK);
        // Must equal the ID checked in updateToolView, or the label and the opened settings would
        // refer to different channels.
        String channelId = "channel_id_1000_1000";
        NotificationChannels.showChannelSettingsDialog(this, channelId);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void refreshToolState() {
        updateToolView();
    }

    private void updateToolView() {
        LinearLayout textToolView = (LinearLayout) findViewById(R.id.text_tool_view);
        ((TextView) textToolView.findViewById(R.id.label_text)).setText(getString(R.string.quicktool_text_item_header));

        TextView statusLabel = (TextView) textToolView.findViewById(R.id.setting_state);
        statusLabel.setVisibility(View.VISIBLE);

        // Read on each redraw, since the channel can be switched outside the app.
        boolean isTextToolActive = NotificationChannels.isChannelEnabled(this, "channel_id_1000_1000");
        if (isTextToolActive) {
            statusLabel.setText(getResources().getString(R.string.quicktool_on_label));
            // Runs on every redraw that finds the channel enabled, not only when the state
            // changes.
            settingsStore.clearFilters();
        } else {
            statusLabel.setText(getResources().getString(R.string.quicktool_off_label));
        }

        // Set again on each refresh, replacing the previous listener.
        textToolView.setOnClickListener(view -> onToolTextClick(view));
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, QuickToolSettingsActivity.class);
    }

    void setupViews() {
        ((ImageView) findViewById(R.id.close_button)).setImageDrawable(ThemeManager.createIconStateDrawable(this, R.drawable.close_selector));
        findViewById(R.id.close_layout).setOnClickListener(view -> onCloseClick(view));
    }

    /**
     * settingsStore is created here so that it exists before onResume calls updateToolView, which
     * uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setClClient(new SensBeaconLogger(getApplicationContext(), screenId));
        pageLogger = AppComponentFactory.createCalendarRepository(getApplication());
        pageLogger.setWidgetData(ScreenName.SETTING_QUICKTOOL);
        settingsStore = AppComponentFactory.createLocationRepository(getApplicationContext());
        setContentView(R.layout.quicktool_settings_main);
        setToolbar(getString(R.string.quicktool_title));
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        SensBeaconLogger clLogger = getClClient();
        if (clLogger != null) {
            clLogger.logPageView();
        }
        pageLogger.refreshWidget();
        refreshToolState();
    }
}
