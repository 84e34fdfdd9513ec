package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.weather.WeatherData;

/**
 * The state the older month screen shares between its instances, pages and broadcasts: the
 * selected date, today, the pending refresh status (0 none, 1 refresh the pages around, 2
 * rebuild all), the weather shown and the item the drag balloon acts on.
 */
public class ViewState {

    private static ViewState instance;
    private static int currentPosition;
    private static StampPaletteHelper stampHelper;

    /** The schedule the drop balloon's edit and delete act on. */
    public ScheduleItem selectedSchedule;

    private long selectedDate;
    private long intentDate = -1L;
    private long today;
    private int dayOfMonth;
    private int updateStatus;
    private boolean themeChanged;
    private boolean weatherUpdateNeeded;
    private WeatherData[] weathers;

    private ViewState() {
        updateToday();
        selectedDate = today;
    }

    public static synchronized ViewState getInstance(Context context) {
        if (instance == null) {
            instance = new ViewState();
        }
        return instance;
    }

    /** The stamp helper of the screen, which ranks dropped items. */
    public static void setStampHelper(StampPaletteHelper helper) {
        stampHelper = helper;
    }

    public static StampPaletteHelper getStampHelper() {
        return stampHelper;
    }

    /** The month page shown last. */
    public static void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    /** Drops the shared state once the last month screen is gone. */
    public synchronized void release() {
        instance = null;
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(long selectedDate) {
        this.selectedDate = selectedDate;
    }

    /** A date an intent asked for; it becomes the selected date. */
    public void setIntentDate(long date) {
        this.intentDate = date;
        this.selectedDate = date;
    }

    public long getIntentDate() {
        return intentDate;
    }

    private Calendar selected() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        return calendar;
    }

    /** The year of the selected date. */
    public int getYear() {
        return selected().get(Calendar.YEAR);
    }

    /** The month (1-based) of the selected date. */
    public int getMonth() {
        return selected().get(Calendar.MONTH) + 1;
    }

    /** The local midnight of today, as of the last updateToday. */
    public long getToday() {
        return today;
    }

    /** The day of month of that today. */
    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void updateToday() {
        final Calendar calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        today = calendar.getTimeInMillis();
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    /** A stronger status is kept until handled unless force is set. */
    public void setUpdateStatus(int status, boolean force) {
        if (force || status > updateStatus) {
            updateStatus = status;
        }
    }

    public void resetUpdateStatus() {
        updateStatus = 0;
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    public boolean isWeatherUpdateNeeded() {
        return weatherUpdateNeeded;
    }

    public void setWeatherUpdateNeeded(boolean needed) {
        this.weatherUpdateNeeded = needed;
    }

    public WeatherData[] getWeathers() {
        return weathers;
    }

    public void setWeathers(WeatherData[] weathers) {
        this.weathers = weathers;
    }
}
