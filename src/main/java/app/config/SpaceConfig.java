/*
 * Loads space definitions from an XML resource into a static map keyed by each space's tag, and
 * serves them through getSpace. The map is filled lazily on the first non-null lookup. Each parseX
 * method is handed the parser on an element's start tag. It reads that element's attributes,
 * consumes everything up to the matching end tag, and returns the event after it, so the caller's
 * loop continues from there. While parsing, every click and param is stored twice: once in the
 * SpaceConfig-wide map keyed by id, and once in its owning Section or EventItem.
 */
package app.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.util.DebugLog;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Configurations for each space
 */
public class SpaceConfig {
    private static final String LOG_TAG = "a";

    /**
     * Loaded space configurations keyed by tag
     */
    private static HashMap<String, SpaceConfig> spaces;

    private String spaceId;
    /**
     * Keyed by each section's sec attribute; a later section with the same value replaces the
     * earlier one.
     */
    HashMap<String, Section> sections;
    /**
     * Holds the text of each child element of a space other than section and event, keyed by
     * element name.
     */
    HashMap<String, String> defaults;
    /**
     * Clicks from all sections of this space, keyed by click id, so getClick finds one without
     * knowing its section.
     */
    HashMap<String, ClickItem> clicks;
    HashMap<String, EventItem> events;
    /**
     * Params from all events of this space, keyed by param id.
     */
    HashMap<String, ParamItem> params;

    /**
     * Param information
     */
    public static class ParamItem {
        String eventId;
        String id;
        String key;
        String value;

        protected ParamItem(String eventId, String id, String key, String value) {
            this.eventId = eventId;
            this.id = id;
            this.key = key;
            this.value = value;
        }

        public String getEventId() {
            return eventId;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Click information
     */
    public static class ClickItem {
        String id;
        String sectionId;
        String slk;
        String position;
        HashMap<String, String> attributes;

        protected ClickItem(String sectionId, String id, String slk, String position) {
            // A missing pos attribute becomes "0", the same fallback buildKey applies, so keys
            // built from a stored item and from a lookup without a position agree.
            if (position == null) {
                this.position = "0";
            } else {
                this.position = position;
            }
            this.sectionId = sectionId;
            this.id = id;
            this.slk = slk;
            this.attributes = new HashMap<>();
        }

        /**
         * Get additional attribute information(getter)
         *
         * @return Additional information
         */
        public HashMap<String, String> getAttributes() {
            return attributes;
        }

        /**
         * Gets the ID assigned to the click type settings in the space settings
         *
         * @return ID that identifies the click type
         */
        public String getId() {
            return id;
        }

        /**
         * Get additional display position information
         *
         * @return Display position
         */
        public String getPosition() {
            return position;
        }

        /**
         * Get additional section ID information
         *
         * @return Section ID
         */
        public String getSectionId() {
            return sectionId;
        }

        /**
         * Gets the slk(getter)
         *
         * @return slk
         */
        public String getSlk() {
            return slk;
        }
    }

    /**
     * Event information
     */
    public static class EventItem {
        String name;
        HashMap<String, ParamItem> params;

        protected EventItem(String name) {
            this.name = name;
            params = new HashMap<>();
        }

        /**
         * Params inside one event are keyed by their key attribute, not by id, so a repeated key
         * keeps only the last param.
         */
        static void addParam(EventItem event, ParamItem param) {
            event.putParam(param);
        }

        private void putParam(ParamItem param) {
            this.params.put(param.key, param);
        }

        /**
         * Get an event name
         *
         * @return An event name
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Section information
     */
    public static class Section {
        String name;
        HashMap<String, ClickItem> items;

        protected Section(String name) {
            this.name = name;
            this.items = new HashMap<>();
        }

        /**
         * Add the click setting
         *
         * @param section Section setting
         * @param click   Click setting
         */
        static void addClick(Section section, ClickItem click) {
            section.putClick(click);
        }

        private void putClick(ClickItem click) {
            // For example, slk "top" with position "2" is stored under "_top_2". A second click
            // with the same slk and position replaces the first.
            this.items.put(buildKey(click.slk, click.position), click);
        }

        /**
         * A null slk is appended by StringBuilder as the text "null".
         */
        String buildKey(String slk, String position) {
            StringBuilder builder = new StringBuilder();
            builder.append("_");
            builder.append(slk);
            builder.append("_");
            if (position == null) {
                builder.append("0");
            } else {
                builder.append(position);
            }
            return builder.toString();
        }

        /**
         * Get the items in Section
         *
         * @return Items in Section
         */
        public HashMap<String, ClickItem> getItems() {
            return items;
        }

        /**
         * Get a name
         *
         * @return A name
         */
        public String getName() {
            return name;
        }
    }

    private SpaceConfig(String spaceId) {
        this.spaceId = spaceId;
        this.sections = new HashMap<>();
        this.defaults = new HashMap<>();
        this.clicks = new HashMap<>();
        this.events = new HashMap<>();
        this.params = new HashMap<>();
    }

    /**
     * Gets the setting associated with the tag
     *
     * @param context Application context
     * @param tag     Tag target value
     * @return Space setting
     */
    public static SpaceConfig getSpace(Context context, String tag) {
        // Returns before any loading, so a null tag never triggers parsing.
        if (tag == null) {
            DebugLog.info(LOG_TAG, "tag is null value.");
            return null;
        }
        // Loading runs once. After it, spaces is non-null even if parsing stopped early, so later
        // calls see only the spaces read before the failure.
        if (spaces == null) {
            loadSpaces(context);
        }
        return spaces.get(tag);
    }

    private static void loadSpaces(Context context) {
        // XML resource holding the space definitions
        XmlResourceParser local = context.getResources().getXml(2131951629);
        // Assigned before parsing because parseSpace adds each config to this map directly.
        spaces = new HashMap<>();
        try {
            int eventType = local.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && local.getName().equals("space")) {
                    // No next() call follows, because parseSpace already returns the event after
                    // the closing space tag.
                    eventType = parseSpace(local);
                } else {
                    eventType = local.next();
                }
            }
        } catch (Exception e) {
            // Any parse or I/O error ends loading here. Spaces added before the error stay in the
            // map.
            DebugLog.warnWithThrowable(LOG_TAG, "", e);
        } finally {
            local.close();
        }
    }

    private static int parseClick(XmlPullParser local, SpaceConfig config, Section section) throws IOException, XmlPullParserException {
        // Built from the id, slk and pos attributes, with section.name as its section ID. The
        // click is registered before its children are read, so it stays registered even if reading
        // them throws.
        ClickItem item = new ClickItem(section.name, local.getAttributeValue(null, "id"), local.getAttributeValue(null, "slk"), local.getAttributeValue(null, "pos"));
        config.clicks.put(item.id, item);
        Section.addClick(section, item);
        int eventType = local.next();
        String nodeName = local.getName();
        // Keeps reading until an end tag named click. Any other end tag, such as that of a child
        // element, does not stop the loop.
        while (eventType != XmlPullParser.END_TAG || !nodeName.equals("click")) {
            if (eventType == XmlPullParser.START_TAG) {
                // Each child element becomes an attribute named after the element, with its text
                // as the value. nextText leaves the parser on that child's end tag, and the next()
                // below steps past it.
                item.attributes.put(local.getName(), local.nextText());
            }
            eventType = local.next();
            nodeName = local.getName();
        }
        return local.next();
    }

    private static int parseEvent(XmlPullParser local, SpaceConfig config) throws IOException, XmlPullParserException {
        // The event is keyed by its evt attribute; a repeated evt replaces the earlier EventItem
        // in config.events.
        EventItem item = new EventItem(local.getAttributeValue(null, "evt"));
        config.events.put(item.getName(), item);
        int eventType = local.next();
        String nodeName = local.getName();
        while (eventType != XmlPullParser.END_TAG || !nodeName.equals("event")) {
            // Only param children are parsed. Any other content is stepped over one event at a
            // time.
            if (eventType == XmlPullParser.START_TAG && local.getName().equals("param")) {
                eventType = parseParam(local, config, item);
            } else {
                eventType = local.next();
            }
            nodeName = local.getName();
        }
        return local.next();
    }

    private static int parseParam(XmlPullParser local, SpaceConfig config, EventItem event) throws IOException, XmlPullParserException {
        // Each param is reachable both by id through getParam and by key inside its event.
        ParamItem item = new ParamItem(event.name, local.getAttributeValue(null, "id"), local.getAttributeValue(null, "key"), local.getAttributeValue(null, "value"));
        config.params.put(item.id, item);
        EventItem.addParam(event, item);
        int eventType = local.next();
        String nodeName = local.getName();
        // Any content inside a param element is skipped until its end tag.
        while (eventType != XmlPullParser.END_TAG || !nodeName.equals("param")) {
            eventType = local.next();
            nodeName = local.getName();
        }
        return local.next();
    }

    private static int parseSection(XmlPullParser local, SpaceConfig config) throws IOException, XmlPullParserException {
        Section section = new Section(local.getAttributeValue(null, "sec"));
        config.sections.put(section.getName(), section);
        int eventType = local.next();
        String nodeName = local.getName();
        while (eventType != XmlPullParser.END_TAG || !nodeName.equals("section")) {
            // Only click children become items. Other elements inside a section are skipped.
            if (eventType == XmlPullParser.START_TAG && local.getName().equals("click")) {
                eventType = parseClick(local, config, section);
            } else {
                eventType = local.next();
            }
            nodeName = local.getName();
        }
        return local.next();
    }

    private static int parseSpace(XmlPullParser local) throws IOException, XmlPullParserException {
        SpaceConfig config = new SpaceConfig(local.getAttributeValue(null, "id"));
        // Stored before its contents are parsed, so a space that fails halfway is still returned
        // by getSpace. A repeated tag replaces the earlier space.
        spaces.put(local.getAttributeValue(null, "tag"), config);
        int eventType = local.next();
        String nodeName = local.getName();
        while (eventType != XmlPullParser.END_TAG || !nodeName.equals("space")) {
            if (eventType == XmlPullParser.START_TAG) {
                if (local.getName().equals("section")) {
                    eventType = parseSection(local, config);
                } else if (local.getName().equals("event")) {
                    eventType = parseEvent(local, config);
                } else {
                    // Any other child is read as a default value. For example, a child named lang
                    // with text "en" stores lang -> "en", while text "*" stores nothing for that
                    // name.
                    String val = local.nextText();
                    if (!"*".equals(val)) {
                        config.defaults.put(local.getName(), val);
                    }
                    // nextText stopped on this child's end tag, so next() moves to what follows
                    // it.
                    eventType = local.next();
                }
            } else {
                eventType = local.next();
            }
            nodeName = local.getName();
        }
        return local.next();
    }

    /**
     * Gets click information
     *
     * @param id Click ID
     * @return Click information
     */
    public ClickItem getClick(String id) {
        // Returns null for an id not defined anywhere in this space.
        return clicks.get(id);
    }

    /**
     * Get param information
     *
     * @param id Param ID
     * @return Param information
     */
    public ParamItem getParam(String id) {
        return params.get(id);
    }

    /**
     * Get the default information in the space settings
     *
     * @return Default information
     */
    public HashMap<String, String> getDefaults() {
        // Returns the map held by this config, so changes made through it affect every later
        // caller of getSpace for the same tag.
        return defaults;
    }

    /**
     * Get the sections in the space settings
     *
     * @return Sections in the space settings
     */
    public HashMap<String, Section> getSections() {
        // Also the map held by this config, not a copy.
        return sections;
    }

    /**
     * Get the space ID
     *
     * @return Space ID
     */
    public String getId() {
        return spaceId;
    }
}
