/*
 * Repairs calendar events whose sync identity needs rebuilding, and counts a related sync
 * condition. recoverData runs inside a SyncDbManager transaction. It repairs the live event
 * through recoverSyncIdFromCalendar if the event exists, and otherwise repairs the backup copy.
 * Both paths give the event and its repeat children a new sync id and a URI built from it, and
 * mark them dirty. The live path also clears the etag, saves the events and refreshes their backup
 * rows.
 */
package app.errorreport;

import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.stamp2.BackupEvent;
import app.stamp2.BackupEventManager;
import app.util.DebugLog;

import android.content.Context;

import cybevio.CybevioManager;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import app.tracking.SensBeaconLogger;

public class SyncRecovery {
    private static final String TAG = "b";

    public static void logDirtyEventCount(Context context){
        // The conditions short-circuit, so the dirty-event count query runs only when sync is
        // enabled and the cached sync flag is on.
        if(CybevioManager.getInstance(context).isCybevioSyncEnabled()
                && AppComponentFactory.createCacheRepository(context).getBadgeB().isSyncOn()
                && SyncEventManager.countAnotherIdDirtyEvents(context)>0){
            // 別IDの同期対象ダーティ数がある場合カウント集計する
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.RECOVERY_SYNCID_ANOTHERID_DIRTYEVENT_CNT);
        }
    }

    public static void recoverData(Context context, long eventId) {
        DebugLog.info(TAG, "recoveryData id="+ eventId);
        try{
            // Every update below, including the child events, belongs to this one transaction.
            SyncDbManager.getInstance(context).beginTransaction();

            SyncEventInfo event = SyncEventManager.getEventById(context, eventId);
            if(event!=null) {
                recoverSyncIdFromCalendar(context, event);
            }else{
                // バックアップから復帰
                BackupEvent backupEvent = BackupEventManager.getById(context, eventId);
                if(backupEvent != null) {
                    if (SyncCalendarManager.getSyncCalendarById(context, backupEvent.getCalendarId()) == null) {
                        // カレンダーの取得に失敗したのでデフォルトのカレンダーに再マップする
                        SyncCalendar defaultCalendar = SyncCalendarManager.getCalendarByName(context, "Yahoo!\u30ab\u30ec\u30f3\u30c0\u30fc");
                        if(defaultCalendar==null) {
                            DebugLog.warn(TAG, "recoverySyncID not exist DEFAULT_CALENDAR_NAME");
                            // Returning here skips setTransactionSuccessful, so the finally block
                            // ends the transaction without it being marked successful.
                            return;
                        }
                        backupEvent.setCalendarId(defaultCalendar.getId());
                    }
                    // syncIdとuIdの再生成
                    String syncId = SyncEventManager.generateSyncId(context);
                    String uid = SyncEventManager.buildIcsUri(context, syncId, backupEvent.getCalendarId());
                    backupEvent.setSyncId(syncId);
                    backupEvent.setUri(uid);
                    // Only a dirty value of 0 is changed; any other non-zero value is left as it
                    // is.
                    if (backupEvent.getDirty() == 0) {
                        backupEvent.setDirty(1);
                    }
                    BackupEventManager.updateEvent(context, backupEvent);

                    // 繰り返しの子イベントも同様に更新
                    for (BackupEvent repeatEvent : BackupEventManager.getByParentId(context, backupEvent.getEventId())) {
                        repeatEvent.setCalendarId(backupEvent.getCalendarId());
                        repeatEvent.setSyncId(syncId);
                        repeatEvent.setUri(uid);
                        if (repeatEvent.getDirty() == 0) {
                            repeatEvent.setDirty(1);
                        }
                        BackupEventManager.updateEvent(context, repeatEvent);
                    }
                }
            }
            SyncDbManager.getInstance(context).setTransactionSuccessful();
        }catch (Exception e){
            DebugLog.errorWithThrowable(TAG,"recoverySyncID error ",e);
            // The exception is logged and then rethrown, so callers still see the failure; the
            // finally block ends the transaction in both cases.
            throw e;
        }finally {
            SyncDbManager.getInstance(context).endTransaction();
        }
    }

    public static void recoverSyncIdFromCalendar(Context context, SyncEventInfo targetEvent){
        // syncIdを再生成する
        DebugLog.info(TAG, "recoverySyncID");
        String newSyncId = SyncEventManager.generateSyncId(context);
        String uid = SyncEventManager.buildIcsUri(context, newSyncId, targetEvent.getCalendarId());
        targetEvent.setSyncId(newSyncId);
        targetEvent.setUri(uid);
        if(targetEvent.getDirty()==0){
            targetEvent.setDirty(1);
        }
        // Clearing the etag drops the old server version tag, which belonged to the previous sync
        // id.
        targetEvent.setEtag(null);
        // event情報とバックアップ情報を保存
        SyncEventManager.updateEvent(context,targetEvent);
        // The backup row is refreshed after each update, so the backup matches the repaired event.
        BackupEventManager.backupEventRow(context, targetEvent.getEventId());
        // 繰り返しログに対しても同様の処理
        for(SyncEventInfo event:SyncEventManager.getChildEvents(context, targetEvent.getEventId())){
            event.setCalendarId(targetEvent.getCalendarId());
            event.setSyncId(newSyncId);
            event.setUri(uid);
            if(event.getDirty()==0){
                event.setDirty(1);
            }
            event.setEtag(null);
            SyncEventManager.updateEvent(context,event);
            BackupEventManager.backupEventRow(context, event.getEventId());
        }
    }
}
