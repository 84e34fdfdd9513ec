/*
 * Same calendar list parsing, but a response is kept whenever href, getctag and displayname are
 * present, without the resourcetype or VEVENT checks.
 */
package app.calendar.sync2;

import app.model.CalendarInfo;

public class SimpleCalendarListHandler extends CalendarListHandler {
    @Override
    protected boolean isValid(CalendarInfo currentCalendar) {
        return ((currentCalendar != null) &&
                (currentCalendar.getSummary() != null) &&
                (currentCalendar.getLocation() != null) &&
                (currentCalendar.getName() != null) );
    }

}
