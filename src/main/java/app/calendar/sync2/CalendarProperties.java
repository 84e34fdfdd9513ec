/*
 * Static helpers that read the first property of a given name from an ical4j Component as a string
 * value, a parameter value or epoch milliseconds. A missing component or property gives null, or 0
 * from the millisecond readers, which callers treat as unset.
 */
package app.calendar.sync2;

import app.util.DateUtil;

import java.text.ParseException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.Content;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.property.DateProperty;

public class CalendarProperties {
    /**
     * Parses the value with DateUtil's date format, as for an all-day DTSTART; throws
     * ParseException when the text does not match.
     */
    public static long getTextDateMillis(Component component, String propertyName) throws ParseException {
        String date = getValue(component, propertyName);
        if (date == null) {
            return 0;
        }

        return DateUtil.createDateFormat().parse(date).getTime();
    }

    public static String getParameter(Component component, String propertyName, String parameterName) {
        if (component == null) {
            return null;
        }

        Property property = component.getProperty(propertyName);
        if (property == null) {
            return null;
        }

        Content content = property.getParameter(parameterName);
        if (content == null) {
            return null;
        }

        return content.getValue();
    }

    /**
     * The component must be non-null, and the property, if present, must be a DateProperty or the
     * cast fails.
     */
    public static long getDateMillis(Component component, String propertyName) {
        DateProperty dateProperty = (DateProperty) component.getProperty(propertyName);

        if (dateProperty == null) {
            return 0L;
        }

        return dateProperty.getDate().getTime();
    }

    public static String getValue(Component component, String propertyName) {
        if (component == null) {
            return null;
        }

        Content prop = component.getProperty(propertyName);
        if (prop == null) {
            return null;
        }
        return prop.getValue();
    }

    /**
     * Returns the raw text of each property of that name, one entry per property, in component
     * order.
     */
    public static List<String> getValues(Component component, String propertyName) {
        if (component == null) {
            return null;
        }

        AbstractCollection propertyList = component.getProperties(propertyName);
        if (propertyList == null) {
            return null;
        }

        List<String> result = new ArrayList<String>();
        for (Property property : (AbstractCollection<Property>) propertyList) {
            result.add(property.getValue());
        }
        return result;
    }
}
