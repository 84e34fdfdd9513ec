/*
 * Shows a reminder dialog with today's or tomorrow's schedules, chosen by a stored reminder
 * setting, and can also show the weather for that day. onCreate creates a main-looper Handler and
 * then calls showReminder. showReminder loads the schedules for reminderDate and then does one of
 * three things: it finishes at once, it shows a weather-only layout when there are no schedules
 * but weather display is on, or it shows the schedule layout. Weather is fetched on a new thread,
 * and the result callbacks store it in ViewSettings and post their view updates through the shared
 * static handler. Both layouts pick the weather entry whose time exactly equals reminderDate's
 * milliseconds.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.BaseActivity;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.lib.DateUtils;
import jp.co.weltalin.android.ycalendar.lib.LayoutHelper;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleListLoader;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;
import jp.co.weltalin.android.ycalendar.view.DateHeaderView;
import jp.co.weltalin.android.ycalendar.view.ReminderScheduleAdapter;
import jp.co.weltalin.android.ycalendar.view.ViewSettings;
import jp.co.weltalin.android.ycalendar.weather.WeatherDay;
import jp.co.weltalin.android.ycalendar.weather.WeatherError;
import jp.co.weltalin.android.ycalendar.weather.WeatherLocationProvider;
import jp.co.weltalin.android.ycalendar.weather.WeatherManager;

public class ReminderActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Looper looper = Looper.getMainLooper();
        // This must be assigned before showReminder runs, because the weather callbacks started
        // there post through this handler; while it is null, their view updates are skipped.
        uiHandler = new Handler(looper);
        showReminder();
    }

    /**
     * Filled in showReminder and then read by the list adapter or by the schedule count text.
     */
    ArrayList<Schedule> schedules = null;
    ReminderScheduleAdapter scheduleAdapter = null;

    /**
     * Holds the value from DateUtils.startOfDay, moved one day ahead for the tomorrow settings.
     * Its milliseconds are the load key for ScheduleListLoader and the value a weather entry's
     * time must equal exactly.
     */
    private Calendar reminderDate = null;
    private boolean isTomorrow = false;

    /**
     * Read in showReminder. With no schedules, 0 closes the activity; in the schedule layout,
     * weather is fetched only when it is exactly 1.
     */
    private int weatherShowFlag = 0;

    public void showReminder() {
        reminderDate = Calendar.getInstance();
        reminderDate.setTimeInMillis(DateUtils.startOfDay(reminderDate.getTimeInMillis()));

        reminderDate.getTimeInMillis();
        isTomorrow = false;

        // The default of 10 is in the tomorrow group below, so an unset preference shows
        // tomorrow's schedules.
        int alarmflg = AppPreferences.getInstance(this)
            .getInt("settings_reminder_alarm", 10);

        // これらの設定では翌日の予定を表示する
        if (alarmflg == 7 || alarmflg == 8 || alarmflg == 9 || alarmflg == 10
            || alarmflg == 11) {
            reminderDate.add(Calendar.DATE, 1);
            isTomorrow = true;
        }

        // A value of 0 closes the activity before any layout is set or any schedules are loaded,
        // whether or not the date was moved above.
        if (alarmflg == 0) {
            finish();
            return;
        } else {

            schedules = new ArrayList<Schedule>();
            ScheduleListLoader loader = new ScheduleListLoader();
            schedules.addAll(loader.load(this, reminderDate.getTimeInMillis()));

            weatherShowFlag = AppPreferences.getInstance(this)
                .getInt("settings_weather_show_flg", 0);

            int flg = AppPreferences.getInstance(this)
                .getInt("settings_password_show_flg", 0);

            // With no schedules and weather display at 0 there is nothing to show, so the activity
            // ends; any other flag value shows the weather-only layout.
            if (schedules != null && schedules.size() == 0) {
                if (weatherShowFlag == 0) {
                    finish();
                    return;
                } else {
                    showWeatherLayout();
                }

            } else {
                setupContent(flg);
            }

            // This runs only after one of the two layouts is set, because it looks the cancel view
            // up in the current content view.
            setCancelListener();

            // Sends "light" when the password flag is 1 and "normal" for any other value.
            SmartSensorClient.sendEvent(this,
                "YOUR_SPACE_ID", "sh",
                "shmnf", ((flg == 1) ? "light" : "normal"));

            onSetupFinished();
        }
    }

    private void setupContent(int passwordShowFlag) {

        setContentView(R.layout.activity_reminder);

        LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_date_header);
        layout.addView(DateHeaderView.create(this, reminderDate));

        // Any nonzero flag hides the individual schedules and shows only how many there are.
        if (passwordShowFlag == 0) {
            showScheduleList();
        } else {
            showPasswordContent();
        }

        TextView title = (TextView) findViewById(R.id.dialog_title);
        if (isTomorrow) {
            title.setText("明日の予定");
        } else {
            title.setText("今日の予定");
        }

        if (weatherShowFlag == 1) {
            // The fetch runs off the main thread. onWeatherLoaded later appends a weather header
            // below the date header added above.
            fetchWeather(this::onWeatherLoaded);
        }

        LinearLayout content = (LinearLayout) findViewById(R.id.content_main);
        LayoutHelper.prepare(content);
        content.startAnimation(AnimationUtils.loadAnimation(this, R.anim.reminder_show));

        TextView settings = (TextView)findViewById(R.id.dialog_edit);

        ThemeUtils.applyTheme(this, settings, this::launchStartScreen);

    }

    /**
     * May run on the background fetch thread. It stores the result first, then posts the header
     * work to the main thread, because views may only be changed there.
     */
    final void onWeatherLoaded(WeatherDay[] weather) {
        ViewSettings.getInstance(this).setWeather(weather);
        if (uiHandler != null) {
            uiHandler.post(() -> addDateHeader(weather));
        }
    }

    /**
     * Null or empty results leave the schedule layout as it is; this includes the null passed on a
     * fetch error. Only the first entry whose time equals reminderDate gets a header.
     */
    final void addDateHeader(WeatherDay[] weather){
        if(weather == null || weather.length <= 0) {
            return;
        }

        for(WeatherDay day : weather) {
            if (day == null) {
                continue;
            }

            long time = day.getTime();

            if(time == reminderDate.getTimeInMillis()) {

                LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_date_header);
                layout.addView(DateHeaderView.createWeatherHeader(this, day));
                break;
            }
        }
    }

    private void showScheduleList() {

        ListView scheduleList = (ListView) findViewById(R.id.gridlist);
        scheduleAdapter = new ReminderScheduleAdapter(this, schedules,
            reminderDate.getTimeInMillis());
        scheduleList.setAdapter(scheduleAdapter);
    }

    private void showPasswordContent() {
        ((LinearLayout) findViewById(R.id.content_password)).setVisibility(View.VISIBLE);

        TextView count = (TextView) findViewById(R.id.dialog_schedule_count);
        // For example, three schedules show "予定が3件あります。".
        count.setText("予定が" + schedules.size() + "件あります。");
    }


    private void setCancelListener() {
        TextView cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this::closeDialog);
    }

    private void closeDialog(View v) {
        finish();
    }

    private void showWeatherLayout() {
        setContentView(R.layout.activity_reminder_weather);
        // Starts before the title is set. The result comes back through cacheAndPostWeather and is
        // bound on the main thread by bindWeatherForDate.
        fetchWeather(this::cacheAndPostWeather);

        TextView title = (TextView) findViewById(R.id.dialog_title);
        if(isTomorrow){
            title.setText("明日の予定");
        }else{
            title.setText("今日の予定");
        }

        TextView settings = (TextView)findViewById(R.id.dialog_edit);
        ThemeUtils.applyTheme(this, settings, this::launchStartScreenAlt);
    }

    WeatherManager weatherManager;
    /**
     * Static, so every instance shares it and each onCreate replaces it. All weather callbacks
     * reach the main looper through it.
     */
    private static Handler uiHandler;

    public interface WeatherCallback {
        void onResult(WeatherDay[] weather);
    }

    /**
     * Same storing and posting as onWeatherLoaded, but it leads to bindWeatherForDate for the
     * weather-only layout.
     */
    private void cacheAndPostWeather(WeatherDay[] weather) {
        ViewSettings.getInstance(this).setWeather(weather);

        if (uiHandler != null) {
            uiHandler.post(() -> showWeather(weather));
        }
    }

    private void showWeather(WeatherDay[] weather) {

        bindWeatherForDate(weather);

    }

    private void launchStartScreen(View v) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra(AppPreferences.EXTRA_START_MODE, AppPreferences.MODE_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
            Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }

    /**
     * Differs from launchStartScreen only in the start mode. CLEAR_TASK together with NEW_TASK
     * makes StartActivity the only activity in a fresh task, and finish closes this dialog.
     */
    private void launchStartScreenAlt(View v) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra(AppPreferences.EXTRA_START_MODE, AppPreferences.MODE_ALT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
            Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }

    private void bindWeatherForDate(WeatherDay[] weather) {

        // Null means the fetch failed, and this layout has nothing else to show, so the activity
        // closes. An empty array returns and leaves the bare layout open.
        if (weather == null) {
            finish();
            return;
        } else if (weather.length <= 0) {
            return;
        }

        for (WeatherDay day : weather) {
            if (day == null) {
                continue;
            }

            long time = day.getTime();

            // A match needs exact millisecond equality with reminderDate. An entry with the same
            // date but a different time of day is skipped.
            if(time == reminderDate.getTimeInMillis()) {

                try {
                    ImageView iv = (ImageView)findViewById(R.id.weather_back);
                    iv.setImageResource(day.getBackgroundRes());

                    LinearLayout layout = (LinearLayout) findViewById(R.id.dialog_date_header);
                    layout.addView(DateHeaderView.createWeatherLayoutHeader(this, reminderDate));

                    WeatherLocationProvider provider = WeatherLocationProvider.getInstance(this);
                    String name = provider.getLocaleName();

                    TextView locale = (TextView) findViewById(R.id.weather_locale);
                    if (name != null) {
                        locale.setText(name);
                    }

                    ImageView icon = (ImageView) findViewById(R.id.weather_icon);
                    icon.setImageResource(day.getIconRes());

                    TextView text = (TextView) findViewById(R.id.weather_text);
                    text.setText(day.getText());

                    TextView rain = (TextView) findViewById(R.id.weather_rain);
                    rain.setText(day.getRain());

                    TextView max = (TextView) findViewById(R.id.weather_max);
                    String maxStr = day.getMax();
                    // A missing or empty temperature is shown as "--". For example, a null max
                    // with a min of "12" shows "--" and "12".
                    if (maxStr == null || "".equals(maxStr)) {
                        maxStr = "--";
                    }
                    max.setText(maxStr);

                    TextView min = (TextView) findViewById(R.id.weather_min);
                    String minStr = day.getMin();
                    if (minStr == null || "".equals(minStr)) {
                        minStr = "--";
                    }
                    min.setText(minStr);

                    break;
                } catch (Exception e) {
                    finish();
                }

            }
        }
    }

    private void fetchWeather(final WeatherCallback callback) {

        weatherManager = WeatherManager.getInstance(getApplicationContext());
        // Each call starts its own plain thread, so any callback it leads to must not touch views
        // directly.
        Thread thread = new Thread(() -> requestWeather(callback));
        thread.start();
    }

    private void requestWeather(final WeatherCallback callback) {
        // Both outcomes go to the same callback, with an error turned into null, which every
        // caller treats as no weather.
        weatherManager.fetch(weatherManager.getCurrentKey(), new WeatherManager.WeatherListener() {
            @Override
            public void onSuccess(WeatherDay[] results) {
                callback.onResult(results);
            }

            @Override
            public void onError(WeatherError error) {
                callback.onResult(null);
            }
        }, WeatherManager.CACHE_MODE, false, WeatherManager.SOURCE_DEFAULT);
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
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
