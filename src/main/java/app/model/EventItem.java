package app.model;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncReminder;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.property.Clazz;

/**
 * Mutable holder for one parsed calendar event. clone() is shallow: the copy shares the children,
 * alarms and attendees lists with the original.
 */
public class EventItem implements Cloneable {
    /**
     * The iCalendar CLASS values as given by ical4j's Clazz constants.
     */
    public static final String CONFIDENTIAL_CLASS = Clazz.CONFIDENTIAL.getValue();
    public static final String PRIVATE_CLASS = Clazz.PRIVATE.getValue();
    public static final String PUBLIC_CLASS = Clazz.PUBLIC.getValue();
    private String categories = null;
    private String categoryText = null;
    private List<Attendee2> alarms = null;
    private List<SyncReminder> attendees = null;
    private List<EventItem> children = new ArrayList();
    /**
     * -1 marks no color, and setColor(null) restores it. parseColor("#FFFFFF") is also -1, so
     * white and unset read the same.
     */
    private int color = -1;
    private String contactEmail = null;
    private String contactName = null;
    private String created = null;
    /**
     * Times are plain longs defaulting to 0; nothing here ties startTime, endTime and
     * durationMillis together.
     */
    private long durationMillis = 0;
    private long endTime = 0;
    private String geoText = null;
    private String lastModified = null;
    private String location = null;
    private String modified = null;
    private String note = null;
    private String organizerName = null;
    private String priority = null;
    private String recurrence = null;
    private String status = null;
    private String summaryText = null;
    private String timeZoneId = null;
    private String attendeeTimeZone = null;
    private String transparency = null;
    private String uid = null;
    private String url = null;
    private String utcDate = null;
    private String dtStamp = null;
    private int visibility = 0;
    private long startTime = 0;

    public String getNote() {
        return this.note;
    }

    public String getAttendeeTimeZone() {
        return this.attendeeTimeZone;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public List<SyncReminder> getAttendees() {
        return this.attendees;
    }

    public String getRecurrence() {
        return this.recurrence;
    }

    public String getLocation() {
        return this.location;
    }

    public String getCategoryText() {
        return this.categoryText;
    }

    public String getOrganizerName() {
        return this.organizerName;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public String getGeoText() {
        return this.geoText;
    }

    /**
     * Assigns a new list rather than emptying the old one, so calling this on a clone detaches it
     * without touching the original's children.
     */
    public void clearChildren() {
        this.children = new ArrayList();
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setAlarms(List<Attendee2> list) {
        this.alarms = list;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDtStamp(String dtStamp) {
        this.dtStamp = dtStamp;
    }

    public void setTransparency(String transparency) {
        this.transparency = transparency;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setColor(String colorString) {
        if (colorString == null) {
            this.color = -1;
        } else {
            this.color = Color.parseColor(colorString);
        }
    }

    public void setUtcDate(String date) {
        // Empty strings and 8-digit values such as "12345678" are kept as given. Anything else
        // gets a trailing Z unless it already ends with one, so "1234T5678" becomes "1234T5678Z".
        // A null date throws NullPointerException.
        if (!"".equals(date) && !date.matches("^[0-9]{8}$") && !date.endsWith("Z")) {
            date = date + "Z";
        }
        this.utcDate = date;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * Appends to the current list, which a clone shares until clearChildren is called on one of
     * them.
     */
    public void addChild(EventItem eventItem) {
        this.children.add(eventItem);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * CloneNotSupportedException cannot occur here, since this class implements Cloneable.
     */
    @Override
    public EventItem clone() throws CloneNotSupportedException {
        return (EventItem) super.clone();
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<Attendee2> getAlarms() {
        return this.alarms;
    }

    public void setAttendeeTimeZone(String attendeeTimeZone) {
        this.attendeeTimeZone = attendeeTimeZone;
    }

    public String getCreated() {
        return this.created;
    }

    public void setDuration(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public List<EventItem> getChildren() {
        return this.children;
    }

    public void setAttendees(List<SyncReminder> list) {
        this.attendees = list;
    }

    public String getModified() {
        return this.modified;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * The only setter for location, read back through getLocation.
     */
    public void setLocationText(String location) {
        this.location = location;
    }

    public void setCategoryText(String categoryText) {
        this.categoryText = categoryText;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getDtStamp() {
        return this.dtStamp;
    }

    public void setGeoText(String geoText) {
        this.geoText = geoText;
    }

    public String getTransparency() {
        return this.transparency;
    }

    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    public String getSummaryText() {
        return this.summaryText;
    }

    public int getColor() {
        return this.color;
    }

    public String getUtcDate() {
        return this.utcDate;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getUid() {
        return this.uid;
    }

    public String getCategories() {
        return this.categories;
    }

    public String getUrl() {
        return this.url;
    }
}
