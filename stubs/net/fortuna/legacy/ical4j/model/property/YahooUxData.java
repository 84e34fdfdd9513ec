package net.fortuna.legacy.ical4j.model.property;

import net.fortuna.ical4j.model.property.XProperty;

/**
 * Stand-in for the custom property of the app's old bundled ical4j (package
 * net.fortuna.legacy.ical4j): the X-YAHOO-UX-DATA extension property carrying the JSON of the schedule's UX (MelleRex) data.
 * Built on ical4j 1.0.7's XProperty, which the rest of the calendar code now uses.
 */
public class YahooUxData extends XProperty {

    public static final String PROPERTY_NAME = "X-YAHOO-UX-DATA";

    public YahooUxData(String value) {
        super(PROPERTY_NAME, value);
    }
}
