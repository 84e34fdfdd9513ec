package jp.co.weltalin.android.ycalendar.schedule;

import java.io.Serializable;

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;

/**
 * One schedule, stamp or history cell of the older month screen. type tells its store: 0 the
 * old local table, 1 a device (external) calendar, 2 the app's calendar. A stamp is identified by
 * its built-in id (stampId) or its downloaded id (dlStampId); a colour by its palette index or key.
 */
public class ScheduleItem implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int type;
    private long eventId;
    private long dataId;
    private String title;
    private long start;
    private long end;
    private int stampId = -1;
    private String dlStampId;
    private int colorIndex = -1;
    private String colorKey;
    private Schedule schedule;

    public ScheduleItem() {
    }

    public ScheduleItem(int type, long eventId, long dataId, String title, long start, long end) {
        this.type = type;
        this.eventId = eventId;
        this.dataId = dataId;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    /** The app's schedule this item shows, null for the old local table. */
    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public int getType() {
        return type;
    }

    public long getEventId() {
        return eventId;
    }

    public long getDataId() {
        return dataId;
    }

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** The list widget's names for {@link #getStart()} and {@link #getEnd()}. */
    public long getStartTime() {
        return start;
    }

    public long getEndTime() {
        return end;
    }

    /** The built-in stamp id, -1 without one. */
    public int getStampId() {
        return stampId;
    }

    /** The downloaded stamp id, null without one. */
    public String getDlStampId() {
        return dlStampId;
    }

    public void setStamp(int stampId, String dlStampId) {
        this.stampId = stampId;
        this.dlStampId = dlStampId;
    }

    /** The stamp's id as logged: the downloaded id, else the built-in id. */
    public String getLogKey() {
        return dlStampId != null ? dlStampId : String.valueOf(stampId);
    }

    public boolean hasStamp() {
        return stampId > 0 || dlStampId != null;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorKey() {
        return colorKey;
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    /** No colour of its own: neither a palette index nor a colour key. */
    public boolean isDefaultColor() {
        return colorIndex <= 0 && colorKey == null;
    }

    /** Drops the stamp before the item is dropped on a calendar that keeps none. */
    public void prepareDrag() {
        stampId = -1;
        dlStampId = null;
    }

    public void clearColor() {
        colorIndex = -1;
        colorKey = null;
    }

    public ScheduleItem copy() {
        try {
            return (ScheduleItem) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
