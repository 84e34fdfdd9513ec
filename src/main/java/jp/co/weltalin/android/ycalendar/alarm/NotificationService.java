/*
 * Re-registers reminder alarms in the background. onHandleIntent first runs the keystore upgrade.
 * With no "id" extra it rebuilds every alarm through resetAlarms; otherwise resetTargetAlarms
 * re-registers the one schedule whose id matches and whose repeat type equals the intent's
 * eventType. Both paths load all schedules through ScheduleListLoader and call
 * resetAlarmForSchedule, which registers at most one alarm per schedule and appends its key to the
 * static scheduledAlarmIds buffer. resetAlarms clears that buffer first. Afterwards it cancels the
 * previously saved ids that no loaded schedule still produces, then saves the buffer in
 * AppSettings for the next full run.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.ycalendar.AppSettings;
import jp.co.weltalin.android.ycalendar.db.ReminderDao;
import jp.co.weltalin.android.ycalendar.keystore.KeystoreUtils;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.ScheduleKeyUtils;
import jp.co.weltalin.android.ycalendar.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleListLoader;

/**
 * アラーム設定を処理すします。
 *
 */
public class NotificationService extends IntentService{
    
    /**
     * The buffer is static, so it outlives any single service instance. It holds comma-separated
     * keys with a trailing comma, such as "12,34,". Only resetAlarms clears and saves it;
     * resetTargetAlarms only appends to it.
     */
    private static StringBuffer scheduledAlarmIds = new StringBuffer();
    
    public NotificationService(String name) {
        
        super(name);
    }
    
    /**
     * The system creates the service through this no-argument constructor, which names the worker
     * thread.
     */
    public NotificationService(){
        
        super("NotificationService");
    }

    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
        
        Logger.info("NotificationService" , "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("NotificationService" , "onHandleIntent");
        
        Context context = getApplicationContext();
        // The keystore upgrade runs before the null-intent check, so it happens even when no
        // intent is delivered.
        if (KeystoreUtils.needsUpgrade(context)) {
            KeystoreUtils.upgrade(context, 2);
        }
        
        if (intent == null) {
            return;
        }
        
        long scheduleId = intent.getLongExtra("id" , -1);
        int eventType = intent.getIntExtra("eventType", -1);

        // Any exception from either reset is logged and not rethrown, so one failed run ends
        // quietly.
        try {
            
            if (scheduleId == -1) {
                //  IDがない場合は全てのアラームを更新する
                resetAlarms(this);
            } else {

                resetTargetAlarms(this , scheduleId , eventType);
            }
            
        } catch (Exception e) {
            
            Logger.error("NotificationService" , "reset alarm error" , e);
        }
        
    }
    
    /**
     * 全てのアラームを設定しなおします。
     * @param context コンテキスト
     */
    private void resetAlarms(Context context){
        
        Logger.info("NotificationService" , "resetAlarms");
        
        Calendar now = Calendar.getInstance();
        
        //  カレンダーをクリア、日付以外は0になる
        Calendar nowDay = Calendar.getInstance();
        nowDay.clear();
        nowDay.set(now.get(Calendar.YEAR) , now.get(Calendar.MONTH) , now.get(Calendar.DAY_OF_MONTH));
        
        List<Schedule> schedules = ScheduleListLoader.loadAll(context);
        
        // Starting with a fresh buffer means the list saved at the end of this pass holds only
        // keys registered during it.
        scheduledAlarmIds = new StringBuffer();
        
        if (schedules != null) {

            // The finally block still cancels and saves if a schedule throws partway through,
            // using whatever keys were appended before the failure.
            try {
                
                for(Schedule s : schedules) {
                    resetAlarmForSchedule(s, context);
                }
            } catch (Exception e) {

                Logger.error("NotificationService" , "resetAlarmForSchedule() error" , e);
            } finally {
                
                AppSettings prefs = AppSettings.getInstance(this);

                String alarmIds = prefs.getAlarmIds();

                // Each id saved by the previous full run is compared with the key of every loaded
                // schedule. A schedule with a repeat type below 0 has key -1 and matches only a
                // saved "-1". Ids with no match are cancelled, and the empty piece left by the
                // trailing comma is skipped.
                for (String alarmId : alarmIds.split(",")) {
                    if (alarmId != null && !"".equals(alarmId)) {
                        boolean isCanceled = true;
                        for (Schedule s : schedules) {
                            Calendar reminderTime = Calendar.getInstance();
                            reminderTime.setTimeInMillis(s.getStartTime());

                            long alarmKey = -1;
                            if (s.getRepeatType() > -1) {
                                alarmKey = ScheduleKeyUtils.getKey(s);
                            }

                            if (alarmId.equals(String.valueOf(alarmKey))) {
                                isCanceled = false;
                                break;
                            }
                        }

                        if(isCanceled){
                            new AlarmScheduler(context).cancel(Integer.valueOf(alarmId));
                        }
                    }
                }

                // Saving this pass's keys gives the next full reset its list of ids to check for
                // cancellation.
                prefs.setAlarmIds(scheduledAlarmIds.toString());
            }
        }
    }

    /**
     * 指定IDのアラームを設定しなおします。
     * @param context コンテキスト
     * @param id スケジュールID
     */
    private void resetTargetAlarms(Context context , long id , int repeatType) {
        
        Logger.info("NotificationService" , "resetTargetAlarms");
        
        Calendar now = Calendar.getInstance();
        
        //  カレンダーをクリア、日付以外は0になる
        Calendar nowDay = Calendar.getInstance();
        nowDay.clear();
        nowDay.set(now.get(Calendar.YEAR) , now.get(Calendar.MONTH) , now.get(Calendar.DAY_OF_MONTH));
        
        List<Schedule> schedules = ScheduleListLoader.loadAll(context);
        if (schedules != null) {
            
            try {
                
                for(Schedule s : schedules) {
                    // The search stops at the first schedule matching both id and repeat type, so
                    // at most one schedule is re-registered.
                    if (s.getId() == id && s.getRepeatType() == repeatType) {
                        //---call reset schedule---
                        resetAlarmForSchedule(s , context);
                        break;
                    }
                }
            } catch (Exception e) {
                
                Logger.error("NotificationService" , "resetTargetAlarms() error" , e);
            }
        }
    }
    
    /**
     * 設定されたリマインダの分前に、スケジュールを登録します。
     * @param s スケジュール
     * @param ctx コンテキスト
     */
    private void resetAlarmForSchedule(Schedule s , Context ctx) {
        
        Logger.info("NotificationService" , "resetAlarmForSchedule: " + s.getTitle());

        // When reminders are disabled or the title is null, no alarm is registered and no key is
        // appended.
        if (s.isReminderEnabled() == false || s.getTitle() == null) {
            return;
        }

        ReminderDao reminderDao = new ReminderDao(this);

        ArrayList<Integer> reminderMinutes = new ArrayList<Integer>();
        // Repeat type 1 reads its lead times from ReminderDao. Other types parse getReminderString
        // split on REMINDER_SEPARATOR and skip empty pieces; a piece that is not a number throws
        // out to the caller.
        if (s.getRepeatType() == 1) {
            reminderMinutes = reminderDao.findByScheduleId(s.getId());
        }else{
            String[] reminders = s.getReminderString().split(Schedule.REMINDER_SEPARATOR);
            for (String reminder : reminders) {
                if(reminder != null && !("".equals(reminder))){
                    reminderMinutes.add(Integer.valueOf(reminder));
                }
            }
        }

        if (reminderMinutes.size() == 0) {
            //---its not set---
            return;
        }
        //---sort the reminders in descending order---
        try {
            // Sorting ascending and then reversing gives descending lead times, for example [5,
            // 60, 15] becomes [60, 15, 5]. The earliest alarm time is therefore tried first.
            Collections.sort(reminderMinutes);
            Collections.reverse(reminderMinutes);
        } catch (Exception e) {
            Logger.error("NotificationService" , "reminder list sort error" , e);
        }

        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();
        
        for (int minutes : reminderMinutes) {
            
            alarmTime.clear();
            alarmTime.setTimeInMillis(s.getStartTime());
            alarmTime.add(Calendar.MINUTE, -minutes);
            
            // Lead times whose alarm time has already passed are skipped. For a 10:00 start
            // checked at 9:20, 60 gives 9:00 and is skipped, and 15 gives 9:45 and is registered.
            if (alarmTime.getTimeInMillis() < now.getTimeInMillis()) {
                //---reminder is elapsed---
                continue;
            }
            // A repeat type below 0 keeps key -1, which is also the key resetAlarms computes for
            // such schedules when it matches saved ids.
            long alarmKey = -1L;
            if (s.getRepeatType() > -1) {
                alarmKey = ScheduleKeyUtils.getKey(s);
            }

            new AlarmScheduler(ctx).schedule(alarmKey, alarmTime.getTime(), s.getTitle(), minutes,
                    s.getColorId(), s.getStartTime(), s.getId(),
                    s.getRepeatType());

            Logger.info("NotificationService", "Add alarm(" + minutes + ")(" + alarmTime.getTime() + "): " + s.getTitle());

            scheduledAlarmIds.append(alarmKey).append(",");

            //  最初に見つかった未経過のリマインダだけを登録する
            break;
        }
    }
}
