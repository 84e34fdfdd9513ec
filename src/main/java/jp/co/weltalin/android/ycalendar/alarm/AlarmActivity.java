/*
 * Shows the reminder dialog when an alarm fires. onCreate reads the lead time, schedule id,
 * occurrence start and event type from the launching intent, and loadSchedule turns them into the
 * schedule field. fillDialog and fillDateText then read that field to fill the themed header,
 * title, icon, location, date rows and lead-time text, so the schedule must be loaded before
 * either runs. The activity finishes at once when the intent or the schedule is missing. Three
 * listener fields send the settings icon, the edit button and the cancel text to openSettings,
 * openMainScreen and dismiss.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.BaseActivity;
import jp.co.weltalin.android.ycalendar.db.ScheduleQuery;
import jp.co.weltalin.android.ycalendar.icon.IconLoader;
import jp.co.weltalin.android.ycalendar.lib.DateUtils;
import jp.co.weltalin.android.ycalendar.lib.LayoutHelper;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleStore;
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;

/**
 * アラーム起動時の通知ダイアログを表示します。
 *
 */
@SuppressLint("InlinedApi")
public class AlarmActivity extends BaseActivity {

    // スケジュール
    private Schedule schedule = null;
    
    /**
     * アラームイベント受信時
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        Logger.debug("AlarmActivity" , "onCreate");
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_alarm);
        
        Intent intent = getIntent();

        if (intent == null) {
            // インテントがnullの場合は処理しない
            finish();
            return;
        }

        // "min" is the reminder lead time in minutes, and a missing value becomes 0, which
        // fillDialog shows as the "now" text. A missing id or eventType becomes -1, and eventType
        // -1 falls to loadSchedule's default branch, so the schedule stays null.
        int min = intent.getIntExtra("min" , 0);
        long scheduleId = intent.getLongExtra("id" , -1);
        // "start" is the start of the fired occurrence in epoch milliseconds; loadSchedule uses it
        // to move the stored times or to place its search window.
        long date = intent.getLongExtra("start" , 0);
        int eventType = intent.getIntExtra("eventType", -1);

        loadSchedule(eventType, scheduleId, date);
        
        // A null schedule, from an unknown event type or an id that no longer resolves, ends the
        // activity before any view is filled, since fillDialog and fillDateText dereference
        // schedule without checking it.
        if (schedule == null) {
            finish();
            return;
        }
        
        fillDialog(min);
        setupScreen();
    }
    
    /**
     * ダイアログ内の画面項目の設定を行います。
     * @param minutes 差分時間
     */
    private void fillDialog(int minutes) {

        // ヘッダーのテーマを適用
        LinearLayout headerLayout = (LinearLayout)findViewById(R.id.dialog_header);
        // A failure while applying the header theme is printed and ignored, so the dialog still
        // opens with the header's layout defaults.
        try {
            ThemeUtils.applyHeaderTheme(getApplicationContext(), headerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 予定の通知　テキストカラー
        TextView titleTextView = (TextView)findViewById(R.id.dialog_title);
        titleTextView.setTextColor(ThemeUtils.getTextColor(this));
        titleTextView.setText("予定の通知");
        
        TextView dialogSubject = (TextView)findViewById(R.id.dialog_subject);
        dialogSubject.setText(schedule.getTitle());
        
        // ボーダー
        LinearLayout borderLayout = (LinearLayout)findViewById(R.id.dialog_line);
        borderLayout.setBackgroundColor(ThemeUtils.getLineColor(this));
        
        // アイコンの設定
        ImageView iconView = (ImageView)findViewById(R.id.icon);
        // An icon id of -1 or below means the schedule has no icon, and GONE removes the view from
        // the layout instead of leaving an empty slot.
        if(schedule.getIconId() > -1){
            
            iconView.setImageDrawable(IconLoader.getInstance(this).loadIcon(schedule.getIconId()));
        } else {
            iconView.setVisibility(View.GONE);
        }
        
        // 場所
        TextView loc = (TextView)findViewById(R.id.dialog_locale);
        // A null location and an empty location both hide the whole location row, not just its
        // text.
        if (schedule.getLocation() == null || "".equals(schedule.getLocation())) {
            findViewById(R.id.content_locale).setVisibility(View.GONE);
        } else {
            loc.setText(schedule.getLocation());
        }

        //  パスコードの表示/非表示(待ち受け画面は出さない)
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // When this flag is 1, the subject and location rows are hidden after the earlier steps
        // have filled them, so this overrides a location shown above and leaves only the date and
        // lead time visible.
        int passcodeShowFlag = appPreferences.getInt("settings_password_show_flg", 0);
        if (passcodeShowFlag == 1) {
            findViewById(R.id.content_locale).setVisibility(View.GONE);
            findViewById(R.id.content_subject).setVisibility(View.GONE);
        }
        
        fillDateText();
        
        ImageView settingImageView = (ImageView)findViewById(R.id.dialog_conf);
        settingImageView.setColorFilter(ThemeUtils.getTextColor(this));
        settingImageView.setOnClickListener(al_open_settings);

        final TextView editTextView = (TextView)findViewById(R.id.dialog_edit);
        ThemeUtils.setEditButton(this, editTextView, al_open_main_screen);

        // 閉じる
        TextView cancelTV = (TextView)findViewById(R.id.dialog_cancel);
        cancelTV.setOnClickListener(al_dismiss);
        
        //  コンテンツに反映
        LinearLayout viewYScheduleinfobar = (LinearLayout)findViewById(R.id.content_main);
        //  レイアウト崩れ対策
        LayoutHelper.setupLayout(viewYScheduleinfobar);
        
        //  アニメーションの追加
        Animation animation = AnimationUtils.loadAnimation(this , R.anim.reminder_show); 
        // The animation starts after LayoutHelper has set up the content view, so it runs on the
        // final layout.
        viewYScheduleinfobar.startAnimation(animation);
        

        // Positive minutes are formatted by ReminderFormat.formatCount and followed by
        // settings_alarm_text, for example 15 gives the formatted count then that suffix. Zero
        // uses settings_alarm_now, and any negative value uses settings_alarm_today.
        TextView settingsAlarmTextView = (TextView)findViewById(R.id.dialog_schedule_count);
        if(minutes > 0){
            settingsAlarmTextView.setText(ReminderFormat.formatCount(minutes) +getResources().getString(R.string.settings_alarm_text));
        }else if( minutes == 0){
            settingsAlarmTextView.setText(getResources().getString(R.string.settings_alarm_now));
        }else{
            settingsAlarmTextView.setText(getResources().getString(R.string.settings_alarm_today));
        }
    }


    /**
     * Settings opens on top of this dialog without finishing it, so going back returns to the
     * reminder.
     */
    final void openSettings(View v) {

        Intent i = new Intent(AlarmActivity.this , SettingsActivity.class);

        startActivity(i);
    }


    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task before StartActivity starts, and
     * the EXTRA_KEY/EXTRA_VALUE pair goes with it. finish then closes this dialog as well.
     */
    final void openMainScreen(View v) {

        Intent intent = new Intent(AlarmActivity.this , StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppPreferences.EXTRA_KEY, AppPreferences.EXTRA_VALUE);
        startActivity(intent);
        finish();
    }
    
    
    private void dismiss(View v) {
        
        finish();
    }
    
    /**
     * The listener fields are set when the instance is constructed, before onCreate, so fillDialog
     * can attach them right away.
     */
    private OnClickListener al_open_settings = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            openSettings(v);
        }
    };
    
    private OnClickListener al_open_main_screen = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            openMainScreen(v);
        }
    };
    
    private OnClickListener al_dismiss = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            dismiss(v);
        }
    };
    
    /**
     *  日時の設定
     */
    private void fillDateText() {
        
        TextView sdv = (TextView)findViewById(R.id.dialog_date_start);
        TextView edv = (TextView)findViewById(R.id.dialog_date_end);
        
        // Both times are cut to the start of their day before the span is computed, so only the
        // calendar dates count. A span of 0 selects the single-row layout below.
        int dateSpan = DateUtils.daysBetween(DateUtils.toDayStart(schedule.getStartTime()), DateUtils.toDayStart(schedule.getEndTime()));
        
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(schedule.getStartTime());
        
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(schedule.getEndTime());
        
        // For a multi-day event, start and end each get their own row, showing the date plus 終日
        // when getAllDayType is 1, or the date plus that end's time otherwise.
        if (dateSpan != 0) {

            if(schedule.getAllDayType() == 1){
                sdv.setText(DateUtils.formatDate(this, start) + " 終日");
                edv.setText(DateUtils.formatDate(this, end) + " 終日");
            }else{
                sdv.setText(DateUtils.formatDate(this, start) + " " + DateUtils.formatTime(schedule.getStartTime()));
                edv.setText(DateUtils.formatDate(this, end) + " " + DateUtils.formatTime(schedule.getEndTime()));
            }
            
        } else {

            // For a same-day event, the end row and the start icon are hidden. The one remaining
            // row shows the date followed by 終日, or by the start and end times joined with an
            // arrow.
            LinearLayout endDateRow = (LinearLayout)findViewById(R.id.content_date_end);
            ImageView startIcon = (ImageView)findViewById(R.id.ic_date_start);
            endDateRow.setVisibility(View.GONE);
            startIcon.setVisibility(View.GONE);
            
            if(schedule.getAllDayType() == 1){
                sdv.setText(DateUtils.formatDate(this, start) + " 終日");
            }else{
                sdv.setText(DateUtils.formatDate(this, start) + " " +
                        DateUtils.formatTime(schedule.getStartTime()) + "→" + DateUtils.formatTime(schedule.getEndTime()));
            }
            
        }
    }
    
    @Override
    protected void onRestart() {

        super.onRestart();
    }
    
    @Override
    protected void onPause() {
   
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        
        schedule = null;
        super.onDestroy();
    }
    
    @Override
    public void onResume(){
        
        super.onResume();
    }
    
    /**
     * The event type picks the source. 0 uses ScheduleStore and 2 uses ScheduleLoader, each by id,
     * and 1 searches with ScheduleQuery in a one-day window. Any other value leaves schedule null,
     * which makes onCreate finish.
     */
    private void loadSchedule(int eventType , long id , long date) {
        
        switch(eventType){
        case 0:
            //  予定情報を読み込み
            schedule = ScheduleStore.getSchedule(this, id);
            if (schedule != null) {
                // The stored duration is kept and moved onto the fired occurrence. For example,
                // stored times of 9:00–10:30 and a date of 9:00 on a later day give 9:00–10:30 on
                // that day.
                long time = schedule.getEndTime() - schedule.getStartTime();
                //---change schedule start time and end time---
                schedule.setStartTime(date);
                schedule.setEndTime(time + date);
            }
            break;
            
        case 1:
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(date);
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(startDate.getTimeInMillis());
            endDate.add(Calendar.DAY_OF_MONTH, 1);
            // The window runs from one millisecond before date to the same clock time on the next
            // calendar day, and Calendar.add handles month ends.
            schedule = ScheduleQuery.getInstance(this).findSchedule(id, (startDate.getTimeInMillis() - 1), endDate.getTimeInMillis());
            break;          
        case 2:
            // Event type 2 shifts the times in the same way as event type 0, but loads the
            // schedule through ScheduleLoader.
            schedule = ScheduleLoader.load(this, id);
            if (schedule != null) {
                long time = schedule.getEndTime() - schedule.getStartTime();
                //---change schedule start time and end time---
                schedule.setStartTime(date);
                schedule.setEndTime(time + date);
            }
            break;
            
            default:
                break;
        }
    }
    
}
