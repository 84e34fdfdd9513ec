/*
 * Builds the details settings screen as a list of rows, each bound in onCreate through
 * setupAllItems and rebound when its value changes. Rows that open another screen go through
 * bindMenuItem and onMenuItemClicked, which log the click, clear an optional new-badge flag and
 * start the target activity. Rows edited in place open a dialog or toggle whose callback writes
 * the value to AppPreferences or PreferenceStore, raises a ViewSettings change flag and redraws
 * the row. The login section switches between login, logout and hidden states in updateLoginState,
 * which runs on creation, on every resume and after account results. Clicks and resumes are
 * reported through mSsClient, and widgets are refreshed whenever the screen pauses.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.account.AccountCallback;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.alarm.AlarmSettingsActivity;
import jp.co.weltalin.android.ycalendar.common.dialog.YahooLoginLauncher;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SensorKeys.SettingsLink;
import jp.co.weltalin.android.ycalendar.info.HolidayInfoManager;
import jp.co.weltalin.android.ycalendar.info.SixLabelInfoManager;
import jp.co.weltalin.android.ycalendar.lib.DateUtils;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.prefs.PreferenceStore;
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;
import jp.co.weltalin.android.ycalendar.view.PasscodeToggle;
import jp.co.weltalin.android.ycalendar.view.ViewSettings;
import jp.co.weltalin.android.ycalendar.weather.WeatherSettingsActivity;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.FeatureFlags;

public class SettingsDetailsActivity extends BaseActivity2 {

    private static final String TAG = SettingsDetailsActivity.class.getSimpleName();
    /**
     * Screen name passed to SmartSensorClient in onCreate, so click and view logs from this screen
     * carry it.
     */
    final String screenName = "menu.setting";

    /**
     * Zero-based day indexes 0 through 6, in the order the day-off row lists them; they are
     * compared as strings against the tokens of the stored holiday list.
     */
    public final static int[] WEEK_DAYS = {0, 1, 2, 3, 4, 5, 6};

    /**
     * アプリケーションの設定情報
     */
    private AppPreferences settingsStore;

    /**フォント設定推奨から遷移**/
    private boolean fontSettingRecommend = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any row is bound; every click handler and onResume log through this
        // client.
        mSsClient = new SmartSensorClient(getApplicationContext(), screenName);
        mSpaceId = "YOUR_SPACE_ID";

        setContentView(R.layout.activity_details);
        setToolbar(getResources().getString(R.string.details_settings_subject));
        setBackBtn();

        // Must be set before setupAllItems, since the week-start and character-size rows read from
        // it while binding.
        settingsStore = AppPreferences.getInstance(this);

        setupAllItems();

        // Read after the rows are bound; only the recommendation flag is taken from the intent,
        // and a missing intent or extra leaves it false.
        loadIntentExtras();

        // フォント設定推奨ダイアログ表示
        if (fontSettingRecommend) {
            // When started with the font recommendation extra, the font-size dialog opens at once
            // and its callback refreshes only the character-size row.
            FontSizeDialog.show(this, this::setupAllThemeDependantItems);
        }
    }

    /**
     * Refreshes the character size item after a font size was chosen in the recommendation dialog.
     */
    private void setupAllThemeDependantItems(int fontSize) {
        // The chosen size is not used here; the row rereads the stored font size through
        // setupCharacterSizeItem.
        setupCharacterSizeItem();
    }

    /**
     * Binds every row in screen order and ends with the login section. It is also rerun from
     * onActivityResult after an account request, so each step sets texts and replaces click
     * listeners rather than adding to them.
     */
    private void setupAllItems() {
        setupThemeItem();
        setupWeekStartItem();
        setupDayOffItem();
        setupHolidayItem();
        setupSixLabelItem();
        setupCharacterSizeItem();
        setupQuickToolItem();
        setupWeatherItem();
        setupAlarmItem();
        setupSyncCalendarItem();
        setupDefaultCalendarItem();
        setupPasswordItem();
        setupInfoItem();
        setupFaqItem();
        setupShareItem();
        setupReviewItem();
        setupVersionItem();
        setupMailItem();
        setupGuidelinesItem();
        setupPrivacyItem();
        setupCopyrightItem();
        setupYahooItem();
        updateLoginState();
    }

    private void setupThemeItem() {
        bindMenuItem(R.id.details_theme,
                R.string.details_theme_subject,
                ThemeUtils.getInstance(this).getThemeName(),
                null,
                ThemeStoreActivity.class,
                SettingsLink.CNGTHM
        );
    }

    private void setupWeekStartItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_week_start);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_week_start_subject));
        TextView sub = (TextView) item.findViewById(R.id.details_sub);
        sub.setVisibility(View.VISIBLE);

        // Maps the stored week start, a Calendar day constant from SUNDAY (1) to SATURDAY (7), to
        // its label; any other value leaves the line empty.
        String str = "";
        if (settingsStore.getWeekStart() == Calendar.SUNDAY) {
            str = getResources().getString(R.string.settings_holiday_sunday);
        } else if (settingsStore.getWeekStart() == Calendar.MONDAY) {
            str = getResources().getString(R.string.settings_holiday_monday);
        } else if (settingsStore.getWeekStart() == Calendar.TUESDAY) {
            str = getResources().getString(R.string.settings_holiday_tueday);
        } else if (settingsStore.getWeekStart() == Calendar.WEDNESDAY) {
            str = getResources().getString(R.string.settings_holiday_wenday);
        } else if (settingsStore.getWeekStart() == Calendar.THURSDAY) {
            str = getResources().getString(R.string.settings_holiday_thuday);
        } else if (settingsStore.getWeekStart() == Calendar.FRIDAY) {
            str = getResources().getString(R.string.settings_holiday_friday);
        } else if (settingsStore.getWeekStart() == Calendar.SATURDAY) {
            str = getResources().getString(R.string.settings_holiday_satday);
        }

        sub.setText(str);

        item.setOnClickListener(this::onWeekStartClicked);
    }

    final void onWeekStartClicked(View view) {
        mSsClient.logClick(SettingsLink.WKSTDAY);

        // Nothing is stored until the dialog calls saveWeekStart with the chosen day.
        WeekStartDialog.show(this, this::saveWeekStart);
    }

    private void saveWeekStart(final int weekStart) {
        // Called before the new value is written, so it runs while the previous week start is
        // still stored.
        WidgetHelper.prepareWeekStartChange(this);
        settingsStore.setWeekStart(weekStart);
        // Raises LAYOUT_CHANGED in ViewSettings, the same flag the day-off setting raises, while
        // the two toggles raise LABEL_CHANGED.
        ViewSettings.getInstance(this).setChanged(ViewSettings.LAYOUT_CHANGED, true);

        // Redraws the row from settingsStore so the label shows the value just saved.
        setupWeekStartItem();
    }

    private void setupDayOffItem() {

        LinearLayout item = (LinearLayout) findViewById(R.id.details_dayoff);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_dayoff_subject));
        TextView sub = (TextView) item.findViewById(R.id.details_sub);
        sub.setVisibility(View.VISIBLE);
        String str = "";
        // The list is a comma-separated string of zero-based day indexes; without a stored value
        // it defaults to "0,6".
        String holidayList = PreferenceStore.getInstance(this).getString("settings_holiday_list", "0,6");
        final String[] holidayArray = holidayList.split(",");
        // The outer loop walks WEEK_DAYS, so names come out in day order whatever the stored
        // order: "6,0" yields the name for 1, then the name for 7. A token that appears twice is
        // listed twice, a token with spaces or outside 0 to 6 matches nothing, and an empty string
        // gives an empty line.
        for (int i = 0; i < WEEK_DAYS.length; i++) {
            for (int k = 0; k < holidayArray.length; k++) {
                String j = holidayArray[k];

                if (String.valueOf(WEEK_DAYS[i]).equals(j)) {
                    // A comma separates each name from the previous one in the output.
                    if (!str.isEmpty()) {
                        str += ",";
                    }
                    // Adds one to move the zero-based index into the 1 to 7 range of the Calendar
                    // day constants, where Calendar.SUNDAY is 1.
                    str += DateUtils.getDayOfWeekName(WEEK_DAYS[i] + 1);
                }
            }
        }

        sub.setText(str);

        item.setOnClickListener(this::onDayOffClicked);
    }

    final void onDayOffClicked(View view) {
        mSsClient.logClick(SettingsLink.HLDYSLCT);

        // The dialog returns the whole new list as one string through saveHolidayList.
        HolidaySelectDialog.show(this, this::saveHolidayList);
    }

    private void saveHolidayList(String holidayList) {
        // The string is written first because the holidays handed to ViewSettings on the next line
        // are read back from PreferenceStore, not parsed from the argument.
        PreferenceStore.getInstance(this).putString("settings_holiday_list", holidayList);
        ViewSettings.getInstance(this).setHolidays(PreferenceStore.getInstance(this).getHolidays());
        ViewSettings.getInstance(this).setChanged(ViewSettings.LAYOUT_CHANGED, true);

        setupDayOffItem();
    }

    private void setupHolidayItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_holiday);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_holiday_subject));
        View view = item.findViewById(R.id.toggle_btn);
        // The flag is 1 for shown; without a stored value holidays start shown.
        int current = PreferenceStore.getInstance(this).getInt("settings_holiday_show_flg", 1);
        // The toggle starts at the stored flag and reports each change to saveHolidayVisibility.
        new PasscodeToggle(this, view, current, this::saveHolidayVisibility);
    }

    private void saveHolidayVisibility(int value) {
        mSsClient.logClick(SettingsLink.HLDYCLR);

        PreferenceStore.getInstance(this).putInt("settings_holiday_show_flg", value);
        // Only 1 makes holidays visible; any other value hides them.
        if (value == 1) {
            HolidayInfoManager.getInstance(this).setVisible(true);
        } else {
            HolidayInfoManager.getInstance(this).setVisible(false);
        }

        ViewSettings.getInstance(this).setChanged(ViewSettings.LABEL_CHANGED, true);
    }

    private void setupSixLabelItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_six_label);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_six_label_subject));
        View view = item.findViewById(R.id.toggle_btn);
        // Unlike holidays, this label defaults to hidden (0) when nothing is stored.
        int current = PreferenceStore.getInstance(this).getInt("settings_six_label_show_flg", 0);
        new PasscodeToggle(this, view, current, this::saveSixLabelVisibility);
    }

    private void saveSixLabelVisibility(int value) {
        mSsClient.logClick(SettingsLink.SIXLBL);

        PreferenceStore.getInstance(this).putInt("settings_six_label_show_flg", value);
        // Only 1 shows the labels; any other value hides them.
        if (value == 1) {
            SixLabelInfoManager.getInstance(this).setVisible(true);
        } else {
            SixLabelInfoManager.getInstance(this).setVisible(false);
        }

        ViewSettings.getInstance(this).setChanged(ViewSettings.LABEL_CHANGED, true);
    }

    private void setupCharacterSizeItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_character_size);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_character_size_subject));
        TextView sub = (TextView) item.findViewById(R.id.details_sub);
        sub.setVisibility(View.VISIBLE);

        String str = "";
        int fontSize = settingsStore.getFontSize();
        // Font size 0 shows the default label and 1 the large label; any other value leaves the
        // line empty.
        if (fontSize == 0) {
            str = getResources().getString(R.string.settings_font_size_def);
        } else if (fontSize == 1) {
            str = getResources().getString(R.string.settings_font_size_big);
        }

        sub.setText(str);

        item.setOnClickListener(this::onCharacterSizeClicked);
    }

    private void onCharacterSizeClicked(View view) {
        mSsClient.logClick(SettingsLink.CHARSIZE);

        // No value is written here; the callback updateCharacterSize only rereads settingsStore
        // and redraws the row.
        FontSizeDialog.show(this, this::updateCharacterSize);
    }

    private void updateCharacterSize(final int characterSize) {
        setupCharacterSizeItem();
    }

    private void setupWeatherItem() {
        bindMenuItem(R.id.details_weather,
                R.string.details_weather_subject,
                null,
                null,
                WeatherSettingsActivity.class,
                SettingsLink.WTHSET);
    }

    private void setupQuickToolItem() {
        bindMenuItem(R.id.details_quick_tool,
                R.string.details_quick_tool_subject,
                null,
                null,
                QuickToolSettingsActivity.class,
                SettingsLink.QTSET);
    }

    private void setupAlarmItem() {
        bindMenuItem(R.id.details_alarm,
                R.string.details_alarm_subject,
                null,
                null,
                AlarmSettingsActivity.class,
                SettingsLink.NTCSET);
    }

    private void setupSyncCalendarItem() {
        // The key names a new-badge flag: the badge shows while AppPreferences reports it on, and
        // the first tap clears it.
        bindMenuItem(R.id.details_calendar,
                R.string.details_calendar_subject,
                null,
                "SETTINGS_DETAIL_SYNC_CAL_NEW_FLG",
                SyncCalendarSettingsActivity.class,
                SettingsLink.SYCLDSET);
    }

    private void setupDefaultCalendarItem() {
        bindMenuItem(R.id.details_calendar_def,
                R.string.details_calendar_def_subject,
                null,
                "SETTINGS_DETAIL_DEF_CAL_NEW_FLG",
                DefaultCalendarSettingsActivity.class,
                SettingsLink.DEFCAL);
    }

    private void setupPasswordItem() {
        bindMenuItem(R.id.details_password,
                R.string.details_password_subject,
                null,
                null,
                PassSettingsActivity.class,
                SettingsLink.PSWD);
    }

    private void setupInfoItem() {
        bindMenuItem(R.id.details_info,
                R.string.details_info_subject,
                null,
                null,
                InfoSettingsActivity.class,
                SettingsLink.INF);
    }

    private void setupFaqItem() {
        bindMenuItem(R.id.details_faq,
                R.string.details_faq_subject,
                null,
                null,
                FAQSettingsActivity.class,
                SettingsLink.QA);
    }

    private void setupShareItem() {
        bindMenuItem(R.id.details_share,
                R.string.details_share_subject,
                null,
                null,
                ShareActivity.class,
                SettingsLink.FRND);
    }

    private void setupReviewItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_review);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_review_subject));
        item.setOnClickListener(this::onReviewClicked);
    }

    private void onReviewClicked(View view) {
        mSsClient.logClick(SettingsLink.REVIEW);

        // Opens the store page for this app's own package through a market: URI; when no app
        // handles that scheme the exception is logged and the tap has no other effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "", e);
        }
    }

    private void setupVersionItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_version);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(R.string.details_version_subject));
        TextView sub = (TextView) item.findViewById(R.id.details_sub);
        sub.setVisibility(View.VISIBLE);
        sub.setText(VersionInfo.getVersionName(this));
        item.setOnClickListener(this::onVersionClicked);
    }

    private void onVersionClicked(View view) {
        mSsClient.logClick(SettingsLink.VERSION);

        NewVersionChecker.check(this);
    }

    private void setupMailItem() {
        bindMenuItem(R.id.details_mail,
                R.string.details_mail_subject,
                null,
                null,
                MailSettingsActivity.class,
                SettingsLink.REQ);
    }

    private void setupYahooItem() {
        bindMenuItem(R.id.details_yahoo,
                R.string.details_yahoo_subject,
                null,
                null,
                DetailsYahooSettingsActivity.class,
                SettingsLink.YJRULE);
    }

    private void setupPrivacyItem() {
        bindMenuItem(R.id.details_privacy,
                R.string.details_privacy_subject,
                null,
                null,
                PoricySettingsActivity.class,
                SettingsLink.PRVCPLCY);
    }

    private void setupGuidelinesItem() {
        bindMenuItem(R.id.details_guidelines,
                R.string.details_guidelines_subject,
                null,
                null,
                GuideLinesSettingsActivity.class,
                SettingsLink.STWRGDLN);
    }

    private void setupCopyrightItem() {
        bindMenuItem(R.id.details_copyright,
                R.string.details_copyright_subject,
                null,
                null,
                CopyrightSettingsActivity.class,
                SettingsLink.CPRGHT);
    }

    /**
     * Chooses one of three states: logged in shows the section with the logout row, logged out
     * with FeatureFlags allowing login shows the login row, and otherwise the whole section is
     * hidden. It runs on every resume, so a login or logout finished in another screen shows on
     * return.
     */
    private void updateLoginState() {
        LinearLayout loginLayout = (LinearLayout) findViewById(R.id.login_layout);

        LinearLayout itemLogin = (LinearLayout) findViewById(R.id.details_login);
        LinearLayout itemLogout = (LinearLayout) findViewById(R.id.details_logout_layout);

        if (AccountManager.isLoggedIn((Context) this)) {
            loginLayout.setVisibility(View.VISIBLE);

            itemLogin.setVisibility(View.GONE);

            itemLogout.setVisibility(View.VISIBLE);
            // Binding the logout row also starts a profile fetch, which repeats on every call.
            setupLogoutItem();
        } else if (FeatureFlags.isLoginEnabled()) {
            loginLayout.setVisibility(View.VISIBLE);

            itemLogin.setVisibility(View.VISIBLE);
            setupLoginItem();

            itemLogout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);

            itemLogin.setVisibility(View.GONE);
            itemLogout.setVisibility(View.GONE);
        }
    }

    private void setupLoginItem() {
        bindMenuItem(R.id.details_login,
                R.string.menu_ycal,
                null,
                null,
                LoginActivity.class,
                SettingsLink.CNGTHM);
    }

    private void setupLogoutItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.details_logout);
        final TextView subject = (TextView) item.findViewById(R.id.details_subject);
        // The subject is filled only when the callback runs; on failure it shows a fixed message
        // instead.
        AccountManager.getInstance((Context)SettingsDetailsActivity.this).fetchProfile(new AccountManager.ProfileCallback() {
            @Override
            public void onSuccess(jp.co.weltalin.cybevio.a.d.h yidProfile) {
                subject.setText(yidProfile.a());
            }

            @Override
            public void onFailure() {
                subject.setText("YIDが取得できませんでした");
            }
        });

        // A tap on the account row opens or closes the logout submenu rather than logging out.
        item.setOnClickListener(this::onLogoutMenuToggled);
        setupAccountLogoutItem();
    }

    private void onLogoutMenuToggled(View view) {

        mSsClient.logClick(SettingsLink.OPLOGOUT);
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.content_account_logout_menu);
        ImageView menuButton = (ImageView) findViewById(R.id.content_account_logout_menu_show);
        // Visible becomes gone with the open icon, and gone or invisible becomes visible with the
        // close icon.
        switch (menuLayout.getVisibility()) {
            case View.VISIBLE:
                menuLayout.setVisibility(View.GONE);
                menuButton.setImageResource(R.drawable.ico_open);
                break;
            case View.INVISIBLE:
            case View.GONE:
                menuLayout.setVisibility(View.VISIBLE);
                menuButton.setImageResource(R.drawable.ico_close);
                break;
        }
    }

    private void setupAccountLogoutItem() {
        LinearLayout item = (LinearLayout) findViewById(R.id.accout_logout);
        item.setVisibility(View.VISIBLE);
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(
                getResources().getString(
                        R.string.activity_ycal_sync_settings_logout_subject_logout
                )
        );
        item.setOnClickListener(this::onAccountLogoutClicked);
    }

    private void onAccountLogoutClicked(View view) {

        mSsClient.logClick(SettingsLink.LOGOUT);
        // Logout is refused with a long toast while a sync is running; otherwise the launcher is
        // shown in LOGOUT mode with loginWithCybevio as its callback.
        if (FeatureFlags.isSyncing()) {
            Toast.makeText(getApplicationContext(), R.string.warning_in_sync_process, Toast.LENGTH_LONG).show();
        } else {
            YahooLoginLauncher.show(this, this::loginWithCybevio, YahooLoginLauncher.Mode.LOGOUT);
        }
    }

    final void loginWithCybevio() {
        Context context = getApplicationContext();
        AccountCallback callback = new AccountCallback(this);
        // Asks AccountManager to log out, with results going to an AccountCallback built on this
        // activity.
        AccountManager.getInstance(context).logout(this, callback);
    }

    private void bindMenuItem(
            int resId,
            int titleStrId,
            String details,
            String newFlagId,
            final Class<?> activityClass,
            final Enum logKey) {
        // Binds a row that opens activityClass: the title comes from titleStrId, and the click is
        // routed through onMenuItemClicked with the log key, badge key and target.
        LinearLayout item = (LinearLayout) findViewById(resId);
        // A null newFlagId means the row has no badge. The icon is only ever made visible here, so
        // after a tap clears the flag it stays shown until this method runs again for the row.
        if (newFlagId != null) {
            ImageView icon = (ImageView) item.findViewById(R.id.new_icon);
            if (AppPreferences.getInstance(this).isNewFlagOn(newFlagId)) {
                icon.setVisibility(View.VISIBLE);
            }
        }

        // A non-null details value shows the second line with the current theme name; the theme
        // row is the only caller that passes one.
        if (details != null) {
            TextView sub = (TextView) item.findViewById(R.id.details_sub);
            sub.setVisibility(View.VISIBLE);
            sub.setText(ThemeUtils.getInstance(this).getThemeName());
        }

        // title
        TextView subject = (TextView) item.findViewById(R.id.details_subject);
        subject.setText(getResources().getString(titleStrId));

        item.setOnClickListener(view -> onMenuItemClicked(logKey, newFlagId, activityClass, view));
    }

    final void onMenuItemClicked(
            final Enum logKey,
            final String newFlagId,
            final Class activityClass,
            View view) {
        mSsClient.logClick(logKey);
        // The flag is cleared before the activity starts, so the badge is gone the next time the
        // row is bound.
        if (newFlagId != null) {
            AppPreferences.getInstance(this).clearNewFlag(newFlagId);
        }
        startActivity(new Intent(this, activityClass));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Refreshes widgets whenever the screen pauses, so week-start and day-off changes made
        // here reach them when the user leaves.
        WidgetHelper.updateWidgets(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        ViewSettings viewSettings = ViewSettings.getInstance(this);
        // After a theme change the theme is reapplied, then both toggles and the theme row are
        // bound again so they pick up the new theme and its name; the other rows stay as they are.
        if (viewSettings.isThemeChanged()) {
            updateTheme();
            setupHolidayItem();
            setupSixLabelItem();
            setupThemeItem();
        }
        updateLoginState();
        // Logs a view on every resume, not only the first.
        mSsClient.logView();
    }

    /**
     * Method to load intent extras and set them
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fontSettingRecommend = intent.getBooleanExtra(
                    "FontSettingRecommend", false
            );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only results for account requests rebuild the screen; every other result is logged and
        // otherwise ignored.
        if (AccountManager.isAccountRequestCode(requestCode)) {
            setupAllItems();
        }
    }
}
