/*
 * Shows the event calendars of one group passed in the launching intent, with each row colored
 * from the locally stored calendar of the same name. A tap asks for confirmation, covers the
 * screen with ExecuteScreenLockActivity and calls setFolder on a worker thread. The result comes
 * back as a broadcast to a receiver that lives from onCreate to onDestroy. On SUCCESS a folder
 * sync starts, and the SYNC_COMPLETE broadcast then ends the lock, reloads the list and shows a
 * completion dialog. Conflicts and errors end the lock and offer retries. selectedIndex, folderId
 * and teamList are shared between the click handler, the worker thread and the receiver.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.AppContainer;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.MainActivity;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.log.AppLogger;
import jp.co.weltalin.android.ycalendar.log.SmartSensorLogger;
import jp.co.weltalin.android.ycalendar.account.AccountSettings;
import jp.co.weltalin.android.ycalendar.tracking.event.TrackingEvents;
import jp.co.weltalin.android.ycalendar.tracking.tracker.GuideTracker;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;
import jp.co.weltalin.android.ycalendar.ycalendar.data.db.CalendarDbHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.data.db.CalendarEntity;
import jp.co.weltalin.android.ycalendar.ycalendar.web.api.EventCalendarApi;
import jp.co.weltalin.android.ycalendar.ycalendar.web.api.EventCalendarApi.ApiResult;
import jp.co.weltalin.android.ycalendar.ycalendar.web.api.entities.EventCalendarsDataGson;

import org.apache.commons.lang.StringUtils;

public class EventCalendarTeamActivity extends BaseActivity2 {

    private static final String TAG = EventCalendarTeamActivity.class.getSimpleName();

    /**
     * Null means not registered. The register and unregister methods test it, so a repeated call
     * does nothing.
     */
    private BroadcastReceiver setCompleteReceiver = null;
    final String screenId = "eventcal.addeve";
    /**
     * Rebuilt from the intent on every loadCalendarList. Adapter rows are added one per item in
     * the same order, so a list position indexes this list directly.
     */
    private ArrayList<EventCalendarsDataGson.Calendar> teamList;
    /**
     * Set on click, then read by the worker thread for setFolder and by the receiver for the
     * completion dialog.
     */
    private int selectedIndex;
    private EventCalendarsDataGson.Group group;
    private int league;
    /**
     * Written on the worker thread from setFolder's output. The receiver reads it to choose
     * between syncing that one folder and syncing everything.
     */
    private String folderId;
    private GuideTracker presenter;
    /**
     * Recreated on each loadCalendarList with the token current at that time.
     */
    private EventCalendarApi calendarApi = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSsClient = new SmartSensorLogger(getApplicationContext(), screenId);
        mSpaceId = "2080496915";

        presenter = AppContainer.getGuideTracker(getApplication());
        presenter.setScreen(TrackingEvents.Screen.SETTING_EVENT_CALENDAR_GROUP_DETAIL);

        setContentView(R.layout.list_eventcalendar_team);
        setToolbar(getResources().getString(R.string.label_eventcalendar));
        // Registered here and released in onDestroy rather than in onResume/onPause. This keeps
        // the receiver listening while the lock screen activity covers this one.
        registerSetCompleteReceiver();
        setBackBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. Returning right after finish skips tracking and loading for a
        // logged-out user.
        if (!AccountSettings.getInstance(this).isLoggedIn()) {
            // ログアウト済み
            finish();
            return;
        }
        presenter.trackScreen();
        mSsClient.sendPageView();
        // Runs on every resume, so the intent extras and database colors are read again each time
        // the screen returns to the front.
        loadCalendarList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSetCompleteReceiver();
    }

    private void loadCalendarList() {
        calendarApi = new EventCalendarApi(getApplicationContext(), AccountSettings.getInstance(getApplicationContext()).getToken());

        ListView list = (ListView) findViewById(R.id.eventcalendar_list);
        TeamListAdapter adapter = new TeamListAdapter(this);
        // リストを取得
        Intent intent = getIntent();
        // The GENRE extra supplies the group whose getYid is passed to setFolder.
        group = (EventCalendarsDataGson.Group) intent.getSerializableExtra("GENRE");
        league = intent.getIntExtra("LEAGUE", 0);
        // Without a TEAM_LIST extra the list stays empty and the ListView shows no rows.
        if (intent.hasExtra("TEAM_LIST")) {
            teamList = intent.getParcelableArrayListExtra("TEAM_LIST");
        } else {
            teamList = new ArrayList<EventCalendarsDataGson.Calendar>();
        }

        // データベースからイベントカレンダの自分の色を取得
        List<CalendarEntity> calendarEntities = CalendarDbHelper.getInstance(this).getCalendars(false);

        ArrayList<CalendarEntity> calendarEntityList = new ArrayList<CalendarEntity>();

        // Colors are matched by exact name. If several stored calendars share a name, the last one
        // in calendarEntities wins. If none match, no color is set.
        for(EventCalendarsDataGson.Calendar calendarData : teamList) {
            CalendarEntity entity = new CalendarEntity();
            entity.setName(calendarData.getName());
            entity.setImageUrl(calendarData.getImageUrl());
            for(int i = 0;i < calendarEntities.size();i++){
                if(calendarData.getName().equals(calendarEntities.get(i).getName())){
                    entity.setColor(calendarEntities.get(i).getColor());
                }
            }
            calendarEntityList.add(entity);
        }
        adapter.setItems(calendarEntityList);
        list.setAdapter(adapter);
        // The position is passed straight on as an index into teamList, which works because rows
        // and teamList entries correspond one to one.
        list.setOnItemClickListener((parent, view, position, id) -> onTeamItemClick(parent, view, position, id));
    }

    private void onTeamItemClick(AdapterView parent, View view, int position, long id) {
        SmartSensorLogger.sendEvent(SmartSensorEventManager.SETTING_EVENT.EVENT_CAL_EVENT_CLICK, teamList.get(position).getName());
        selectedIndex = position;
        // Setting the folder starts only from the dialog's confirm callback.
        EventCalendarDialogs.showSetConfirmDialog(this, teamList.get(selectedIndex).getName(), () -> startSetFolderWithLockScreen());
    }

    private void startSetFolderWithLockScreen() {
        // The lock screen goes up before the thread starts so the user cannot act while the
        // request runs. The receiver or a later SYNC_COMPLETE ends it.
        ExecuteScreenLockActivity.startScreenLock(getApplicationContext(), getString(R.string.label_lockscreen_set_text));
        startSetFolderThread();
    }

    private void startSetFolderThread() {
        // setFolder runs off the main thread. Its outcome reaches the UI only through the
        // broadcast sent at the end of runSetFolder.
        new Thread(() -> runSetFolder()).start();
    }

    private void runSetFolder() {
        // Starts as ERROR, so if setFolder throws, the broadcast carries ERROR and the receiver
        // takes its default branch.
        ApiResult result = ApiResult.ERROR;
        try {
            // A null folder id is only logged here. The setFolder call below still runs.
            if (teamList.get(selectedIndex).getFolderId() == null) {
                SmartSensorLogger.sendCount(SmartSensorEventManager.DEBUG_EXECUTE_COUNT.EVENT_CAL_PUT_START);
                AppLogger.warn(TAG, "executeSetFolder　start : folderId null");
            }
            StringBuilder folderIdOut = new StringBuilder();
            result = calendarApi.setFolder(teamList.get(selectedIndex).getName(), teamList.get(selectedIndex).getFolderId().toString(), group.getYid(), folderIdOut);
            // setFolder writes into folderIdOut. The field is set on the worker thread and read
            // later by the receiver.
            folderId = folderIdOut.toString();
            if (folderId == null) {
                SmartSensorLogger.sendEvent(SmartSensorEventManager.DEBUG_SETTING_EVENT.EVENT_CAL_PUT_DATA, result.toString());
                AppLogger.warn(TAG, "executeSetFolder : folderId null + " + result.toString());
            }
        } catch (Exception e) {
            SmartSensorLogger.sendEvent(SmartSensorEventManager.DEBUG_SETTING_EVENT.EVENT_CAL_PUT_ERROR, e.getMessage());
            AppLogger.error(TAG, "executeDeleteFolder error", e);
        }

        // Sent whether setFolder succeeded, failed or threw, so every run reaches the receiver and
        // the lock screen is always either kept for the sync or ended there.
        final Intent intent = new Intent("jp.co.weltalin.android.ycalendar.eventcalendar.BROADCAST_ACTION_SET_COMPLETE");
        intent.putExtra("ACTION_RESULT", result);
        sendBroadcast(intent);
    }

    private void registerSetCompleteReceiver() {

        if (setCompleteReceiver != null) {
            return;
        }

        setCompleteReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Guards against a null intent before getAction is read.
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                if("jp.co.weltalin.android.ycalendar.eventcalendar.BROADCAST_ACTION_SET_COMPLETE".equals(action)) {
                    // The enum travels as a Serializable extra and is cast back here.
                    ApiResult result = (ApiResult)intent.getSerializableExtra("ACTION_RESULT");
                    if (folderId == null) {
                        SmartSensorLogger.sendEvent(SmartSensorEventManager.DEBUG_SETTING_EVENT.EVENT_CAL_PUT_FLOW_DATA, result.toString());
                        AppLogger.warn(TAG, "Set Complete : folderId nul : " + result.toString());
                    }

                    switch (result) {
                        // The lock screen stays up here and is ended when SYNC_COMPLETE arrives
                        // for this sync.
                        case SUCCESS:   // 登録成功は共通処理でVIEWに反映
                            SyncIntentService.syncFolder(getApplicationContext(), folderId);
                            break;

                        case ERROR_CONFLICT:// 登録先のカレンダが変更された。
                            // 一旦ロック画面終了
                            ExecuteScreenLockActivity.endScreenLock();

                            // A conflict is retried with a full sync rather than with another
                            // setFolder call.
                            EventCalendarDialogs.showConflictDialog(EventCalendarTeamActivity.this, () -> retrySyncAll());
                            break;

                        // Any other result, including the ERROR default set after an exception,
                        // offers a retry of setFolder.
                        default:// その他はエラー
                            ExecuteScreenLockActivity.endScreenLock();
                            EventCalendarDialogs.showErrorDialog(EventCalendarTeamActivity.this, () -> retrySetFolder());
                            break;
                    }
                } else if ("jp.co.weltalin.android.ycalendar.SYNC_COMPLETE".equals(action)) {
                    // SYNC
                    // ①※SYNC完了後
                    // ( ロックスクリーン解除 )
                    ExecuteScreenLockActivity.endScreenLock();
                    Bundle extras = intent.getExtras();
                    // Missing extras, or a missing success flag, are treated as a failed sync.
                    if (extras != null && extras.getBoolean("success")) {
                        AppContainer.getInstance().refresh();
                        SmartSensorLogger.sendCount(SmartSensorEventManager.EXECUTE_EVENT_CAL.EVENT_CAL_ADD);
                        // The list is reloaded first so the new calendar's color is shown behind
                        // the completion dialog.
                        loadCalendarList();
                        // 処理完了 ダイアログ表示
                        EventCalendarDialogs.showCompleteDialog(EventCalendarTeamActivity.this, teamList.get(selectedIndex).getName(), () -> finishAndReturnToMain());
                    } else {
                        // ②エラー
                        EventCalendarDialogs.showErrorDialog(EventCalendarTeamActivity.this, () -> retrySyncFolder());
                    }
                }
            }

            // Each retry helper starts the lock screen again, because the branch that showed its
            // dialog had already ended it.
            private void retrySyncAll() {
                ExecuteScreenLockActivity.startScreenLock(getApplicationContext(), getString(R.string.label_lockscreen_set_text));
                SyncIntentService.syncAll(getApplicationContext(), false);
            }

            private void retrySetFolder() {
                ExecuteScreenLockActivity.startScreenLock(getApplicationContext(), getString(R.string.label_lockscreen_set_text));
                startSetFolderThread();
            }

            private void finishAndReturnToMain() {
                // RESULT_OK is set before finish so the calling activity receives it.
                EventCalendarTeamActivity.this.setResult(RESULT_OK);
                finish();
                Intent intent = new Intent(EventCalendarTeamActivity.this, MainActivity.class);
                // CLEAR_TOP together with NEW_TASK brings an existing MainActivity forward and
                // closes the activities stacked above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            private void retrySyncFolder() {
                ExecuteScreenLockActivity.startScreenLock(getApplicationContext(), getString(R.string.label_lockscreen_set_text));
                // If no folder id was obtained, a full sync is run in place of a single-folder
                // sync.
                if (StringUtils.isEmpty(folderId)) {
                    SyncIntentService.syncAll(getApplicationContext(), false);
                } else {
                    SyncIntentService.syncFolder(getApplicationContext(), folderId);
                }
            }
        };

        // A single receiver handles both this screen's set-complete action and the app-wide
        // SYNC_COMPLETE action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.weltalin.android.ycalendar.eventcalendar.BROADCAST_ACTION_SET_COMPLETE");
        filter.addAction("jp.co.weltalin.android.ycalendar.SYNC_COMPLETE");
        registerReceiver(setCompleteReceiver, filter);
    }

    private void unregisterSetCompleteReceiver() {

        if (setCompleteReceiver != null) {
            unregisterReceiver(setCompleteReceiver);
            // Clearing the field lets a later register call run again and stops a second
            // unregister call.
            setCompleteReceiver = null;
        }
    }
}
