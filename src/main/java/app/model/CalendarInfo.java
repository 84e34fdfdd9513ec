/*
 * Mutable holder for one calendar's display and sync settings: text fields, two boolean flags and
 * an int color, defaulting to null, false and 0. Only the color is converted on the way in:
 * setColor parses a color string into Android's packed ARGB int, and the other setters store their
 * argument unchanged.
 */
package app.model;

import android.graphics.Color;

public class CalendarInfo {
    /**
     * Stays 0 until setColor runs; as packed ARGB, 0 is fully transparent black.
     */
    private int color = 0;
    private boolean enabled = false;
    private boolean hidden = false;
    private String location = null;
    private String name = null;
    private int note = 0;
    private String owner = null;
    private String remark = null;
    private String summary = null;
    private String syncKey = null;
    private String tag = null;
    private String url = null;

    public int getColor() {
        return this.color;
    }

    public String getName() {
        return this.name;
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * Returns the note field, which no setter in this class assigns, so it is always 0.
     */
    public int getPriority() {
        return this.note;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getSyncKey() {
        return this.syncKey;
    }

    public String getTag() {
        return this.tag;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color, for example "#FF0000" gives
     * 0xFFFF0000 (-65536), and throws IllegalArgumentException on other text; a null argument is
     * passed straight through.
     */
    public void setColor(String colorString) {
        this.color = Color.parseColor(colorString);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
