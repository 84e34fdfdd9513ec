package jp.co.weltalin.android.ycalendar.schedule;

/**
 * One schedule as the older alarm services read it, made by {@link ScheduleListLoader} from the
 * app's schedule repository. Its repeat type tells where it is kept: 1 a device calendar, 2 the
 * app's calendar (the event types the alarm intents carry).
 */
public class Schedule {

    /** Separates the reminder minutes in {@link #getReminderString()}. */
    public static final String REMINDER_SEPARATOR = ",";

    private final long id;
    private final String title;
    private long startTime;
    private long endTime;
    private final int repeatType;
    private final String reminderString;
    private final int colorId;

    public Schedule(long id, String title, long startTime, long endTime, int repeatType,
                    String reminderString, int colorId) {
        this.id = id;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatType = repeatType;
        this.reminderString = reminderString;
        this.colorId = colorId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    /** The reminder minutes before the start, e.g. "10,60"; "" when none is set. */
    public String getReminderString() {
        return reminderString;
    }

    public boolean isReminderEnabled() {
        return reminderString != null && reminderString.length() > 0;
    }

    /** The schedule colour id (1 to 33). */
    public int getColorId() {
        return colorId;
    }
}
