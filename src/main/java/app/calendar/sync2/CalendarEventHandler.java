/*
 * Parses a CalDAV multistatus XML reply with SAX into EventItem objects collected in events. Each
 * response element starts a fresh EventItem. The text of href, getetag and calendar-data is
 * buffered by characters and handled in endElement. There, calendar-data is parsed as iCalendar
 * and each VEVENT is mapped by parseEvent onto the shared event field. A response with several
 * VEVENTs produces clones held in pendingEvents, and finishResponse decides at the response end
 * what goes into events. Elements are matched by localName, so the SAX parser must report local
 * names, as a namespace-aware one does, and the fields form shared parse state that two threads
 * must not drive at once.
 */
package app.calendar.sync2;

import android.provider.CalendarContract.Attendees;

import app.calendar.sync.Attendee2;
import app.calendar.sync.SyncReminder;
import app.model.EventItem;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;
import app.util.DebugLog;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import net.fortuna.ical4j.model.UtcOffset;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.CaldavProtocolException;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.Content;
import net.fortuna.ical4j.model.Dur;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.parameter.PartStat;
import net.fortuna.ical4j.util.CompatibilityHints;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CalendarEventHandler extends DefaultHandler {
    /**
     * Item being filled for the current response; it is null until the first response element, and
     * endElement ignores properties while it is null.
     */
    private EventItem event;
    /**
     * Result list read by the caller after parsing; finishResponse appends at most one item to it
     * per response.
     */
    public List<EventItem> events = new ArrayList<>();
    /**
     * Local name of the last started element, reset to null at every element end; characters
     * buffers text only while it names a required property.
     */
    private String currentTag;
    /**
     * Collects the text of the current property across characters callbacks, since SAX may split
     * one text node into several chunks.
     */
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * When an attendee address starts with this prefix, toAttendee strips it and URL-decodes the
     * rest.
     */
    private static String invalidPrefix = "net.fortunal.ical4j.invalid:";

    private static final List<String> requiredProps = Arrays.asList("href", "getetag", "calendar-data");

    /**
     * Parses local EXDATE values shaped yyyyMMddTHHmmss; parseEvent resets its zone to the EXDATE
     * TZID before each parse.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.JAPAN);
    /**
     * Items built from a calendar-data holding more than one VEVENT, in VEVENT order. It stays
     * empty for single-event responses, which is how setHref, setEtag and finishResponse tell the
     * two cases apart. It is cleared at each response start.
     */
    private List<EventItem> pendingEvents = new ArrayList<EventItem>();

    /**
     * With several VEVENTs, the first item with an RRULE goes into events and every item
     * without one is attached to it as a child. Other items that have an RRULE are not kept. If
     * none has one, the response adds nothing and only a count is logged. Otherwise event is added
     * as is, even when its calendar-data was missing or failed to parse.
     */
    private void finishResponse() {
        if (pendingEvents.size() > 0) {
            EventItem rruleItem = null;
            for (EventItem item : pendingEvents) {
                if (item.getRrule() != null) {
                    rruleItem = item;
                    events.add(item);
                    break;
                }
            }
            if (rruleItem == null) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.PARCE_ERR_NO_RRULE);
            } else {
                for (EventItem item : pendingEvents) {
                    if (item.getRrule() == null) {
                        item.clearChildren();
                        rruleItem.addChild(item);
                    }
                }
            }
        } else {
            events.add(event);
        }
    }

    /**
     * Builds an Attendee2 from an ATTENDEE or ORGANIZER property, with propertyName choosing the
     * relationship. Returns null when neither CN nor address gives a name, or when CUTYPE is set
     * to anything but INDIVIDUAL, so group, resource and room entries are dropped.
     */
    private static Attendee2 toAttendee(Property property, String propertyName) {
        Attendee2 attendee = null;

        ParameterList params = property.getParameters();
        Content cn = params.getParameter("CN");
        Content role = params.getParameter("ROLE");
        Content cutype = params.getParameter("CUTYPE");
        Content partstat = params.getParameter("PARTSTAT");

        // Every occurrence of mailto: is removed, not only a leading one.
        String email = property.getValue().replace("mailto:", "");
        if (email.startsWith(invalidPrefix)) {
            email = email.replace(invalidPrefix, "");
            // If decoding fails, the prefix-stripped text is kept as the address.
            try {
                email = URLDecoder.decode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.warnWithThrowable("CalendarEventListHandler", "", e);
            }
        }

        // Absent parameters become empty strings so the comparisons below need no null checks.
        String cnStr = (cn != null) ? cn.getValue() : "";
        String roleStr = (role != null) ? role.getValue() : "";
        String cutypeStr = (cutype != null) ? cutype.getValue() : "";
        String statusStr = partstat != null ? partstat.getValue() : "";

        // With no CN the address serves as the name, so a missing name drops the attendee only
        // when both are empty.
        if ("".equals(cnStr) && !"".equals(email)) {
            cnStr = email;
        }

        if (!"".equals(cnStr) && ("".equals(cutypeStr) || "INDIVIDUAL".equals(cutypeStr))) {
            attendee = new Attendee2();
            attendee.setName(cnStr);
            attendee.setEmail(email);
            // ROLE mapping: CHAIR and REQ-PARTICIPANT give required and OPT-PARTICIPANT gives
            // optional; NON-PARTICIPANT, an empty role or any other value gives TYPE_NONE.
            if ("OPT-PARTICIPANT".equals(roleStr)) {
                attendee.setType(Attendees.TYPE_OPTIONAL);
            } else if ("NON-PARTICIPANT".equals(roleStr)) {
                attendee.setType(Attendees.TYPE_NONE);
            } else if ("REQ-PARTICIPANT".equals(roleStr)) {
                attendee.setType(Attendees.TYPE_REQUIRED);
            } else if ("CHAIR".equals(roleStr)) {
                attendee.setType(Attendees.TYPE_REQUIRED);
            } else {
                attendee.setType(Attendees.TYPE_NONE);
            }

            if (propertyName.equals("ATTENDEE")) {
                attendee.setRelationship(Attendees.RELATIONSHIP_ATTENDEE);
            } else if (propertyName.equals("ORGANIZER")) {
                attendee.setRelationship(Attendees.RELATIONSHIP_ORGANIZER);
            } else {
                attendee.setRelationship(Attendees.RELATIONSHIP_NONE);
            }

            // PARTSTAT mapping: a missing or unrecognised value counts as invited, like
            // NEEDS-ACTION, while COMPLETED maps to no status.
            if (statusStr.equals(PartStat.NEEDS_ACTION.getValue())) {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_INVITED);
            } else if (statusStr.equals(PartStat.ACCEPTED.getValue())) {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_ACCEPTED);
            } else if (statusStr.equals(PartStat.DECLINED.getValue())) {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_DECLINED);
            } else if (statusStr.equals(PartStat.COMPLETED.getValue())) {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_NONE);
            } else if (statusStr.equals(PartStat.TENTATIVE.getValue())) {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_TENTATIVE);
            } else {
                attendee.setStatus(Attendees.ATTENDEE_STATUS_INVITED);
            }
        }

        return attendee;
    }

    /**
     * Sends the ETag to every pending item once a multi-VEVENT calendar-data has been split;
     * otherwise only the shared item gets it.
     */
    private void setEtag(String text) {
        if (pendingEvents.size() > 0) {
            for (EventItem item : pendingEvents) {
                item.setEtag(text);
            }
        } else {
            event.setEtag(text);
        }
    }

    /**
     * Same routing as setEtag, for the resource path taken from href.
     */
    private void setHref(String href) {
        if (pendingEvents.size() > 0) {
            for (EventItem item : pendingEvents) {
                item.setHref(href);
            }
        } else {
            event.setHref(href);
        }
    }

    /**
     * Collects attendees from all ATTENDEE properties first and then from ORGANIZER, skipping any
     * that toAttendee rejects. A null component gives an empty list.
     */
    private List<Attendee2> getAttendees(Component component) {
        List<Attendee2> attendees = new ArrayList<Attendee2>();
        if (component != null) {
            AbstractCollection list = component.getProperties("ATTENDEE");
            if (list != null) {
                for (Property prop : (AbstractCollection<Property>) list) {
                    Attendee2 attendee = toAttendee(prop, "ATTENDEE");
                    if (attendee != null) {
                        attendees.add(attendee);
                    }
                }
            }

            list = component.getProperties("ORGANIZER");
            if (list != null) {
                for (Property prop : (AbstractCollection<Property>) list) {
                    Attendee2 attendee = toAttendee(prop, "ORGANIZER");
                    if (attendee != null) {
                        attendees.add(attendee);
                    }
                }
            }
        }
        return attendees;
    }

    /**
     * Reads the OPPONENT_EMBLEM_URL key from the JSON object in the TG-properties X- property.
     * Returns null when the property is missing, Gson returns null, or the key is absent.
     */
    private String getOpponentEmblemUrl(Component component) {
        Content content = component.getProperty("X-YAHOO-TG-PROPERTIES");
        if (content == null) {
            return null;
        }
        String value = content.getValue();
        Gson parser = new Gson();
        Map data = parser.fromJson(value, Map.class);

        return (data != null)   ? (String) data.get("OPPONENT_EMBLEM_URL")
                                : null;
    }

    /**
     * Turns each VALARM that has a TRIGGER into a SyncReminder. Alarms without a TRIGGER, or whose
     * ACTION is neither EMAIL nor DISPLAY, are skipped. The component is cast to VEvent, so only
     * VEVENT components may be passed.
     */
    private List<SyncReminder> getReminders(Component component) {
        List<SyncReminder> alarms = new ArrayList<SyncReminder>();
        Content action;
        Content trigger;

        if (component != null) {
            AbstractCollection alarmList = ((VEvent) component).getAlarms();
            if (alarmList != null) {
                for (Component item : (AbstractCollection<Component>) alarmList) {
                    SyncReminder alarm = new SyncReminder();
                    action = item.getProperty("ACTION");
                    trigger = item.getProperty("TRIGGER");
                    if (trigger != null) {
                        // Seconds in the duration are not counted in the sum below.
                        Dur dur = new Dur(trigger.getValue());
                        // Weeks, days, hours and minutes summed, e.g. P1DT2H gives 1*1440 + 120 = 1560.
                        int minutes = dur.getMinutes() + (dur.getHours() * 60) + (dur.getDays() * 60 * 24)
                                + (dur.getWeeks() * 60 * 24 * 7);
                        // The sign is flipped: a trigger before the start (negative, e.g. -PT15M)
                        // is stored as 15, and one after the start (PT15M) as -15.
                        alarm.setMinutes(dur.isNegative() ? minutes : (minutes * -1));
                        if ("EMAIL".equals(action.getValue())) {
                            // Email alarms take method 2 and use the alarm's ATTENDEE as
                            // recipient; display alarms take method 4.
                            alarm.setMethod(2);
                            alarm.setAttendee(item.getProperty("ATTENDEE").getValue());
                        } else if ("DISPLAY".equals(action.getValue())) {
                            alarm.setMethod(4);
                        } else {
                            continue;
                        }
                        alarms.add(alarm);
                    }
                }
            }
        }
        return alarms;
    }

    /**
     * Parses iCalendar text and returns its VEVENT components. Returns null when only VTODOs are
     * present and throws CaldavProtocolException when there are neither; ParserException and
     * IOException come from the ical4j builder.
     */
    private ComponentList parseCalendar(String calendarText)
            throws IOException, CaldavProtocolException, ParserException {

        CalendarBuilder builder = new CalendarBuilder();
        // These hints are process-wide static ical4j settings, so they also loosen parsing for
        // every other builder; they must be set before build is called.
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_UNFOLDING, true);
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_PARSING, true);
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_RELAXED_VALIDATION, true);
        CompatibilityHints.setHintEnabled(CompatibilityHints.KEY_OUTLOOK_COMPATIBILITY, true);
        Calendar calendar = builder.build(new StringReader(calendarText));
        ComponentList vevents = calendar.getComponents(Component.VEVENT);
        if (vevents.size() == 0) {
            ComponentList vTodos = calendar.getComponents(Component.VTODO);
            if (vTodos.size() == 0) {
                throw new CaldavProtocolException("unknown events in ICS");
            } else {
                DebugLog.warn("CalendarEventListHandler", "unsupported event TODO in ICS");
                return null;
            }
        } else {
            return vevents;
        }
    }

    /**
     * Parses the UX JSON and hands the result to UxData.convertFrom; exceptions from Gson or
     * convertFrom reach the caller.
     */
    private UxDataGson parseUxData(String value) {
        Gson parser = new Gson();
        UxDataGson data = parser.fromJson(value, UxDataGson.class);

        applyUxData(data);

        return data;
    }

    private void applyUxData(UxDataGson data) {
        UxData.convertFrom(data);
    }

    /**
     * Stores the raw UX JSON and its meta source, genre and service on the current event. Parsing
     * runs before any setter, so on IllegalStateException or JsonSyntaxException the event's UX
     * fields stay as they were and only a counter is logged. A null value does nothing.
     */
    private void applyMelleRex(String value) {
        if (value == null) {
            return;
        }

        try {
            UxDataGson data = parseUxData(value);
            event.setUxData(value);
            event.setUxMetaSource(data.getMeta().getSource());
            event.setUxMetaGenre(data.getMeta().getGenre());
            event.setUxMetaService(data.getMeta().getService());
        } catch (IllegalStateException e) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_IRREGULAR_UX_DATA);
        } catch (JsonSyntaxException e) {
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_UX_DATA_PARSE_ERROR);
        }
    }

    /**
     * Copies the properties of one VEVENT onto the shared event field, which must be non-null.
     * Throws ParseException when an all-day DTSTART or DTEND, or a date-only EXDATE, does not
     * match the DateUtil date format. Throws a RuntimeException for an EXDATE in none of the three
     * accepted shapes.
     */
    public void parseEvent(Component component) throws ParseException {
        String duration;
        StringBuilder sb = new StringBuilder();

        event.setUid(CalendarProperties.getValue(component, "UID"));
        event.setOrganizer(CalendarProperties.getValue(component, "ORGANIZER"));
        event.setSummary(CalendarProperties.getValue(component, "SUMMARY"));
        event.setLocation(CalendarProperties.getValue(component, "LOCATION"));
        event.setDescription(CalendarProperties.getValue(component, "DESCRIPTION"));
        // All-day is decided only by VALUE=DATE on DTSTART. All-day dates are parsed as text,
        // while timed ones go through the ical4j date objects and keep their TZIDs.
        boolean allDay = "DATE".equals(CalendarProperties.getParameter(component, "DTSTART", "VALUE"));
        event.setAllDay(allDay ? 1 : 0);
        if (allDay) {
            event.setStartTime(CalendarProperties.getTextDateMillis(component, "DTSTART"));
            long end = CalendarProperties.getTextDateMillis(component, "DTEND");
            // A missing DTEND gives 0, which leaves the end unset so the DURATION step below can
            // fill it.
            if (0 < end) {
                event.setEndTime(end - 1000);   // 23:59:59
            }
        } else {
            // A missing DTSTART or DTEND gives 0 here.
            event.setStartTime(CalendarProperties.getDateMillis(component, "DTSTART"));
            event.setEndTime(CalendarProperties.getDateMillis(component, "DTEND"));
            event.setTimezone(CalendarProperties.getParameter(component, "DTSTART", "TZID"));
            event.setEndTimezone(CalendarProperties.getParameter(component, "DTEND", "TZID"));
        }
        // DURATION is stored as text and also used below to derive a missing end.
        event.setDuration(CalendarProperties.getValue(component, "DURATION"));
        event.setRrule(CalendarProperties.getValue(component, "RRULE"));
        event.setExrule(CalendarProperties.getValue(component, "EXRULE"));
        event.setClassification(CalendarProperties.getValue(component, "CLASS"));
        event.setCategories(CalendarProperties.getValue(component, "CATEGORIES"));
        event.setColor(CalendarProperties.getValue(component, "X-YAHOO-EVENT-COLOR"));
        // Gives 0 when there is no RECURRENCE-ID.
        event.setRecurrenceId(CalendarProperties.getDateMillis(component, "RECURRENCE-ID"));
        event.setUrl(CalendarProperties.getValue(component, "URL"));
        event.setEmblemUrl( getOpponentEmblemUrl(component));

        event.setReminders( getReminders(component));

        event.setAttendees( getAttendees(component));

        applyMelleRex(CalendarProperties.getValue(component, "X-YAHOO-UX-DATA"));

        // RDATE values are joined with commas as they come; for example, two properties a and b
        // give a,b.
        List<String> rDates = CalendarProperties.getValues(component, "RDATE");
        if (rDates != null) {
            sb.setLength(0);
            for (String rDate : rDates) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(rDate);
            }
            event.setRdate(sb.toString());
        }

        // Each EXDATE is normalized to a UTC date-time string before the values are joined with
        // commas. It is matched by shape: date only, UTC date-time ending in Z, or local
        // date-time.
        List<String> exDates = CalendarProperties.getValues(component, "EXDATE");
        if (exDates != null) {
            DateFormat utcFormat = DateUtil.createUtcDateTimeFormat();
            DateFormat allDayFormat = DateUtil.createDateFormat();
            sb.setLength(0);
            for (String exDate : exDates) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                if (exDate.matches("^[0-9]{8}$")) {
                    // A date-only value is parsed with DateUtil's date format and rewritten with
                    // its UTC date-time format.
                    exDate = utcFormat.format(allDayFormat.parse(exDate));
                } else if (exDate.matches("^[0-9]{8}T[0-9]{6}Z$")) {
                    // already UTC
                } else if (exDate.matches("^[0-9]{8}T[0-9]{6}$")) {
                    // The TZID is read from the first EXDATE property, so all local EXDATE values
                    // share that zone; without one, DateUtil's default zone id is used.
                    String zone = CalendarProperties.getParameter(component, "EXDATE", "TZID");
                    if (zone == null || "".equals(zone)) {
                        zone = DateUtil.defaultTimeZoneId;
                    }
                    dateFormat.setTimeZone(TimeZone.getTimeZone(zone));
                    exDate = utcFormat.format(dateFormat.parse(exDate));
                } else {
                    // endElement does not catch this, so it ends the whole SAX parse.
                    throw new RuntimeException("Invalid ExData: " + exDate);
                }
                sb.append(exDate);
            }
            event.setExdate(sb.toString());
        }

        // Must run after DTSTART is stored, since it reads it back through getStartTime. The end
        // is derived from DURATION. All-day events again drop one second.
        if ((event.getEndTime() == 0) &&
                (duration = CalendarProperties.getValue(component, "DURATION"))!= null && !"".equals(duration)) {
            // For example, PT1H added to the start gives start + 3,600,000 ms.
            long end = new Dur(duration).getTime(new java.util.Date(event.getStartTime())).getTime();
            if ((allDay)) {
                event.setEndTime(end - 1000);
            } else {
                event.setEndTime(end);
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Each response gets a fresh EventItem and an emptied pendingEvents, so nothing carries
        // over between responses.
        if ("response".equals(localName)) {
            event = new EventItem();
            pendingEvents.clear();
        }

        // Every element, not only the required ones, resets the buffer, so text of enclosing
        // elements never reaches a property value.
        currentTag = localName;
        textBuffer.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (requiredProps.contains(localName)) {
            // Properties seen before the first response are ignored.
            if (event != null) {
                if ("href".equals(localName)) {
                    String href = textBuffer.toString().trim();
                    setHref(href);
                } else if ("getetag".equals(localName)) {
                    String eTagString = textBuffer.toString().trim();
                    setEtag(eTagString);
                } else if ("calendar-data".equals(localName)) {
                    try {
                        String calendarText = textBuffer.toString().trim();
                        ComponentList vevents = parseCalendar(calendarText);

                        // VTODO-only data returns here, before the buffer and currentTag are
                        // reset; the next startElement resets both.
                        if (vevents == null) {
                            return;
                        }

                        int count = vevents.size();
                        if (count > 1) {
                            // The snapshot is taken before any VEVENT is parsed, so each later
                            // item is cloned from that pre-parse state, not from the item the
                            // previous VEVENT filled; the first VEVENT fills the original event
                            // itself.
                            EventItem topEvent = event.clone();
                            for (int i = 0; i < count; i++) {
                                if (i > 0) {
                                    event = topEvent.clone();
                                }
                                Component component = (Component) vevents.get(i);
                                parseEvent(component);
                                pendingEvents.add(event);
                            }
                        } else if (count > 0) {
                            // A single VEVENT fills event directly, and pendingEvents stays empty.
                            Component component = (Component) vevents.get(0);
                            parseEvent(component);
                        }

                    } catch (CaldavProtocolException e) {
                        // Failures are only logged. The possibly half-filled event, or the items
                        // pending so far, still go through finishResponse at the response end.
                        DebugLog.warnWithThrowable("CalendarEventListHandler", "Catch exception", e);

                    } catch (ParserException e) {
                        DebugLog.warnWithThrowable("CalendarEventListHandler", "Catch exception", e);
                    } catch (IOException e) {
                        DebugLog.warnWithThrowable("CalendarEventListHandler", "Catch exception", e);
                    } catch (ParseException e) {
                        DebugLog.warnWithThrowable("CalendarEventListHandler", "Catch exception", e);
                    } catch (CloneNotSupportedException e) {
                        DebugLog.warnWithThrowable("CalendarEventListHandler", "Catch exception", e);
                    }
                }
            }
            // Cleared so the next property starts empty.
            textBuffer.setLength(0);
        } else if ("response".equals(localName)) {
            finishResponse();
        }

        currentTag = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text is dropped for other elements and between an element end and the next start, when
        // currentTag is null.
        if (requiredProps.contains(currentTag)) {
            textBuffer.append(ch, start, length);
        }
    }
}
