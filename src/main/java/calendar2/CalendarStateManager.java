/*
 * Shared application state for the calendar views: a lazily created singleton holding the folder
 * settings repository and a month cache, plus static flags and a change counter. The option states
 * map each weekday key to 1 when that day is selected in the folder settings and to 0 otherwise.
 * Saving a schedule calls setCount(1, true), which clears the cache. Because enabled, count and
 * logSender are static, every caller shares them.
 */
package calendar2;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import app.calendar.api.FolderRepository;
import app.calendar.api.MonthlyScheduleRepository;
import app.calendar.model.DayOfWeek;
import app.calendar.time.IntBooleanConversionsKt;
import jp.co.weltalin.android.customlog.CustomLogSender;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;

public class CalendarStateManager {
    private final FolderRepository settings;
    private final MonthlyScheduleRepository cache;
    private static boolean enabled;
    public static int count;
    private static CalendarStateManager instance;
    public static CustomLogSender logSender;

    private CalendarStateManager(Context context) {
        this.settings = AppComponentFactory.createDataRepository(context);
        this.cache = AppComponentFactory.getNoOpHandler();
        refresh();
    }

    public static CalendarStateManager getInstance(Context context) {
        if (CalendarStateManager.instance == null) {
            // The application context is used so the singleton does not hold on to an activity.
            CalendarStateManager.instance = new CalendarStateManager(context.getApplicationContext());
        }

        return CalendarStateManager.instance;
    }

    public SparseArray<Integer> getOptionStates() {
        SparseArray<Integer> optionState = new SparseArray<>();
        List<DayOfWeek> settings = this.settings.getFolderSelection().getDaysOfWeek();

        // Every DayOfWeek gets an entry, so lookups by its value always find 0 or 1.
        for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
            int value = IntBooleanConversionsKt.booleanToInt(settings.contains(dayOfWeek));
            optionState.append(dayOfWeek.getValue(), value);
        }

        return optionState;
    }

    public boolean isEnabled() {
        return CalendarStateManager.enabled;
    }

    public int getCount() {
        return CalendarStateManager.count;
    }

    public void refresh() {
        this.getOptionStates();
    }

    public void resetCount() {
        CalendarStateManager.count = 0;
    }

    public void initLogSender(Context context) {
        CalendarStateManager.logSender = new CustomLogSender(context, "", "YOUR_SPACE_ID");
    }

    public void setEnabled(boolean enabled) {
        CalendarStateManager.enabled = enabled;
    }

    public void updateCount(int count) {
        setCount(count, false);
    }

    /**
     * The count only grows here: with count 3, setCount(1, …) leaves 3 and setCount(5, …) makes 5.
     * Only resetCount lowers it. isChanged decides whether the cache is cleared; updateCount
     * passes false and keeps it.
     */
    public void setCount(int count, boolean isChanged) {
        if (CalendarStateManager.count < count) {
            CalendarStateManager.count = count;
        }

        if (isChanged) {
            this.cache.clear();
        }

    }
}
