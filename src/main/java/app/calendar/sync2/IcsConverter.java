package app.calendar.sync2;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncReminder;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.stamp2.ColorPalette;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;
import app.util.DebugLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;
import net.fortuna.ical4j.model.component.VAlarm;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.Cn;
import net.fortuna.ical4j.model.parameter.PartStat;
import net.fortuna.ical4j.model.parameter.Role;
import net.fortuna.ical4j.model.parameter.Rsvp;
import net.fortuna.ical4j.model.parameter.Value;
import net.fortuna.ical4j.model.property.Action;
import net.fortuna.ical4j.model.property.Attendee;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Categories;
import net.fortuna.ical4j.model.property.Clazz;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.ExDate;
import net.fortuna.ical4j.model.property.ExRule;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.Organizer;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.RDate;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.RecurrenceId;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Trigger;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Url;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.legacy.ical4j.model.property.YahooEventColor;
import net.fortuna.legacy.ical4j.model.property.YahooUxData;

/**
 * ics変換クラス.
 */
public class IcsConverter {

    private static final String defaultTimeZoneId = DateUtil.DEFAULT_TIME_ZONE_ID;

    private static PropertyList buildAttendees(List<Attendee2> pAttendees) {
        PropertyList properties = new PropertyList();
        for (Attendee2 recent : pAttendees) {
            ParameterList parameters;
            // Relationship 2 becomes ORGANIZER; every other value becomes ATTENDEE. Both get a
            // mailto: value, RSVP=TRUE and CN.
            if (2 == recent.getRelationship()) {
                Organizer organizer = new Organizer();
                organizer.setCalAddress(java.net.URI.create(new StringBuilder().append("mailto:").append(recent.getEmail()).toString()));
                parameters = organizer.getParameters();
                properties.add(organizer);
            } else {
                Attendee attendee = new Attendee();
                attendee.setCalAddress(java.net.URI.create(new StringBuilder().append("mailto:").append(recent.getEmail()).toString()));
                parameters = attendee.getParameters();
                properties.add(attendee);
            }
            parameters.add(new Rsvp(Boolean.TRUE));
            parameters.add(new Cn(recent.getName()));
            // Unknown status values fall back to NEEDS-ACTION, the same as 3.
            switch (recent.getStatus()) {
                case 0:
                    parameters.add(new PartStat(PartStat.COMPLETED.getValue()));
                    break;
                case 1:
                    parameters.add(new PartStat(PartStat.ACCEPTED.getValue()));
                    break;
                case 2:
                    parameters.add(new PartStat(PartStat.DECLINED.getValue()));
                    break;
                case 3:
                    parameters.add(new PartStat(PartStat.NEEDS_ACTION.getValue()));
                    break;
                case 4:
                    parameters.add(new PartStat(PartStat.TENTATIVE.getValue()));
                    break;
                default:
                    parameters.add(new PartStat(PartStat.NEEDS_ACTION.getValue()));
                    break;
            }
            // Type 3 and unknown types give NON-PARTICIPANT, the same as 0.
            switch (recent.getType()) {
                case 0:
                    parameters.add(new Role(Role.NON_PARTICIPANT.getValue()));
                    break;
                case 1:
                    parameters.add(new Role(Role.REQ_PARTICIPANT.getValue()));
                    break;
                case 2:
                    parameters.add(new Role(Role.OPT_PARTICIPANT.getValue()));
                    break;
                case 3:
                default:
                    parameters.add(new Role(Role.NON_PARTICIPANT.getValue()));
                    break;
            }
        }
        return properties;
    }

    /**
     * Every calendar built here starts with PRODID, VERSION 2.0 and CALSCALE GREGORIAN.
     */
    public static Calendar createCalendar() {
        Calendar calendar = new Calendar();
        PropertyList properties = calendar.getProperties();
        properties.add(new ProdId("-//Ben Fortuna//iCal4j 1.0//EN"));
        properties.add(Version.VERSION_2_0);
        properties.add(CalScale.GREGORIAN);
        return calendar;
    }


    /**
     * イベントと、その例外イベントの入ったカレンダーを組み立て.
     */
    public static Calendar toCalendar(SyncEventInfo event) throws ParseException {
        // The master goes first so its VTIMEZONE and VEVENT precede the exceptions that point back
        // to it.
        Calendar calendar = createCalendar();
        ComponentList components = calendar.getComponents();
        components.add(buildEvent(event, calendar, null));  // NOTE まず親
        for (SyncEventInfo exceptionEvent : event.getExceptionEvents()) {    // NOTE 例外イベントたち
            components.add(buildEvent(exceptionEvent, calendar, event));
        }
        return calendar;
    }

    /**
     * 複数のイベント(繰り返しの親イベントと、例外イベント)のついたカレンダーを組み立て.
     */
    public static Calendar toCalendars(List<SyncEventInfo> events) throws ParseException {
        Calendar calendar = createCalendar();
        ComponentList components = calendar.getComponents();
        // Each event is followed directly by its own exceptions; every master adds its start zone
        // separately.
        for (SyncEventInfo event : events) {
            components.add(buildEvent(event, calendar, null));
            for (SyncEventInfo exceptionEvent : event.getExceptionEvents()) {
                components.add(buildEvent(exceptionEvent, calendar, event));
            }
        }
        return calendar;
    }

    private static ComponentList buildAlarms(List<SyncReminder> reminders) {
        ComponentList components = new ComponentList();
        for (SyncReminder recent : reminders) {
            VAlarm alarm = new VAlarm();
            // The minute count is negated, so 15 becomes a trigger 15 minutes before the start
            // rather than after it.
            Dur duration = new Dur(0, 0, recent.getMinutes() * -1, 0);
            Trigger trigger = new Trigger(duration);
            trigger.getParameters().add(new Value("DURATION"));
            alarm.getProperties().add(trigger);
            // Method 5 and unknown methods add no ACTION property at all; only method 2 sends
            // mail, to the attendee taken as is.
            switch (recent.getMethod()) {
                case 0:
                    alarm.getProperties().add(Action.DISPLAY);
                    break;
                case 1:
                    alarm.getProperties().add(Action.DISPLAY);
                    break;
                case 2:
                    alarm.getProperties().add(Action.EMAIL);
                    Attendee attendee = new Attendee();
                    attendee.setCalAddress(java.net.URI.create(recent.getAttendee()));
                    alarm.getProperties().add(attendee);
                    break;
                case 3:
                    alarm.getProperties().add(Action.DISPLAY);
                    break;
                case 4:
                    alarm.getProperties().add(Action.DISPLAY);
                    break;
                case 5:
                    break;
                default:
                    break;
            }
            components.add(alarm);
        }
        return components;
    }


    /**
     * @param parent 例外イベントの場合は親イベント、それ以外はnull
     */
    public static VEvent buildEvent(SyncEventInfo event, Calendar calendar, SyncEventInfo parent) throws ParseException {
        // A fresh registry is made on each call, so zone lookups are not shared between events.
        final TimeZoneRegistry registry = TimeZoneRegistryFactory.getInstance().createRegistry();
        VEvent vevent = new VEvent();
        PropertyList properties = vevent.getProperties();
        final DateProperty start;
        final DateProperty end;
        boolean putevent = true;
        long lngStart = event.getStartTime();
        String strTZStart = event.getTimezone();
        boolean allDay = event.getAllDay() != 0;
        SimpleDateFormat icsFormat = DateUtil.createUtcDateTimeFormat();
        TimeZone tz = null;
        if (lngStart > 0) {
            start = new DtStart();
            if (allDay) {
                Date date = new Date();
                date.setTime(lngStart);
                start.setDate(date);
            } else {
                DateTime dt = new DateTime();
                dt.setTime(lngStart);
                start.setDate(dt);
                // The zone can come back null for an unknown id; DTSTART is then set with no zone.
                tz = registry.getTimeZone(strTZStart);
                start.setTimeZone(tz);
                // NOTE VTIMEZONEは親イベントの時だけ追加する
                if (null == parent && null != tz) {
                    calendar.getComponents().add(tz.getVTimeZone());
                }
            }
            properties.add(start);
            if (null == start.getValue() || start.getValue().equals("")) {
                putevent = false;
            }
        } else {
            putevent = false;
        }
        // A start of zero or less only gets logged here; the event is still built and returned,
        // without DTSTART.
        if (!putevent) {
            SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.DTSTART_ERROR_ON_PUT,
                    "lngStart=" + String.valueOf(lngStart) + ":strTZStart=" + strTZStart + ":allDay=" + String.valueOf(allDay));
        }
        long lngEnd = event.getEndTime();
        String strTzEnd = event.getEndTimezone();
        // A missing end zone falls back to the start zone id, so both ends normally share one
        // zone.
        if (strTzEnd == null) {
            strTzEnd = strTZStart;
        }
        if (lngEnd > 0) {
            end = new DtEnd();
            if (allDay) {
                Date date = new Date();
                // All-day DTEND is a date with no time. If the end is kept as 23:59:59 of the last
                // day, adding 1000 ms moves it to 00:00 of the next day, the date DTEND should
                // carry.
                date.setTime(lngEnd + DateUtils.SECOND_IN_MILLIS);
                end.setDate(date);
            } else {
                DateTime dt = new DateTime();
                dt.setTime(lngEnd);
                end.setDate(dt);
                TimeZone tzEnd = (strTzEnd != null) ? registry.getTimeZone(strTzEnd) : tz;
                end.setTimeZone(tzEnd);
            }
            properties.add(end);
        }
        String strDuration = event.getDuration();
        // Duration is copied verbatim when non-null, even when DTEND was also added.
        if (strDuration != null) {
            Duration duration = new Duration();
            duration.setValue(strDuration);
            properties.add(duration);
        }
        String strRRule = event.getRrule();
        if (strRRule != null && !"".equals(strRRule)) {
            RRule rrule = new RRule();
            rrule.setValue(strRRule);
            properties.add(rrule);
        }
        String strRDates = event.getRdate();
        if (strRDates != null && !"".equals(strRDates)) {
            // Each comma-separated piece becomes its own RDATE property.
            for (String strRDate : strRDates.split(",")) {
                final RDate rdate = new RDate();
                rdate.setValue(strRDate);
                properties.add(rdate);
            }
        }
        String strExRule = event.getExrule();
        if (strExRule != null && !"".equals(strExRule)) {
            ExRule exRule = new ExRule();
            exRule.setValue(strExRule);
            properties.add(exRule);
        }
        String strExDates = event.getExdate();
        if (strExDates != null && !"".equals(strExDates)) {
            // For all-day events each EXDATE is parsed with the UTC date-time format and written
            // back as a VALUE=DATE yyyyMMdd, taken in the device's default zone. Empty pieces are
            // skipped here but not in the timed branch.
            if (allDay) {
                for (String strExDate : strExDates.split(",")) {
                    if (!TextUtils.isEmpty(strExDate)) {
                        try {
                            long lngTime = icsFormat.parse(strExDate).getTime();
                            String strExDateValue = DateFormat.format("yyyyMMdd", lngTime).toString();
                            ExDate exdate = new ExDate();
                            exdate.getParameters().add(new Value("DATE"));
                            exdate.setValue(strExDateValue);
                            properties.add(exdate);
                        } catch (NumberFormatException e) {
                            DebugLog.errorWithThrowable("IcsConverter", "strExDate:[" + strExDate + "] strExDates:[" + strExDates + "]", e);
                            throw e;
                        }
                    }
                }
            } else {
                for (String strExDate : strExDates.split(",")) {
                    ExDate exdate = new ExDate();
                    exdate.setValue(strExDate);
                    properties.add(exdate);
                }
            }
        }
        String strTitle = event.getTitle();
        // An empty title is still written as an empty SUMMARY; description and location are
        // dropped when empty.
        if (strTitle != null) {
            properties.add(new Summary(strTitle));
        }
        String strDescription = event.getDescription();
        if (strDescription != null && !"".equals(strDescription)) {
            properties.add(new Description(strDescription));
        }
        String strLocation = event.getLocation();
        if (strLocation != null && !"".equals(strLocation)) {
            properties.add(new Location(strLocation));
        }
        Clazz clazz = new Clazz();
        // Level 3 and every unknown level, including 0 and -1, give PUBLIC.
        switch (event.getAccessLevel()) {
            case 1: // 秘密
                clazz.setValue(Clazz.CONFIDENTIAL.getValue());
                break;
            case 2:// 非公開
                clazz.setValue(Clazz.PRIVATE.getValue());
                break;
            case 3: // 公開
                clazz.setValue(Clazz.PUBLIC.getValue());
                break;
            case 0:
            case -1:
            default:
                clazz.setValue(Clazz.PUBLIC.getValue());
                break;
        }
        properties.add(clazz);
        if (event.getUrl() != null) {
            Url url = new Url();
            url.setUri(java.net.URI.create(event.getUrl()));
            properties.add(url);
        }
        // UID is always added from the sync id, so the master and its exceptions share it when
        // their sync ids match.
        properties.add(new Uid(event.getSyncId()));
        if (event.getCategories() != null) {
            properties.add(new Categories(event.getCategories()));
        }
        // -1 means no color; any other value is written as an RGB hex string.
        if (event.getColor() != -1) {
            properties.add(new YahooEventColor(ColorPalette.toRgbHex(event.getColor())));
        }

        Iterator iterator = buildAttendees(event.getAttendees()).iterator();
        while (iterator.hasNext()) {
            properties.add((Property) iterator.next());
        }
        for (Component calendarComponent : (Iterable<Component>) buildAlarms(event.getReminders())) {
            vevent.getAlarms().add(calendarComponent);
        }

        // Only exception events carry a RECURRENCE-ID, formatted in UTC from their own recurrence
        // time.
        if (null != parent) {
            properties.add(new RecurrenceId(icsFormat.format(event.getRecurrenceId())));
        }

        String json = event.getUxDataJson();
        if (json != null) {
            properties.add(new YahooUxData(json));
        }
        return vevent;
    }

    /**
     * TimeZoneのつまったCalendarを返す.
     */
    public static Calendar createCalendarWithTimeZone() {
        Calendar calendar = createCalendar();
        final TimeZoneRegistry registry = TimeZoneRegistryFactory.getInstance().createRegistry();
        // If the default zone id is unknown to the registry, the calendar is returned with no
        // VTIMEZONE.
        TimeZone tz = registry.getTimeZone(defaultTimeZoneId);
        if (tz != null) {
            calendar.getComponents().add(tz.getVTimeZone());
        }
        return calendar;
    }
}
