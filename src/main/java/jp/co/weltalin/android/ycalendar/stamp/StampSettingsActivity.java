/*
 * Settings screen for stamps: it sets up page logging and widget data on create, logs a page view
 * and refreshes the widget on each resume, and acts as the SettingsChangeListener for the stamp
 * fragment. When the fragment reports a change, the screen clears the stored view-update status
 * and returns RESULT_OK with a changed flag to its caller.
 */
package jp.co.weltalin.android.ycalendar.stamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.ScreenName;
import app.calendar.api.WidgetUpdater;
import app.tracking.SensBeaconLogger;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;

import sync.status2.ViewUpdateStatus;

public class StampSettingsActivity
    extends ToolbarActivity
    implements StampSettingFragment.SettingsChangeListener {

    private Intent resultIntent;
    private WidgetUpdater widgetUpdater;

    /**
     * 本クラス呼び出し用Intent生成
     * @param context コンテキスト
     * @return 本クラス呼び出し用Intent
     */
    public static Intent newIntent(Context context) {
        // The returned Intent targets this activity; its callers start it themselves.
        return new Intent(context, StampSettingsActivity.class);
    }

    /** {@link #newIntent} under the name the older month screen calls. */
    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SensBeaconLogger sensBeaconLogger =
                new SensBeaconLogger(getApplicationContext(), "setting.stamp.config");

        setClClient(sensBeaconLogger);
        setSpaceId("YOUR_STAMP_SETTINGS_SPACE_ID");
        // The widget updater is kept in a field because onResume calls refreshWidget on it each
        // time.
        widgetUpdater = AppComponentFactory.createCalendarRepository(getApplication());
        widgetUpdater.setWidgetData(ScreenName.SETTING_STAMP_DISPLAY);

        setContentView(R.layout.activity_stamp_settings);
        setToolbar(getResources().getString(R.string.stamp_setting));
        setBackBtn();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getClClient returns the logger set in onCreate; the null check guards the page-view log.
        SensBeaconLogger sensBeaconLogger = getClClient();
        if (sensBeaconLogger != null) {
            sensBeaconLogger.logPageView();
        }

        widgetUpdater.refreshWidget();
    }

    @Override
    public void onSettingsChanged() {
        // 設定変更時、表示更新ステータスを無効に
        AppComponentFactory.createSubscriptionRepository(
            getApplicationContext()
        ).setTagStore(ViewUpdateStatus.CLEAR);

        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("extraIsChangedSetting", true);
        setResult(RESULT_OK, resultIntent);
    }
}
