/*
 * Settings screen that shows the saved view mode and opens a choice dialog to change it.
 * updateViewModeLabel re-reads the preference into a static field, labels mode 1 as free scroll
 * and any other value as month view, and binds the panel click. A click logs a select event and
 * opens ChoiceSetting. Its callback redraws from the stored preference rather than from the value
 * passed in.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ScreenName;
import app.calendar.api.WidgetUpdater;
import app.tracking.SensBeaconLogger;
import app.tracking.TrackingAction;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;

public class ViewModeSettingsActivity extends ToolbarActivity {
    final String screenId = "setting.viewmode";
    private WidgetUpdater pageLogger;
    /**
     * Static, so it is shared by every instance of this screen; rewritten by each
     * updateViewModeLabel call.
     */
    private static int currentViewMode;

    private void updateViewModeLabel() {
        currentViewMode = CalendarPreferences.getInstance(this).getViewMode();

        TextView label = (TextView) findViewById(R.id.label_text);
        label.setText(R.string.heading_view_mode);

        TextView state = (TextView) findViewById(R.id.setting_state);
        state.setVisibility(View.VISIBLE);
        // Example: a stored 1 shows the free-scroll label, while 0 or any other value shows month
        // view.
        if (currentViewMode == 1) {
            state.setText(R.string.view_mode_free_scroll);
        } else {
            state.setText(R.string.view_mode_month_view);
        }

        LinearLayout viewModePanel = (LinearLayout) findViewById(R.id.base_layout);
        viewModePanel.setOnClickListener(view -> onViewModeClick(view));
    }

    /**
     * Rebuilds the label from the stored preference instead of the passed mode.
     */
    private void onViewModeChanged(int mode) {
        updateViewModeLabel();
    }

    private void onViewModeClick(View v) {
        SensBeaconLogger clLogger = getClClient();
        if (clLogger != null) {
            clLogger.logClick(TrackingAction.SELECT);
        }
        ChoiceSetting.show(this, (mode) -> onViewModeChanged(mode));
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ViewModeSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setClClient(new SensBeaconLogger(getApplicationContext(), screenId));
        pageLogger = AppComponentFactory.createCalendarRepository(getApplication());
        pageLogger.setWidgetData(ScreenName.SETTING_CALENDAR_DISPLAY_FORMAT);
        setSpaceId("YOUR_SPACE_ID");
        setContentView(R.layout.settings_view_mode);
        setToolbar(getResources().getString(R.string.font_size_heading));
        setBackBtn();
        // The label is drawn here and in the dialog callback only; onResume does not redraw it.
        updateViewModeLabel();
    }

    @Override
    public void onResume() {
        super.onResume();
        SensBeaconLogger clLogger = getClClient();
        if (clLogger != null) {
            clLogger.logPageView();
        }
        pageLogger.refreshWidget();
    }
}
