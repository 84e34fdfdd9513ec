/*
 * Screen that lets the user turn the fortune display on or off and pick a zodiac sign. onCreate
 * creates the logger, tracker and settings object, sets the layout, and then calls setupViews.
 * setupViews reads the stored visible state, shows or hides the selection section through
 * updateSectionVisibility, and attaches a ToggleView whose changes go to onFortuneToggled. Tapping
 * the selection row logs a click and opens FortuneAccountDialog, whose callback refreshes the
 * description from the stored zodiac. settings must be assigned before setupViews runs, because
 * the view helpers read it.
 */
package jp.co.weltalin.android.ycalendar.fortune;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.ScreenName;
import calendar2.CalendarStateManager;
import calendar2.ToggleView;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.setting.FortuneAccountDialog;
import schedule.service.DailyScheduleView;
import app.theme.Zodiac;
import app.tracking.TrackingAction;
import app.tracking.SensBeaconLogger;
import app.calendar.api.WidgetUpdater;

/**
 * 今日の星座
 */

public class FortuneSettingsActivity extends ToolbarActivity {

    /**
     * Screen tag given to the SensBeaconLogger created in onCreate.
     */
    final String screenTag = "setting.fortune";
    ToggleView toggleView = null;

    private DailyScheduleView settings;
    private WidgetUpdater tracker;

    private String formatFortuneText(Zodiac zodiac){
        return zodiac.getDisplayName() + "　" + zodiac.getTerm();
    }

    private void onFortuneToggled(int toggled) {
        // ToggleView reports 1 for on, and any other value counts as off.
        boolean isOn = toggled == 1;

        // 保存
        settings.setLoading(isOn);

        // 表示/非表示
        updateSectionVisibility(isOn);

    }

    private void onSelectClicked(View v) {

        // sensロガーを送る
        SensBeaconLogger clClient = getClClient();
        // The logger may be absent, so the click is logged only when getClClient returns one.
        if (clClient != null) {
            clClient.logClick(TrackingAction.SELECT);
        }

        @SuppressWarnings("Anonymous2MethodRef")
        FortuneAccountDialog dialog = new FortuneAccountDialog();
        // When the dialog calls back, the description is read again from settings so it shows the
        // newly stored zodiac.
        dialog.showFortuneDialog(this, () -> updateFortuneText());
    }

    /**
     * 画面の項目設定
     */
    private void setupViews() {

        // Shows the top spacer and hides the bottom spacer for this screen's layout.
        LinearLayout topSpacer = findViewById(R.id.settings_top_spacer);
        topSpacer.setVisibility(View.VISIBLE);
        LinearLayout bottomSpacer = findViewById(R.id.settings_bottom_spacer);
        bottomSpacer.setVisibility(View.GONE);

        // 表示するオン/オフ
        final FrameLayout fortune = findViewById(R.id.fortune_settings_select);
        TextView fText = fortune.findViewById(R.id.settings_item_item_name);
        fText.setText(getResources().getString(R.string.text_fortune_import_settings));

        View fortuneSwitchView = fortune.findViewById(R.id.settings_item_line_switch);
        // The switch starts from the stored state, so the section visibility and the toggle agree
        // on first display.
        final boolean toggleOn = settings.getState().isVisible();

        // Runs before the ToggleView exists, so the section is already correct before any user
        // interaction.
        updateSectionVisibility(toggleOn);

        // Initial state is 1 for on and 0 for off, which matches the check in onFortuneToggled.
        toggleView = new ToggleView(this, fortuneSwitchView, toggleOn ? 1 : 0, (toggled) -> onFortuneToggled(toggled));
    }

    private void updateFortuneText() {

        // 表示内容
        final LinearLayout view = (LinearLayout) findViewById(R.id.fortune_settings_select_account_name);
        // Reads the zodiac from settings rather than from any dialog value, so the same method
        // serves both first display and the dialog callback.
        Zodiac zodiac = settings.getState().getZodiac();

        TextView descriptionText = view.findViewById(R.id.settings_item_item_description);
        descriptionText.setVisibility(View.VISIBLE);
        String nameText = formatFortuneText(zodiac);
        descriptionText.setText(nameText);
    }

    private void updateSectionVisibility(boolean on) {

        LinearLayout sectionLayout = findViewById(R.id.fortune_import_settings_section);
        // When off, only visibility changes, and the listener and texts keep whatever they were
        // last set to.
        if (!on) {
            sectionLayout.setVisibility(View.GONE);
            return;
        }
        sectionLayout.setVisibility(View.VISIBLE);

        // 表示内容
        final LinearLayout view = (LinearLayout) findViewById(R.id.fortune_settings_select_account_name);

        // The listener and label are set again each time the section turns on, and the new
        // listener replaces the previous one.
        view.setOnClickListener((v) -> onSelectClicked(v));
        TextView selectText = view.findViewById(R.id.settings_item_item_name);
        selectText.setText(getResources().getString(R.string.text_select_your_horoscope));

        // Brings the description in line with the currently stored zodiac whenever the section is
        // shown.
        updateFortuneText();
    }

    /**
     * インテントの作成
     * @param context コンテキスト
     * @return インテント
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, FortuneSettingsActivity.class);
    }

    /**
     * onCreate
     *
     * @param savedInstanceState 状態
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The logger is created before the views are built, so the click and page-view logging in
        // other methods can find it.
        setClClient(new SensBeaconLogger(this.getApplicationContext(), screenTag));
        setSpaceId("YOUR_SPACE_ID");

        // tracker must be assigned here because onResume calls refreshWidget on it.
        tracker = AppComponentFactory.createCalendarRepository(getApplication());
        tracker.setWidgetData(ScreenName.SETTING_FORTUNE);

        // 設定ロード
        settings = ServiceProvider.createAdTracker(getApplicationContext());

        // 画面構築
        setContentView(R.layout.fortune_import_activity);
        setToolbar(getResources().getString(R.string.label_edit_fortune_import_settings));
        setBackBtn();

        // setupViews needs both the layout and settings, so it has to come after setContentView
        // and the settings assignment.
        setupViews();
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Updates the shared CalendarStateManager each time this screen goes to the background.
        CalendarStateManager.getInstance(this).setCount(1, true);
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        SensBeaconLogger clClient = getClClient();
        if (clClient != null) {
            // A page view is logged on every resume, including returns from other screens.
            clClient.logPageView();
        }

        // The widget is refreshed on every resume, while the screen name was set only once in
        // onCreate.
        tracker.refreshWidget();
    }
}
