/*
 * Web-based theme store: it loads the store page and watches for app-callback URLs that pick a
 * theme, then applies that theme. checkCallbackUrl reads the callback's query parameters and
 * passes them to download. download either starts the download service, which reports back through
 * a broadcast receiver, or applies a bundled theme directly. Both paths end in updateTheme, which
 * reloads the page, deletes the theme that was applied before the change, logs completion and
 * shows a dialog. The receiver is registered in init from onCreate and unregistered in onDestroy.
 */
package jp.co.weltalin.android.ycalendar.themes;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.analytics.ScreenName;
import app.calendar.api.WidgetUpdater;
import app.calendar.info.CalendarInfoCache;
import app.calendar.info.CalendarInfoData;
import app.dialog.ThemeExpiredDialog;
import app.tracking.SensBeaconLogger;
import app.tracking.TrackingEvent;
import app.util.DataUtil;
import app.util.DebugLog;
import app.util.IntentUtil;
import app.widget.WidgetUtils;

import calendar2.CalendarStateManager;

import ud.DownloadProgressReceiver;


import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.WebViewActivity;
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity;
import jp.co.weltalin.android.ycalendar.setting.UrlChecks;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public class ThemeStoreActivity extends WebViewActivity {

    private static final String TAG = ThemeStoreActivity.class.getSimpleName();

    private WidgetUpdater mLogRepository;

    private DownloadProgressReceiver progressReceiver;

    /**
     * 本クラスの起動Intent生成メソッド。
     *
     * @param context コンテキスト
     * @return 生成したIntent
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ThemeStoreActivity.class);
    }

    /**
     * Stores the "auth" value of the last callback; showChangeThemeCompleteDialog logs "special"
     * when it equals "1".
     */
    private String mAuth = "";

    final String DEFAULT_SPACE_TAG_NAME = "setting.theme";

    /**
     * Code of the theme that was applied when a different one was chosen; it is deleted after the
     * new theme is applied, then cleared.
     */
    private String mAuthThemeCode = null;

    @Override
    protected String generateUrl() {
        // "api.base.THEME_STORE" points the store at another server (the local stand-in in tests).
        return System.getProperty("api.base.THEME_STORE", "https://theme-store.example")
            + "/theme/index.php/store/top/apppkgcal/ad/ja?dpi="
            + DataUtil.getDensityName(getApplicationContext())
            + "&ver=5";
    }

    @Override
    protected void executeLoadComplete() {
        setTitleFromWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SensBeaconLogger sensBeaconLogger =
            new SensBeaconLogger(getApplicationContext(), DEFAULT_SPACE_TAG_NAME);

        setClClient(sensBeaconLogger);
        setSpaceId("YOUR_THEME_STORE_SPACE_ID");
        mLogRepository = AppComponentFactory.createCalendarRepository(getApplication());
        mLogRepository.setWidgetData(ScreenName.SETTING_THEME);

        initWebView(R.layout.activity_theme_store, R.string.setting_theme);
        disableLongClick();

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SensBeaconLogger sensBeaconLogger = getClClient();
        if (sensBeaconLogger != null) {
            sensBeaconLogger.logPageView();
        }

        mLogRepository.refreshWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Widgets are refreshed whenever the screen is left, so a theme applied here shows on
        // them.
        WidgetUtils.refreshAllWidgets(this);
    }

    private void init() {
        // Fills the calendar info cache when it is empty; the listener ignores both outcomes.
        if (CalendarInfoCache.getInstance(this).getInfo() == null) {
            CalendarInfoCache.getInstance(this).refresh(new CalendarInfoCache.LoadListener() {
                @Override
                public void onLoaded(CalendarInfoData calendarInfoVo) {
                }

                @Override
                public void onFailure() {
                }
            });
        }
        // The receiver is registered before the page loads, so it is in place before any callback
        // can start a download.
        registerLoadThemeBroadcastReceiver();

        loadWebView();

        CalendarPreferences.getInstance(this).commitInt("SETTINGS_MENU_THEME_NEW_FLG", 0);
    }

    @Override
    protected void onDestroy() {
        cancelWebViewTimer();

        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected boolean checkCallbackUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!UrlChecks.isAppCallbackScheme(uri.getScheme())) {
            return false;
        }

        String dpi = DataUtil.getDensityName(getApplicationContext());
        String bid = uri.getQueryParameter("bid");
        String themeCode = uri.getQueryParameter("cd");
        String version = uri.getQueryParameter("ver");
        String name = uri.getQueryParameter("name");
        String auth = uri.getQueryParameter("auth");

        String themeUrl = ThemeManager2.buildThemeUrl(
            uri.getQueryParameter("dev"),
            uri.getQueryParameter("lng"),
            themeCode,
            dpi
        );
        String themeDetailUrl = ThemeManager2.buildThemeDetailUrl(
            uri.getQueryParameter("dev"),
            uri.getQueryParameter("lng"),
            themeCode,
            dpi
        );

        DebugLog.info(TAG, themeUrl);
        DebugLog.info(TAG, themeDetailUrl);

        // テーマダウンロード＆ダウンロードプログレス画面表示
        boolean isDownLoad = !ThemeManager2.getInstance().getThemeVersionIfPresent(
            getApplicationContext(),
            themeCode
        ).equals(version);

        download(themeUrl, themeDetailUrl, themeCode, "", isDownLoad, bid, name, auth);
        return true;
    }

    @Override
    protected void doBack() {
        // Stays in the activity when goBackIfNeeded reports it handled the back step; otherwise
        // the screen is finished.
        if (goBackIfNeeded()) {
            return;
        }

        finish();
    }

    /**
     * Integer.valueOf throws for a null or non-numeric bid such as "abc", and the method then
     * returns silently. Without a network connection it shows a toast and stops. Otherwise it logs
     * the choice and shows the progress dialog. A bid of -1 starts the download service; any other
     * number applies a bundled theme at once.
     */
    private void download(final String url, final String detailsUrl, final String choice,
        String normalId, final boolean isDwn, final String bid, final String name,
        final String auth) {

        mAuth = auth;

        int id;
        try {
            id = Integer.valueOf(bid);
        } catch (Exception e) {
            return;
        }

        if (!IntentUtil.checkNetworkConnected(this)) {
            Toast.makeText(this, R.string.common_connect_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        SensBeaconLogger sensBeaconLogger = getClClient();
        if (sensBeaconLogger != null) {
            sensBeaconLogger.logOneEventValue(TrackingEvent.TM_TMCH, choice);
        }

        SensBeaconLogger.logNumberCount(
            CustomLoggerEventManager.NUMBER_EVENT.THEME_DETAIL_DIALOG_CLICK_V2, choice);

        startProgressDialog(false);

        // 適用中のテーマコードを退避
        if (ThemeManager2.getInstance().isThemeEnabled(this)) {
            String themeId = ThemeManager2.getInstance().getSelectedCode(this);
            if (themeId != null && !themeId.equals(choice)) {
                mAuthThemeCode = themeId;
            }
        }

        if (id == -1) {
            ThemeStoreDownLoaderIntentService.startDownload(this, url, detailsUrl, choice, normalId,
                isDwn, name, auth);
        } else {
            updateBundleTheme(choice, id, name);
        }
        CalendarStateManager.getInstance(this).setCount(2, true);
    }

    protected void registerLoadThemeBroadcastReceiver() {
        progressReceiver = new DownloadProgressReceiver();
        // On success the theme is applied unless the activity is finishing; on failure only the
        // progress dialog is closed.
        progressReceiver.setCompletionCallback(success -> {
            if (success) {
                if (!isFinishing()) {
                    DebugLog.info(TAG, "post Runnable");
                    ThemeStoreActivity.this.updateTheme();
                }
            } else {
                stopProgressDialog();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOADTHEME_PROGRESS_ACTION");
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, filter);
        }
    }

    @Override
    protected void updateTheme() {
        mWebView.reload();

        deleteThemeDataIfNeeded();

        showChangeThemeCompleteDialog();

        super.updateTheme();
    }

    /**
     * 適用していたテーマデータを削除する。
     */
    private void deleteThemeDataIfNeeded() {
        if (TextUtils.isEmpty(mAuthThemeCode)) {
            return;
        }
        ThemeManager2.getInstance().deleteTheme(this, mAuthThemeCode);
        mAuthThemeCode = null;
    }

    private void showChangeThemeCompleteDialog() {
        String themeCode = ThemeManager2.getInstance().getSelectedCode(this);
        SensBeaconLogger.logNumberCount(
            CustomLoggerEventManager.NUMBER_EVENT.THEME_DETAIL_DIALOG_COMPLETE_V2, themeCode);
        SensBeaconLogger.logNumberCount(
            CustomLoggerEventManager.NUMBER_EVENT.THEME_DETAIL_DIALOG_COMPLETE_V2, "all");
        // A null or any non-"1" mAuth is counted as "normal".
        if ("1".equals(mAuth)) {
            SensBeaconLogger.logNumberCount(
                CustomLoggerEventManager.NUMBER_EVENT.THEME_DETAIL_DIALOG_COMPLETE_V2, "special");
        } else {
            SensBeaconLogger.logNumberCount(
                CustomLoggerEventManager.NUMBER_EVENT.THEME_DETAIL_DIALOG_COMPLETE_V2, "normal");
        }
        new ThemeExpiredDialog().showExpiredDialog(this,
            () -> startActivity(CalendarActivity.createThemeIntent(this)));
    }

    private void updateBundleTheme(String choice, int bid, String name) {
        // A bundled theme is saved and enabled straight away, so updateTheme runs without waiting
        // for a broadcast.
        ThemeManager.getInstance(this).saveTheme(choice, "", bid, name);

        CalendarStateManager.getInstance(this).setEnabled(true);
        updateTheme();
    }
}
