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
    private int iconId = -1;
    private String location;
    private int allDayType;

    public Schedule(long id, String title, long startTime, long endTime, int repeatType,
                    String reminderString, int colorId, int iconId, String location, int allDayType) {
        this(id, title, startTime, endTime, repeatType, reminderString, colorId);
        this.iconId = iconId;
        this.location = location;
        this.allDayType = allDayType;
    }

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

    /** The schedule's built-in stamp id, -1 without one. */
    public int getIconId() {
        return iconId;
    }

    /** Where it takes place; null when not set. */
    public String getLocation() {
        return location;
    }

    /** 1 for an all-day schedule, else 0. */
    public int getAllDayType() {
        return allDayType;
    }

    /** The schedule of an item of the older month screen (type 0 the old table, 2 the app's calendar). */
    static Schedule fromItem(ScheduleItem item) {
        int iconId = item.getStampId();
        String location = null;
        int allDayType = 0;
        jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule event = item.getSchedule();
        if (event != null) {
            if (event.getLocation() != null) {
                location = event.getLocation().getName();
            }
            allDayType = event.getTime().isAllDay() ? 1 : 0;
            if (event instanceof jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Internal
                    && ((jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Internal) event).getStampResource()
                    instanceof jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Image.BundleImage) {
                String stampId = ((jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Image.BundleImage)
                        ((jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Internal) event).getStampResource()).getId().getValue();
                try {
                    iconId = Integer.parseInt(stampId);
                } catch (NumberFormatException e) {
                    iconId = -1;
                }
            }
        }
        return new Schedule(item.getEventId(), item.getTitle(), item.getStart(), item.getEnd(), item.getType(),
                "", item.getColorIndex(), iconId, location, allDayType);
    }
}
