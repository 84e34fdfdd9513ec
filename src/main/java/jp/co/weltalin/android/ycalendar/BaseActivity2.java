package jp.co.weltalin.android.ycalendar;

import androidx.appcompat.widget.Toolbar;

import app.calendar.bulk.SyncManager;
import app.sync.SyncScheduler;
import jp.co.weltalin.android.ycalendar.account.AccountManager;

import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;

/**
 * Base of the older Java screens (settings pages, the old home screen, developer tools): a
 * screen with the app toolbar (setToolbar, setBackBtn) and the page-view and double-tap guards of
 * {@link ToolbarActivity}. The toolbar set by setToolbar is also kept in mToolbar, the field these
 * screens read.
 */
public class BaseActivity2 extends ToolbarActivity {

    protected Toolbar mToolbar;

    /** The screen's analytics client, set by the screens that log their page view and clicks. */
    protected SmartSensorClient mSsClient;

    /**
     * The analytics space of the view shown (the old month screen switches it between its month
     * and list views); page views and error reports go to it once set.
     */
    protected String mSpaceId;

    /**
     * Called when a sign-in finished while this screen is up (the old month screen then offers
     * its first-add dialog); screens without such a step ignore it.
     */
    protected void onReceiveLoginBroadcast() {
    }

    /**
     * Turns the calendar sync on after a sign-in from the settings tab given (its code is kept as
     * the sync status, as the login manager keeps its own codes) and starts the first sync.
     */
    protected void setSyncOnAndRun(int settingTabId) {
        CalendarPreferences.getInstance(this).setSyncEnabled(true);
        SyncManager.setSyncStatus(getApplicationContext(), settingTabId);
        new SyncScheduler(getApplicationContext()).enqueueStartupSync();
    }

    @Override
    public String getCurrentSpaceId() {
        return mSpaceId != null ? mSpaceId : super.getCurrentSpaceId();
    }

    @Override
    protected void setToolbar(String title, int color) {
        super.setToolbar(title, color);
        mToolbar = getToolbar();
    }

    /** Opens the login screen; its result comes back with a code that AccountManager.isLoginResult accepts. */
    protected void callLogin() {
        AccountManager.startLogin(this);
    }
}
