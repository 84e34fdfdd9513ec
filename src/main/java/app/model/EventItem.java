/*
 * Holds one calendar event as raw iCalendar-style values: identifiers, text, recurrence rules and
 * dates, timezones, times as longs, attendee and reminder lists, and child events. Only setColor
 * and setExdate change their input before storing it; every other setter keeps its argument
 * unchanged. Child events build up through addChild and are dropped by clearChildren, which swaps
 * in a new list.
 */
package app.model;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncReminder;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.property.Clazz;

/**
 * Mutable holder for one parsed calendar event. clone() is shallow: the copy shares the children,
 * attendees and reminders lists with the original.
 */
public class EventItem implements Cloneable {
    /**
     * These are ical4j's CLASS property values (CONFIDENTIAL, PRIVATE, PUBLIC) as plain strings,
     * for use with the classification field.
     */
    public static final String CONFIDENTIAL_CLASS = Clazz.CONFIDENTIAL.getValue();
    public static final String PRIVATE_CLASS = Clazz.PRIVATE.getValue();
    public static final String PUBLIC_CLASS = Clazz.PUBLIC.getValue();
    private String location = null;
    private String url = null;
    /**
     * Unlike children, attendees and reminders start as null, not as empty lists, and their
     * getters return null until a setter runs.
     */
    private List<Attendee2> attendees = null;
    private List<SyncReminder> reminders = null;
    /**
     * getChildren returns this live list, so changes through it or through addChild are visible to
     * anyone holding it.
     */
    private List<EventItem> children = new ArrayList();
    /**
     * -1 means no color, and setColor(null) restores it; because -1 is also the packed value of
     * opaque white (0xFFFFFFFF), "#FFFFFFFF" cannot be told apart from unset.
     */
    private int color = -1;
    private String uxMetaService = null;
    private String uxMetaGenre = null;
    private String categories = null;
    /**
     * Times are plain longs defaulting to 0; nothing here ties startTime, endTime and
     * recurrenceId together.
     */
    private long recurrenceId = 0;
    private long endTime = 0;
    private String uxMetaSource = null;
    private String endTimezone = null;
    private String uid = null;
    private String classification = null;
    private String rdate = null;
    private String uxData = null;
    private String exrule = null;
    private String summary = null;
    private String description = null;
    private String etag = null;
    private String emblemUrl = null;
    private String rrule = null;
    private String duration = null;
    private String href = null;
    private String organizer = null;
    private String exdate = null;
    private String timezone = null;
    /**
     * An int flag defaulting to 0; the setter stores any value it is given.
     */
    private int allDay = 0;
    private long startTime = 0;

    public String getRdate() {
        return this.rdate;
    }

    public String getRrule() {
        return this.rrule;
    }

    public long getRecurrenceId() {
        return this.recurrenceId;
    }

    public List<SyncReminder> getReminders() {
        return this.reminders;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUxData() {
        return this.uxData;
    }

    public String getUxMetaGenre() {
        return this.uxMetaGenre;
    }

    public String getUxMetaService() {
        return this.uxMetaService;
    }

    public String getUxMetaSource() {
        return this.uxMetaSource;
    }

    /**
     * Replaces the list instead of emptying it, so a list obtained earlier from getChildren, or
     * shared with a clone, keeps its entries.
     */
    public void clearChildren() {
        this.children = new ArrayList();
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public void setAttendees(List<Attendee2> list) {
        this.attendees = list;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimezone(String endTimezone) {
        this.endTimezone = endTimezone;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmblemUrl(String emblemUrl) {
        this.emblemUrl = emblemUrl;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setColor(String colorString) {
        // Null resets to the -1 marker; anything else goes through Color.parseColor, which throws
        // IllegalArgumentException for unrecognised text.
        if (colorString == null) {
            this.color = -1;
        } else {
            this.color = Color.parseColor(colorString);
        }
    }

    public void setExdate(String date) {
        // Appends Z unless the value is empty, is exactly eight digits (a date-only form), or
        // already ends in Z, so a date-time with a trailing time of day gains a Z suffix; a null
        // argument throws NullPointerException at matches.
        if (!"".equals(date) && !date.matches("^[0-9]{8}$") && !date.endsWith("Z")) {
            date = date + "Z";
        }
        this.exdate = date;
    }

    public void setExrule(String exrule) {
        this.exrule = exrule;
    }

    public void addChild(EventItem eventItem) {
        this.children.add(eventItem);
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public EventItem clone() throws CloneNotSupportedException {
        return (EventItem) super.clone();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public int getAllDay() {
        return this.allDay;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public List<Attendee2> getAttendees() {
        return this.attendees;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getCategories() {
        return this.categories;
    }

    public void setRecurrenceId(long recurrenceId) {
        this.recurrenceId = recurrenceId;
    }

    public List<EventItem> getChildren() {
        return this.children;
    }

    public void setReminders(List<SyncReminder> list) {
        this.reminders = list;
    }

    public String getClassification() {
        return this.classification;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return this.description;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setUxData(String uxData) {
        this.uxData = uxData;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setUxMetaGenre(String uxMetaGenre) {
        this.uxMetaGenre = uxMetaGenre;
    }

    public String getEndTimezone() {
        return this.endTimezone;
    }

    public void setUxMetaService(String uxMetaService) {
        this.uxMetaService = uxMetaService;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setUxMetaSource(String uxMetaSource) {
        this.uxMetaSource = uxMetaSource;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getEmblemUrl() {
        return this.emblemUrl;
    }

    public String getEtag() {
        return this.etag;
    }

    public int getColor() {
        return this.color;
    }

    public String getExdate() {
        return this.exdate;
    }

    public String getExrule() {
        return this.exrule;
    }

    public String getHref() {
        return this.href;
    }

    public String getLocation() {
        return this.location;
    }

    public String getOrganizer() {
        return this.organizer;
    }
}
