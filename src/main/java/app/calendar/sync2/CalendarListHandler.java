/*
 * Parses a CalDAV multistatus reply listing calendar collections with SAX into CalendarInfo
 * objects in calendars. startElement resets per-response flags and tracks whether resourcetype
 * contains calendar. It also tracks whether supported-calendar-component-set lists a VEVENT comp,
 * and reads the attributes of timeguide and linkage elements. endElement stores buffered text into
 * the current CalendarInfo and, at the response end, adds it if isValid accepts it. Subclasses
 * change acceptance by overriding isValid.
 */
package app.calendar.sync2;

import app.model.CalendarInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CalendarListHandler extends DefaultHandler {
    /**
     * Elements whose text is buffered. endElement maps href to summary, displayname to name,
     * getctag to location, calendar-color to color and folder-id to tag, while write-content and
     * external-content set flags by their presence alone.
     */
    private static final List<String> interestingTags = Arrays.asList(
            "href", "resourcetype", "displayname", "getctag", "calendar-color",
            "write-content", "external-content", "folder-id", "timeguide");
    private CalendarInfo currentCalendar;
    public List<CalendarInfo> calendars = new ArrayList<CalendarInfo>();
    private String currentTag;
    private StringBuilder textBuffer = new StringBuilder();
    /**
     * True between the start and end of resourcetype, so a calendar element counts only inside it;
     * it is not reset at a response start.
     */
    private boolean inResourceType = false;
    private boolean isCalendar = false;
    /**
     * True inside supported-calendar-component-set, where comp elements are checked for name
     * VEVENT.
     */
    private boolean inComponentSet = false;
    private boolean hasVevent = false;

    /**
     * A response is kept only if it is a calendar collection supporting VEVENT and its href,
     * getctag and displayname were all seen, since those fill summary, location and name.
     */
    protected boolean isValid(CalendarInfo currentCalendar) {
        return ( isCalendar && hasVevent &&
                (currentCalendar != null) &&
                (currentCalendar.getSummary() != null) &&
                (currentCalendar.getLocation() != null) &&
                (currentCalendar.getName() != null) );
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (interestingTags.contains(currentTag)) {
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (interestingTags.contains(localName)) {
            if ("resourcetype".equals(localName)) {
                inResourceType = false;
            }
            if (currentCalendar != null) {
                if ("href".equals(localName)) {
                    currentCalendar.setSummary(textBuffer.toString().trim());
                } else if ("displayname".equals(localName)) {
                    // Display name and ctag are stored untrimmed, unlike href.
                    currentCalendar.setName(textBuffer.toString());
                } else if ("getctag".equals(localName)) {
                    currentCalendar.setLocation(textBuffer.toString());
                } else if ("calendar-color".equals(localName)) {
                    if (0 < textBuffer.length()) {
                        // Keeps at most the first seven characters, e.g. "#FF0000FF" becomes "#FF0000".
                        currentCalendar.setColor( textBuffer.substring(0, Math.min(7, textBuffer.length())));

                    }
                } else if ("write-content".equals(localName)) {
                    // The element text is ignored here; presence sets the flag.
                    currentCalendar.setHidden(true);
                } else if ("external-content".equals(localName)) {
                    currentCalendar.setEnabled(true);
                } else if ("folder-id".equals(localName)) {
                    currentCalendar.setTag(textBuffer.toString());
                }
            }
        } else if ("supported-calendar-component-set".equals(localName)) {
            inComponentSet = false;
        } else if ("response".equals(localName)) {
            if (isValid(currentCalendar)) {
                calendars.add(currentCalendar);
            }
        }

        currentTag = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("response".equals(localName)) {
            currentCalendar = new CalendarInfo();
            // Flags restart for each response, so one collection's resourcetype or component set
            // does not carry into the next.
            isCalendar = false;
            inComponentSet = false;
            hasVevent = false;
        } else if ("resourcetype".equals(localName)) {
            inResourceType = true;
        } else if (inResourceType && "calendar".equals(localName)) {
            isCalendar = true;
        } else if ("supported-calendar-component-set".equals(localName)) {
            inComponentSet = true;
        } else if (inComponentSet && "comp".equals(localName)) {
            int attCount = attributes.getLength();

            for (int i = 0; i < attCount; i++) {
                String name = attributes.getQName(i);
                // The attribute is matched by qualified name; for example, a comp element with
                // name VEVENT sets hasVevent.
                if ("name".equals(name) && "VEVENT".equals(attributes.getValue(i))) {
                    hasVevent = true;
                }
            }
        } else if ("timeguide".equals(localName)) {
            int attCount = attributes.getLength();

            for (int i = 0; i < attCount; i++) {
                String name = attributes.getQName(i);
                // The folder-id attribute goes to owner and the owner attribute to syncKey;
                // currentCalendar must already exist, so the element must sit inside a response.
                if ("folder-id".equals(name)) {
                    currentCalendar.setOwner(attributes.getValue(i));
                } else if ("owner".equals(name)) {
                    currentCalendar.setSyncKey(attributes.getValue(i));
                }
            }
        } else if ("linkage".equals(localName)) {
            int attCount = attributes.getLength();
            for (int i = 0; i < attCount; i++) {
                String name = attributes.getQName(i);
                if ("type".equals(name)) {
                    currentCalendar.setRemark(attributes.getValue(i));
                }
            }
        }

        // Tracks every element so that characters buffers only while inside one of the interesting
        // tags.
        currentTag = localName;
        textBuffer.setLength(0);
    }
}
